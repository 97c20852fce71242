/*
 * Pairs a tab type number with its display text, so a list shows the text and getType gives back
 * the number of the chosen item.
 */
package com.mivivan.lorlara.data;

/**
 * One selectable tab type; toString returns the description so list adapters display the
 * localized text.
 */
public class TabType {

    private Integer type;
    private String description;

    public TabType(Integer type, String description) {
        this.type = type;
        this.description = description;
    }

    /**
     * One of the Tab type constants, boxed so callers compare it with equals.
     */
    public Integer getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return description;
    }
}
