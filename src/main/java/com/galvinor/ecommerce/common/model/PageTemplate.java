/*
 * Contract for building a page object from a list of PListModel.Item entries.
 */
package com.galvinor.ecommerce.common.model;

import java.util.List;

public interface PageTemplate {
    PageTemplate build(List<PListModel.Item> entries);
}
