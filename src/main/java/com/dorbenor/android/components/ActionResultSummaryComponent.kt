/*
 * Singleton-scoped injector for the two action-result presenters; Kotlin picks the inject overload
 * from the argument's static type.
 */
package com.dorbenor.android.components

import com.dorbenor.android.presenters.communication.ActionResultSummaryFragmentPresenter
import com.dorbenor.android.presenters.communication.ActionResultViewHtmlFragmentPresenter
import javax.inject.Singleton

@Singleton
interface ActionResultSummaryComponent {
    fun inject(fragmentPresenter: ActionResultSummaryFragmentPresenter)
    fun inject(fragmentPresenter: ActionResultViewHtmlFragmentPresenter)
}
