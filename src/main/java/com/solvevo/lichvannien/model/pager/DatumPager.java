/*
 * Plain Gson target: fields are filled by their names from the server's JSON, so renaming one
 * breaks that mapping, and with no setters or constructor the getters only read what Gson set.
 */
package com.solvevo.lichvannien.model.pager;

import java.util.List;

/**
 * One news article as the news server sends it, read with Gson.
 */
public class DatumPager {
    private long id;
    private String title;
    private String websiteName;
    private String date;
    private String imageUrl;
    private String articleTitle;
    /**
     * Holds the article body as ordered text and image blocks.
     */
    private List<ListContent> listContent;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getWebsiteName() {
        return websiteName;
    }

    public String getDate() {
        return date;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public List<ListContent> getListContent() {
        return listContent;
    }
}
