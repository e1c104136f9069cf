package com.dorbenor.android.views.viewstate

import android.os.Bundle

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

/**
 * View state that keeps nothing. Screens that restore something subclass it and override the
 * three methods.
 */
open class BaseViewState<V : MvpView> : RestorableViewState<V> {

    override fun saveInstanceState(out: Bundle) {}

    override fun restoreInstanceState(`in`: Bundle): RestorableViewState<V> = this

    override fun apply(view: V, retained: Boolean) {}
}
