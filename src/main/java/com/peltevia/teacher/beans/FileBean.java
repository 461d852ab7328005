/*
 * Payload returned by the upload calls, holding the stored file's url.
 */
package com.peltevia.teacher.beans;

/**
 * 上传结果，url为相对地址
 */
public class FileBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
