/*
 * Holds shared values for the app: a mutable server base address, the JSON media type for OkHttp
 * request bodies, sizes used for tag and filter drawing, and small enums naming request types and
 * request fields.
 */
package com.dorbenor.android.utils;

import okhttp3.MediaType;

public class Constants {
    /**
     * Not final and never assigned here, so it stays null until some other code sets it.
     */
    public static String BASE_URL;

    public static final MediaType MEDIATYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    public static final Float COMPANY_LOGO_BORDER_WIDTH = 10f;

    public static final Float DOCUMENT_FILTER_CHIP_CORNER_RADIUS = 400f;
    public static final Float DOCUMENT_FILTER_CHIP_PADDING_VERTICAL = 4f;
    public static final Float DOCUMENT_FILTER_CHIP_PADDING_HORIZONTAL = 5f;
    /**
     * Aliases the chip's horizontal padding, so changing that constant changes this one too.
     */
    public static final Float DOCUMENT_FILTER_CRITERIA_ITEM_IMAGE_PADDING = DOCUMENT_FILTER_CHIP_PADDING_HORIZONTAL;

    /**
     * Reuses the chip's vertical padding value of 4.
     */
    public static final Float SCROLL_THUMB_WIDTH = DOCUMENT_FILTER_CHIP_PADDING_VERTICAL;

    // In this integer 255 is interpreted as opaque and 0 is interpreted as fully transparent. Thus the integer follows the same logic as ARGB Colors.
    public static final Integer DOCUMENT_FILTER_TAG_ALPHA = 40;

    public enum MergeDocumentOption {
        NO_SELECTION,
        INDIVIDUAL_DOCS,
        MULTI_PAGE_DOCS
    }

    public enum  RequestType {
        user,
        documents,
        contacts,
        tags,
        companies,
        reminders
    }

    /**
     * Pairs each constant with the camel-case field name returned by getValue.
     */
    public enum RequestField {
        ID ("id"),
        VERSION ("version"),
        DOCUMENTINFORMATION ("documentInformation"),
        CONTACT ("contact"),
        PAGES ("pages"),
        TAGS ("tags");

        private final String value;

        RequestField(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }


}
