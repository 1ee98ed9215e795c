package com.alreren.tsscyq.model;

/**
 * One author of the author list, with the pinyin that its letter header comes from.
 */
public class Author {
    private String name;
    private String pinyin;

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }
}
