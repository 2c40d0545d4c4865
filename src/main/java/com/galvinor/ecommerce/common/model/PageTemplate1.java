/*
 * Turns a flat list of PListModel.Item entries into a page with an optional header (text, title,
 * image) and an ordered list of Section objects. build sorts each item by which of its image,
 * icon, title and text fields are null. It writes the header fields of a fresh instance and
 * appends every other item as a section, in list order.
 */
package com.galvinor.ecommerce.common.model;

import java.util.ArrayList;
import java.util.List;

import com.galvinor.ecommerce.utils.InputValidators;

/**
 * mHeaderImage = Image Header, mHeaderTile = Title de l'image Header
 */
public class PageTemplate1 implements PageTemplate {
    private String mHeaderImage;
    private String mHeaderText;
    private List<Section> mSections = new ArrayList<>();
    private String mHeaderTitle;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PageTemplate1{mHeaderTile='")
                .append(mHeaderTitle)
                .append('\'')
                .append(", mHeaderImage='")
                .append(mHeaderImage)
                .append('\'')
                .append(", mSections=");

        return sb.append(mSections).append('}').toString();
    }

    @Override
    public PageTemplate1 build(List<PListModel.Item> list) {
        // The result is a new instance; the receiver's own fields are left as they are.
        PageTemplate1 page = new PageTemplate1();
        for (PListModel.Item item : list) {
            // Only a bare text item becomes header text; when several items match, the last one
            // wins because each match overwrites the previous one.
            if (item.getImage() == null
                    && item.getIcon() == null
                    && item.getTitle() == null
                    && item.getText() != null) {

                page.setHeaderText(item.getText());
            } else if (item.getImage() != null
                    && item.getIcon() == null) {

                // Any item with an image and no icon sets the header title and image, even when
                // its title is null.
                page.setHeaderTitle(item.getTitle());
                page.setHeaderImage(item.getImage());
            } else {
                // All remaining items become sections, for example an item with a title and icon
                // but no image, or one whose fields are all null.
                Section section = new Section(item.getTitle(), item.getIcon(), item.getText());

                // The content is set only when InputValidators.isNullOrEmpty reports false for the
                // array.
                if (!InputValidators.isNullOrEmpty(item.getArray())) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String array : item.getArray()) {
                        // Each entry is followed by a blank line, so the entries a and b give
                        // "a\n\nb\n\n", trailing blank line included.
                        stringBuilder.append(array).append("\n").append("\n");
                    }

                    section.setContent(stringBuilder.toString());
                }

                page.addSection(section);
            }
        }

        return page;
    }

    public String getHeaderImage() {
        return mHeaderImage;
    }

    public String getHeaderText() {
        return mHeaderText;
    }

    /**
     * Returns the live list, so changes made by a caller show up in this page.
     */
    public List<Section> getSections() {
        return mSections;
    }

    public String getHeaderTitle() {
        return mHeaderTitle;
    }

    public void setHeaderImage(String headerImage) {
        mHeaderImage = headerImage;
    }

    public void setHeaderText(String headerText) {
        mHeaderText = headerText;
    }

    public void addSection(Section section) {
        mSections.add(section);
    }

    public void setHeaderTitle(String headerTitle) {
        mHeaderTitle = headerTitle;
    }
}
