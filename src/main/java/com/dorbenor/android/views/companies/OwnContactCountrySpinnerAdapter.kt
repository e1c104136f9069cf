/*
 * Country spinner whose dropdown draws the first entry in the low-emphasis font color and every
 * other entry in the high-emphasis color. All lookup behaviour is inherited from
 * CountrySpinnerAdapter.
 */
package com.dorbenor.android.views.companies

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R

class OwnContactCountrySpinnerAdapter(context: Context, countryList: Map<String, String>) : CountrySpinnerAdapter(context, countryList) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // The cast requires the item layout's root view to be a TextView, otherwise it throws.
        val v = super.getDropDownView(position, convertView, parent) as TextView
        // Both branches set a color because dropdown rows are recycled through convertView.
        // Without the else, a reused row could keep the low-emphasis color.
        if (position == 0) {
            v.setTextColor(ResourceHelper.getColor(R.color.font_low_emphasis))
        } else {
            v.setTextColor(ResourceHelper.getColor(R.color.font_high_emphasis))
        }
        return v
    }
}
