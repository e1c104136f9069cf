/*
 * A view action that only tells the view to show its progress indicator; it keeps no state of its
 * own.
 */
package com.dorbenor.android.presenters.communication

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

internal class ShowProgressViewInteraction<V : RequestActionWizardFragmentPresenter.View>() : MvpBasePresenter.ViewAction<V> {
    override fun run(v: V) {
        v.showProgress()
    }
}
