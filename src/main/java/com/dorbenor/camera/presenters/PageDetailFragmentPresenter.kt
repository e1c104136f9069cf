/*
 * Presenter whose cancel and generic click handlers both ask the attached view to dismiss itself,
 * holding no state.
 */
package com.dorbenor.camera.presenters

import presenters.BasePresenter
import views.MvpView

class PageDetailFragmentPresenter : BasePresenter<PageDetailFragmentPresenter.View>() {

    interface View : MvpView {
        fun dismiss()
    }

    fun onCancelClick() {
        viewInteraction { it.dismiss() }
    }

    fun onClick() {
        viewInteraction { it.dismiss() }
    }
}
