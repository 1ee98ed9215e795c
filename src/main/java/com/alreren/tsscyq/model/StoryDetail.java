package com.alreren.tsscyq.model;

/**
 * One story with its HTML text, read by Gson.
 */
public class StoryDetail {
    private String title;
    private String newstext;

    public String getTitle() {
        return title;
    }

    public String getNewstext() {
        return newstext;
    }
}
