package com.alreren.tsscyq.model;

/**
 * One row of a story or wiki list, read by Gson; id and classid travel on as string extras.
 */
public class Story {
    private String id;
    private String classid;
    private String title;
    private String smalltext;

    public String getId() {
        return id;
    }

    public String getClassid() {
        return classid;
    }

    public String getTitle() {
        return title;
    }

    public String getSmalltext() {
        return smalltext;
    }
}
