/*
 * Two choices for which date a filter applies to: upload or issue.
 */
package com.dorbenor.android.core.data.model.enums;

public enum DateFilter {
    Upload_Date,
    Issue_Date
}
