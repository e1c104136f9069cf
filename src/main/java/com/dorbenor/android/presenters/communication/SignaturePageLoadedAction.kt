/*
 * Mosby view action that hides progress; views not implementing the signature View throw
 * ClassCastException.
 */
package com.dorbenor.android.presenters.communication

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

class SignaturePageLoadedAction<V: MvpView> : MvpBasePresenter.ViewAction<V> {
    override fun run(view: V) {
        (view as RequestActionSignaturePresenter.View).hideProgress()
    }
}
