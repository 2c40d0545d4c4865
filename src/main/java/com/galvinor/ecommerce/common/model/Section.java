/*
 * Holds a title, an icon and a content string. Only the content can be replaced after
 * construction.
 */
package com.galvinor.ecommerce.common.model;

public class Section {
    private String mTitle;
    private String mIcon;
    private String mContent;

    public Section(String title, String icon, String content) {
        mTitle = title;
        mIcon = icon;
        mContent = content;
    }

    @Override
    public String toString() {
        // Concatenation prints a null field as the text null inside the quotes, so toString never
        // throws on missing values.
        return "Section{" +
                "mTitle='" + mTitle + '\'' +
                ", mIcon='" + mIcon + '\'' +
                ", mContent='" + mContent + '\'' +
                '}';
    }

    public String getContent() {
        return mContent;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * The only mutator; title and icon stay as passed to the constructor.
     */
    public void setContent(String content) {
        mContent = content;
    }
}
