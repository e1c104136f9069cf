/*
 * Adds to BasePresenter an abstract lookup of the company whose branding applies, which may be
 * null.
 */
package com.dorbenor.android.presenters

import com.dorbenor.shared.clients.data.model.company.Company
import com.hannesdorfmann.mosby3.mvp.MvpView

abstract class BrandedPresenter<V: MvpView>: BasePresenter<V>() {
    abstract fun getBrandingCompany(): Company?
}
