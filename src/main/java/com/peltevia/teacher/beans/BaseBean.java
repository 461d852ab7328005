/*
 * Generic wrapper for every server response: code and message report the outcome, data carries the
 * typed payload, and count and page describe paged lists.
 */
package com.peltevia.teacher.beans;

/**
 * 服务器统一返回结构，code 200成功，300登录过期
 */
public class BaseBean<T> {
    private int code;
    private String message;
    private T data;
    /**
     * 列表总数
     */
    private int count;
    private int page;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public int getCount() {
        return count;
    }

    public int getPage() {
        return page;
    }
}
