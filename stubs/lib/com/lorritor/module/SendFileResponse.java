package com.lorritor.module;

/**
 * Face-verification SDK stand-in: the name the service gave an uploaded image.
 */
public class SendFileResponse {
    public String filename;
}
