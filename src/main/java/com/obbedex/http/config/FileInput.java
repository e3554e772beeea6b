package com.obbedex.http.config;

import java.io.File;

/**
 * A file that HttpUtility uploads as a multipart part named key; path is the folder it is in.
 */
public class FileInput {
    /**
     * key names the multipart part. The file's own name, not path, is sent as the filename.
     */
    public String key;
    public String path;
    public File file;

    public FileInput(String key, String path, File file) {
        this.key = key;
        this.path = path;
        this.file = file;
    }
}
