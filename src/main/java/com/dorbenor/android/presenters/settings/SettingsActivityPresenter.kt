/*
 * Presenter for the settings screen with no behaviour beyond BasePresenter. Its View adds nothing
 * to MvpDorbenorView.
 */
package com.dorbenor.android.presenters.settings

import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.views.MvpDorbenorView

class SettingsActivityPresenter : BasePresenter<SettingsActivityPresenter.View>() {

    interface View: MvpDorbenorView
}
