package com.dorbenor.android.views;

/**
 * Receives back, home and action-bar click events; the back and home handlers return a boolean.
 */
public interface ActivityEventListener {
	boolean onBackPressed();

	boolean onHomePressed();
	
	void onActionbarClick();
}
