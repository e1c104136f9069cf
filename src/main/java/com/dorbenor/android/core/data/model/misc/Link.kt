/*
 * Pairs a URL string with an integer position; neither can change after construction.
 */
package com.dorbenor.android.core.data.model.misc

class Link(val url: String, val position: Int)
