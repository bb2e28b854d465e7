/*
 * A serializable pair of strings describing one tab; CustomTabLayout shows the title alone when
 * the name is empty, otherwise both.
 */
package com.valnotro.shoppingguide.ui.widget.tablayout;

import java.io.Serializable;

/**
 * 标签页指示：标题和名称
 */
public class TabIndicator implements Serializable {

    private String title;
    private String name;

    public TabIndicator() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
