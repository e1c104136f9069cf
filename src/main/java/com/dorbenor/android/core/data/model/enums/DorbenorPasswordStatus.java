/*
 * Two states telling whether a password exists or is missing.
 */
package com.dorbenor.android.core.data.model.enums;

public enum DorbenorPasswordStatus {
    EXISTS,
    MISSING
}
