/*
 * Singleton that takes every behaviour from BaseSortProvider and overrides nothing.
 */
package com.dorbenor.android.utils.providers

object DocumentListSortProvider : BaseSortProvider()
