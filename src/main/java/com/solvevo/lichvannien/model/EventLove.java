package com.solvevo.lichvannien.model;

/**
 * A love story event: its text, an optional stored image and its date in millis.
 */
public class EventLove {
    private int id;
    private String content;
    private String linkUri;
    private long date;

    public EventLove(int id, String content, String linkUri, long date) {
        this.id = id;
        this.content = content;
        this.linkUri = linkUri;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getLinkUri() {
        return linkUri;
    }

    public long getDate() {
        return date;
    }
}
