package com.dorbenor.android.utils.extensions

/**
 * Creates a new instance of `ArrayList<T>` with elements copied from the specified collection.
 */
public fun <T> arrayListOf(list: List<T>?): ArrayList<T> = if (list == null) {
    // A null list gives an empty list instead of null.
    ArrayList()
} else {
    // Copies the elements, so later changes to either list do not affect the other.
    ArrayList(list)
}
