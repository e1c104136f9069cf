/*
 * A second singleton, distinct from DocumentListSortProvider, that also inherits BaseSortProvider
 * unchanged.
 */
package com.dorbenor.android.utils.providers

object DocumentSelectionSortProvider : BaseSortProvider()
