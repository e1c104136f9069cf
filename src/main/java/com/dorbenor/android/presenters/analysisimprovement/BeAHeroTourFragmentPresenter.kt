/*
 * Drives a paged tour: each page change tells the view which buttons to show, and both Skip and
 * Done record in the settings that the tour was shown before dismissing the view. The settings
 * write happens even when no view is attached; only the dismiss is skipped then.
 */
package com.dorbenor.android.presenters.analysisimprovement

import com.dorbenor.android.core.helpers.SettingProviderCL
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.views.MvpDorbenorView
import io.dorbenor.shared.domain.setting.constants.MobileSettings

/** This presenter handles the logic of a fragment that has for purpose to show to the user the current Be a hero
 * feature.
 */
class BeAHeroTourFragmentPresenter(var documentId: String) : BasePresenter<BeAHeroTourFragmentPresenter.View>() {

	fun onSkipClick() {

		SettingProviderCL.set(MobileSettings.MOBILE_PREF_BE_A_HERO_TOUR_SHOWN, true)
		ifViewAttached(object : ViewAction<View> {
			override fun run(view: View) {
				view.dismiss()
			}
		})
	}

	fun onDoneClick() {
		SettingProviderCL.set(MobileSettings.MOBILE_PREF_BE_A_HERO_TOUR_SHOWN, true)
		ifViewAttached(object : ViewAction<View> {
			override fun run(view: View) {
				view.dismiss()
			}
		})
	}


	interface View : MvpDorbenorView {
		fun updateSkipButtonVisibility(visible: Boolean)
		fun updateDoneButtonVisibility(visible: Boolean)

		fun dismiss()
	}

	/**
	 * Skip shows only on the first page and Done only on the last: with totalPages 3, position 1
	 * shows neither; with one page both show.
	 */
	fun onPageSelected(position: Int, totalPages: Int) {
		ifViewAttached(object : ViewAction<View> {
			override fun run(view: View) {
				view.updateSkipButtonVisibility(position==0)
				view.updateDoneButtonVisibility(position == totalPages - 1)
			}
		})
	}

}
