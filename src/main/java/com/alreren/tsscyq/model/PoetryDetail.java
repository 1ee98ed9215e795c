package com.alreren.tsscyq.model;

/**
 * One poem with its text, translation (yiwen), notes (zhushi) and appreciation (shangxi), read by Gson.
 */
public class PoetryDetail {
    private String dtitle;
    private String nchaodai;
    private String writer;
    private String newstext;
    private String yiwen;
    private String zhushi;
    private String shangxi;

    public String getDtitle() {
        return dtitle;
    }

    public String getNchaodai() {
        return nchaodai;
    }

    public String getWriter() {
        return writer;
    }

    public String getNewstext() {
        return newstext;
    }

    public String getYiwen() {
        return yiwen;
    }

    public String getZhushi() {
        return zhushi;
    }

    public String getShangxi() {
        return shangxi;
    }
}
