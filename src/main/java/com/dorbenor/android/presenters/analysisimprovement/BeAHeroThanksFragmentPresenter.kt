/*
 * Presenter for a thanks screen: an OK click asks the attached view to dismiss itself, and nothing
 * happens when no view is attached.
 */
package com.dorbenor.android.presenters.analysisimprovement

import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.views.MvpDorbenorView

class BeAHeroThanksFragmentPresenter : BasePresenter<BeAHeroThanksFragmentPresenter.View>() {


	fun onOKClick() {

		ifViewAttached(object : ViewAction<View> {
			override fun run(view: View) {
				view.dismiss()
			}
		})
	}

	interface View : MvpDorbenorView {
		fun dismiss()
	}
}
