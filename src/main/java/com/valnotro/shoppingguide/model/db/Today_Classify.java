/*
 * One category of the today-new tabs, holding a cid and a display title from the today/classify
 * response.
 */
package com.valnotro.shoppingguide.model.db;

/**
 * 今日上新分类
 */
public class Today_Classify {

    private String cid;
    private String title;

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }
}
