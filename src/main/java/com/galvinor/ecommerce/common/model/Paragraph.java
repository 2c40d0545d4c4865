package com.galvinor.ecommerce.common.model;

import java.util.List;

import unnamed.StringBuilders;

public class Paragraph {
    private String mTitle;
    private List<String> mContents;

    public Paragraph(String title, List<String> contents) {
        mTitle = title;
        mContents = contents;
    }

    @Override
    public String toString() {
        final StringBuilder sb = StringBuilders.start("Paragraph{mTitle='")
                .append(mTitle)
                .append('\'')
                .append(", mContents=");

        return StringBuilders.finish(sb, mContents, '}');

    }

    public List<String> getContents() {
        return mContents;
    }

    public String getTitle() {
        return mTitle;
    }
}
