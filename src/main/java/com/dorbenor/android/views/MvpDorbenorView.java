package com.dorbenor.android.views;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * Mosby MVP view that shows and hides progress and reports error messages.
 */
public interface MvpDorbenorView extends MvpView {
	void showProgress();

	void hideProgress();

	void notifyError(String message);
}
