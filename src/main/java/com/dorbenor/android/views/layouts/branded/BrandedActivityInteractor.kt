/*
 * Follows the same branding flow as BrandedActivity for activities built on
 * BaseActivityInteractor. Action-bar colours are set after creation, and menu items are tinted on
 * every prepare, both using the company taken from the presenter. isStateSaved is false once
 * onResume begins and true after onPause has run.
 */
package com.dorbenor.android.views.layouts.branded

import android.os.Bundle
import android.view.Menu
import com.dorbenor.android.utils.extensions.getHeaderTextColor
import com.dorbenor.android.utils.extensions.getPrimaryColor
import com.dorbenor.android.utils.extensions.setDecorColor
import com.dorbenor.android.views.BaseActivityInteractor
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.presentation.presenters.BrandedPresenter

abstract class BrandedActivityInteractor<P : BrandedPresenter> : BaseActivityInteractor<P>() {

    var isStateSaved = false
    open val brandingCompany: Company?
        get() {
            // The safe cast yields null when the presenter is not a BrandedPresenter, which turns
            // off all branding here.
            val presenter = presenter as? BrandedPresenter
            return presenter?.getBrandingCompany()
        }


    override fun onResume() {
        isStateSaved = false
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        isStateSaved = true
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        (brandingCompany)?.let {
            setBrandedColor(it)
        }
    }

    open fun setBrandedColor(company: Company) {
        setActionbarColors(company.getHeaderTextColor(), company.getPrimaryColor())
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val value = super.onPrepareOptionsMenu(menu)
        // A null colour from menuItemsDecorColor leaves the menu untinted, and the superclass's
        // result is returned either way.
        menuItemsDecorColor?.toInt()?.let { menu.setDecorColor(it) }
        return value
    }

    open val menuItemsDecorColor: Int?
        get() = brandingCompany?.getHeaderTextColor()

}
