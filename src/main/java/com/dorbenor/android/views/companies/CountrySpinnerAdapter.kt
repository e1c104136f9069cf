/*
 * Spinner adapter over a map from country code to display name. It shows the names in map order
 * and converts between names, codes and list positions through the map's keys.
 */
package com.dorbenor.android.views.companies

import android.content.Context
import android.widget.ArrayAdapter

import com.dorbenor.android.simpleimport.R

open class CountrySpinnerAdapter(context: Context, val countryList: Map<String, String>) :
    ArrayAdapter<String>(context, R.layout.layout_role_spinner_item, countryList.values.toList()) {

    override fun getCount() = countryList.size

    /**
     * A null name gives null. A name with no match gives null. If several codes share the name,
     * the first code in map order wins.
     */
    fun getCountryCode(name: String?) = name?.run {
        countryList.filterValues {
            it == this
        }.keys.firstOrNull()
    }

    /**
     * A null code gives position 0, while an unknown code gives -1 from indexOf.
     */
    fun getCountryPosition(code: String?) = if (code != null) countryList.keys.indexOf(code) else 0
}
