package com.dorbenor.android.views;

/**
 * A list view that can also restore a search request string.
 */
public interface MvpSearchableListView extends MvpDorbenorListView {

	void restoreSearch(String request);
}
