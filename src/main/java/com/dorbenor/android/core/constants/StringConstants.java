/*
 * Final class declaring no members; it cannot be subclassed.
 */
package com.dorbenor.android.core.constants;

public final class StringConstants {
}
