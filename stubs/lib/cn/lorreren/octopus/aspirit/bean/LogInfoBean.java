package cn.lorreren.octopus.aspirit.bean;

/**
 * Data-authorisation SDK stand-in: the task log sent after a task, its stages comma separated.
 */
public class LogInfoBean {
    public String stage = "";
}
