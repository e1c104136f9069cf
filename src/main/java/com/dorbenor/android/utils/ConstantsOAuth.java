/*
 * Empty class: it declares no members and provides no values.
 */
package com.dorbenor.android.utils;

public class ConstantsOAuth {

}
