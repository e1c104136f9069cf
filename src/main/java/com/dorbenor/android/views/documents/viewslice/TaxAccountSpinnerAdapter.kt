/*
 * Adapts a list of foreign accounts for a spinner. Both the closed view and each drop-down row use
 * the same layout, which shows the account name and a logo taken from the account's tax account.
 */
package com.dorbenor.android.views.documents.viewslice

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.getLogoResId
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.shared.clients.data.model.account.ForeignAccount

/**
 * The resource id -1 is never read, because getView and getDropDownView are both overridden and
 * build their rows themselves.
 */
class TaxAccountSpinnerAdapter(context: Context, accounts: List<ForeignAccount>) : ArrayAdapter<ForeignAccount>(context, -1, accounts) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getItemView(position, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getItemView(position, parent)
    }

    /**
     * convertView is not passed in, so each call inflates a new row.
     */
    fun getItemView(position: Int, parent: ViewGroup): View {
        val inflaterService = LayoutInflater.from(context)
        val row = inflaterService.inflate(R.layout.layout_acc_info_item, parent, false)
        val item = getItem(position)!!

        row.findViewById<ViewGroup>(R.id.container).apply {
            findViewById<TextView>(R.id.acc_name).apply {
                // Falls back to name when displayName is null.
                text = item.displayName ?: item.name
            }
            findViewById<LogoImageView>(R.id.acc_logo).apply {
                // taxAccount is asserted non-null, so an account without one throws here.
                val assetPath = item.taxAccount!!.getLogoResId()
                val drawable = ResourceHelper.getDrawable(assetPath)
                loadCompany(drawable)
            }
        }
        return row
    }
}
