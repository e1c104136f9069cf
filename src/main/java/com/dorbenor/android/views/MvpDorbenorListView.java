package com.dorbenor.android.views;

/**
 * An MvpDorbenorView that can also be told to restore a list position.
 */
public interface MvpDorbenorListView extends MvpDorbenorView {
	void restoreListPosition(int position);
}
