/*
 * BASE_URL is mutable and stays null until some code assigns it.
 */
package com.dorbenor.android.core.constants;

public class URLConstants {
    public static String BASE_URL;
}
