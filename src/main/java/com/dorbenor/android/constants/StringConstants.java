/*
 * Declares an empty final class with no members of its own.
 */
package com.dorbenor.android.constants;

public final class StringConstants {}
