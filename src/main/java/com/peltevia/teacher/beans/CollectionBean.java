/*
 * Holds one collected entry from getCollectionList, with ids, a title, a link url and an integer
 * source code. It has only getters, so the response is its only source of values.
 */
package com.peltevia.teacher.beans;

/**
 * 收藏
 */
public class CollectionBean {
    private String id;
    private String collectId;
    private String title;
    private String url;
    private int source;

    public String getId() {
        return id;
    }

    public String getCollectId() {
        return collectId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getSource() {
        return source;
    }
}
