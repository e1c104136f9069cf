/*
 * Presenter that keeps the given URI list as a read-only property and adds no logic of its own
 * beyond BasePresenter.
 */
package com.dorbenor.android.presenters.documents

import android.net.Uri
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.views.MvpDorbenorView

class ChooseToMergeDocsActivityPresenter(val uris: List<Uri>) : BasePresenter<ChooseToMergeDocsActivityPresenter.View>() {

    interface View : MvpDorbenorView

}
