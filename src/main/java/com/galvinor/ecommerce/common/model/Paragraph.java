/*
 * Holds a paragraph title and its lines of content as given by the caller; the list is stored by
 * reference, not copied, and there are no setters.
 */
package com.galvinor.ecommerce.common.model;

import java.util.List;


public class Paragraph {
    private String mTitle;
    private List<String> mContents;

    public Paragraph(String title, List<String> contents) {
        mTitle = title;
        mContents = contents;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Paragraph{mTitle='")
                .append(mTitle)
                .append('\'')
                .append(", mContents=");

        return sb.append(mContents).append('}').toString();

    }

    public List<String> getContents() {
        return mContents;
    }

    public String getTitle() {
        return mTitle;
    }
}
