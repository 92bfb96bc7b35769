/*
 * Holds only a category id and a content string; the seven-argument constructor takes row id,
 * content id, title id, title and added date as well, but keeps just categoryId and content.
 */
package com.dalvilio.majalisuramadan.model2;

public class SectionInfo {
    private int categoryId;
    private String content;


    public int getCategoryId() {
        return categoryId;
    }

    public String getContent() {
        return content;
    }

    /**
     * Defaults give categoryId 0 and an empty content instead of null.
     */
    public SectionInfo() {
        this.categoryId = 0;
        this.content = "";
    }

    public SectionInfo(String rowId, int contentId, int titleId, int categoryId, String title, String content, long addedDate) {
        this.categoryId = categoryId;
        this.content = content;
    }
}
