/*
 * Groups relative path strings; RECORD_PATH joins ROOT_PATH and RECORD_DIR into "wxr/record/".
 */
package com.peltevia.teacher.record.utils;

public class Constant {

    public static class FilePath {
        public static final String ROOT_PATH = "wxr/";
        public static final String RECORD_PATH = ROOT_PATH + FilePath.RECORD_DIR;
        public static final String RECORD_DIR = "record/";
    }
}
