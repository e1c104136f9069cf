package com.dorbenor.android.presenters.documents

import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.views.MvpDorbenorView

/**
 * Presenter with no own logic; its View adds nothing beyond MvpDorbenorView.
 */
class BeAHeroThanksActivityPresenter : BasePresenter<BeAHeroThanksActivityPresenter.View>() {
    interface View : MvpDorbenorView
}
