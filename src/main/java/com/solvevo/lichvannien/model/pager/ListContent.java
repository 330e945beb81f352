package com.solvevo.lichvannien.model.pager;

/**
 * One block of an article: a text block has stringContent (HTML) and an empty imgContent, an
 * image block has the image address in imgContent.
 */
public class ListContent {
    private String stringContent;
    private String imgContent;

    public String getStringContent() {
        return stringContent;
    }

    public String getImgContent() {
        return imgContent;
    }
}
