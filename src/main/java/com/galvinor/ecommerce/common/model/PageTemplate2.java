/*
 * Turns a list of PListModel.Item entries into an ordered list of Paragraph objects held by a new
 * page. Each item becomes one Paragraph built from its title and array, in list order.
 */
package com.galvinor.ecommerce.common.model;

import java.util.ArrayList;
import java.util.List;

public class PageTemplate2 implements PageTemplate {
    private List<Paragraph> mParagraphs = new ArrayList<>();

    @Override
    public PageTemplate2 build(List<PListModel.Item> entries) {
        // The result is always a fresh instance; the receiver's own paragraphs are neither read
        // nor changed.
        PageTemplate2 page = new PageTemplate2();
        for (PListModel.Item item : entries) {
            page.addParagraph(new Paragraph(item.getTitle(), item.getArray()));
        }

        return page;
    }

    public void addParagraph(Paragraph p) {
        mParagraphs.add(p);
    }

    /**
     * Returns the backing list itself, so changes made by a caller show up in this page.
     */
    public List<Paragraph> getParagraphs() {
        return mParagraphs;
    }
}
