package com.weltemex.citizencard.bean;

/** A search hit: type "1" a shop (id is its store id), "2" an article (url). */
public class SerachSpaceList {
    private String type;
    private int id;
    private String url;
    private String name;

    public String getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
