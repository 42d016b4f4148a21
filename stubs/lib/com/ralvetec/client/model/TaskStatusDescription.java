package com.ralvetec.client.model;

/**
 * Data SDK stand-in: a task's status description from the crawler.
 */
public class TaskStatusDescription {
    public String taskId;
}
