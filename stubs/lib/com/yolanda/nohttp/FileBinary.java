package com.yolanda.nohttp;

import java.io.File;

/**
 * Stand-in for NoHttp's FileBinary: a file to upload in a multipart form, with the file name and
 * MIME type to send for it.
 */
public class FileBinary {
    private final File file;
    private final String fileName;
    private final String mimeType;

    public FileBinary(File file, String fileName, String mimeType) {
        this.file = file;
        this.fileName = fileName;
        this.mimeType = mimeType;
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMimeType() {
        return mimeType;
    }
}
