package com.galvinor.ecommerce.common.model;

import java.util.List;

/** A page's content read from a property list: items of a title, a text, an image, an icon and a list of texts. */
public class PListModel {
    public static class Item {
        private final String title;
        private final String text;
        private final String image;
        private final String icon;
        private final List<String> array;

        public Item(String title, String text, String image, String icon, List<String> array) {
            this.title = title;
            this.text = text;
            this.image = image;
            this.icon = icon;
            this.array = array;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getImage() {
            return image;
        }

        public String getIcon() {
            return icon;
        }

        public List<String> getArray() {
            return array;
        }
    }
}
