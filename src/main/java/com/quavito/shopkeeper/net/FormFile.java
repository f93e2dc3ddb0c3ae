/*
 * Bundles a file with its name, form parameter name and content type for an upload. Only getFile
 * exposes a value.
 */
package com.quavito.shopkeeper.net;

import java.io.File;

/**
 * 上传的文件及其参数名
 */
public class FormFile {
    private String fileName;
    private File file;
    private String paramName;
    private String contentType;

    public FormFile(String fileName, File file, String paramName, String contentType) {
        this.fileName = fileName;
        this.file = file;
        this.paramName = paramName;
        this.contentType = contentType;
    }

    public File getFile() {
        return file;
    }
}
