/*
 * Groups fixed app values as public static constants, with nested static classes used as named
 * groups. Only SEARCH_DELAY_MILLISECONDS and the View group carry values here.
 */
package com.dorbenor.android.core.constants;

public class AndroidConstants {
    /**
     * Boxed Long, so arithmetic unboxes it; the value is 500 milliseconds.
     */
    public static final Long SEARCH_DELAY_MILLISECONDS = 500L;

    public static class Auth {

    }

    public static class ResponseCodes {

    }

    public static class File {
    }

    public static class PagePreview {
    }

    public static class Regex {

    }

    public static class NetworkConstants {
    }

    public static class FirebasePerformance {
    }

    public static class Dev {
    }

    public static class UpgradePremium {
    }

    public static class Notification {
    }

    public static class Tour {
    }

    public static class URLParams {
    }

    public static class View {
        public static final Float SCROLL_THUMB_WIDTH = 4F;

        public static final Float DOCUMENT_FILTER_CHIP_CORNER_RADIUS = 400F;
        /**
         * Tied to SCROLL_THUMB_WIDTH, so it is 4F and changes whenever the thumb width changes.
         */
        public static final Float DOCUMENT_FILTER_CHIP_PADDING_VERTICAL = SCROLL_THUMB_WIDTH;
        public static final Float DOCUMENT_FILTER_CHIP_PADDING_HORIZONTAL = 5F;
        /**
         * Reuses the horizontal chip padding, 5F, so the two stay equal.
         */
        public static final Float DOCUMENT_FILTER_CRITERIA_ITEM_IMAGE_PADDING = DOCUMENT_FILTER_CHIP_PADDING_HORIZONTAL;
        public static final Integer DOCUMENT_FILTER_TAG_ALPHA = 40;

        public static final Float COMPANY_LOGO_BORDER_WIDTH = 10F;
    }

    public static class OAuth {
    }
}
