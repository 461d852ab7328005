/*
 * Update check payload holding a single integer value.
 */
package com.peltevia.teacher.beans;

/**
 * 版本信息，value为最新的versionCode
 */
public class UpdateBean {
    private int value;

    public int getValue() {
        return value;
    }
}
