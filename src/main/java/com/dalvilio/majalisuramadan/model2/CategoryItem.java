package com.dalvilio.majalisuramadan.model2;

/**
 * One category row of the index: its id, the two-character section code that groups it under a
 * header, and its title.
 */
public class CategoryItem {
    private int categoryId;
    private String sectionCode;
    private String title;

    public int getCategoryId() {
        return categoryId;
    }

    public String getSectionCode() {
        return sectionCode;
    }

    public String getTitle() {
        return title;
    }

    public CategoryItem(int categoryId, String sectionCode, String title) {
        this.categoryId = categoryId;
        this.sectionCode = sectionCode;
        this.title = title;
    }
}
