/*
 * Singleton-scoped injector for the action-task presenters behind the edit, signature, summary,
 * wizard and request steps, with one inject overload for each type. Because Kotlin resolves
 * overloads by the argument's declared type, a presenter not listed here can only be passed if it
 * subtypes a listed one.
 */
package com.dorbenor.android.components

import com.dorbenor.android.presenters.communication.ActionTaskEditFragmentPresenter
import com.dorbenor.android.presenters.communication.ActionTaskRequestActivityPresenter
import com.dorbenor.android.presenters.communication.ActionTaskSignatureFragmentPresenter
import com.dorbenor.android.presenters.communication.ActionTaskSummaryFragmentPresenter
import com.dorbenor.android.presenters.communication.ActionTaskWizardFragmentPresenter
import javax.inject.Singleton

@Singleton
interface ActionTaskComponent {
    fun inject(target: ActionTaskEditFragmentPresenter)
    fun inject(target: ActionTaskSignatureFragmentPresenter)
    fun inject(target: ActionTaskSummaryFragmentPresenter)
    fun inject(target: ActionTaskWizardFragmentPresenter)
    fun inject(target: ActionTaskRequestActivityPresenter)
}
