package com.alreren.tsscyq.model;

/**
 * One row of a poem list, read by Gson from the API's "data" array.
 */
public class Poetry {
    private String id;
    private String title;
    private String chaodai;
    private String zuozhe;
    private String smalltext;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getChaodai() {
        return chaodai;
    }

    public String getZuozhe() {
        return zuozhe;
    }

    public String getSmalltext() {
        return smalltext;
    }
}
