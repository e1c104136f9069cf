/*
 * Defines an exception type that carries no message and no cause.
 */
package com.dorbenor.android.core.util.exceptions

class IllegalEnumEntryException : Exception()
