/*
 * Lists proposed personal-data changes as rows that each show an attribute label, the current
 * value and the new value. The constructor flattens a map from attribute key to an (old, new) pair
 * into a list of triples, one per entry. Binding reads the triple at the row position and turns
 * its dotted key into a localized label.
 */
package com.dorbenor.android.views.communication

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R

class UpdatePersonalDataAdapter(
    pairMap: Map<String, Pair<String?, String?>>,
) : RecyclerView.Adapter<UpdatePersonalDataAdapter.ViewHolder>() {
    /**
     * Row order is the map's iteration order at construction; the list is never changed
     * afterwards, so getItemCount stays fixed.
     */
    private var entryList: ArrayList<Triple<String, String?, String?>> = ArrayList()

    init {
        for (entry in pairMap.entries) {
            entryList.add(
                Triple(
                    entry.key,
                    entry.value.first,
                    entry.value.second
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_personal_data, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return entryList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.txtAttrName.text = getAttributeNameString(entryList[position].first)
        // A null old or new value is shown as " - ", so a newly added attribute shows a dash in
        // the current-value column.
        holder.txtOldValue.text = entryList[position].second ?: " - "
        holder.txtNewValue.text = entryList[position].third ?: " - "
    }

    /**
     * Keys with at least one dot are mapped by their first two segments: "currentUser.email" gives
     * the email string, "currentBusiness.size" the size string. An unknown group or unknown field
     * returns the raw second segment, so "other.foo" shows "foo". Segments after the second are
     * ignored, and a key without a dot, such as "email", is returned unchanged.
     */
    private fun getAttributeNameString(key: String): String {
        val split = key.split(".")
        if (split.size > 1) {
            return when (split[0]) {
                "currentUser" -> {
                    when (split[1]) {
                        "firstName" -> ResourceHelper.get(R.string.own_contact_first_name_hint)
                        "lastName" -> ResourceHelper.get(R.string.own_contact_last_name_hint)
                        "middleName" -> ResourceHelper.get(R.string.middle_name)
                        "fullName" -> ResourceHelper.get(R.string.contact_name)
                        "email" -> ResourceHelper.get(R.string.email)
                        "phoneNumber" -> ResourceHelper.get(R.string.contact_phone_number)
                        "mobileNumber" -> ResourceHelper.get(R.string.mobile_number)
                        "faxNumber" -> ResourceHelper.get(R.string.fax_number)
                        "url" -> ResourceHelper.get(R.string.url)
                        "companyName" -> ResourceHelper.get(R.string.company_name)
                        "city" -> ResourceHelper.get(R.string.hint_city)
                        "street" -> ResourceHelper.get(R.string.hint_street)
                        "zipCode" -> ResourceHelper.get(R.string.contact_zip)
                        "userPortalUrl" -> ResourceHelper.get(R.string.user_portal)
                        "supportUrl" -> ResourceHelper.get(R.string.support_url)
                        else -> split[1]
                    }
                }
                "currentBusiness" -> {
                    when (split[1]) {
                        "companyName" -> ResourceHelper.get(R.string.company_name)
                        "size" -> ResourceHelper.get(R.string.size)
                        "type" -> ResourceHelper.get(R.string.type)
                        else -> split[1]
                    }
                }
                else -> split[1]
            }
        }
        return key
    }

    /**
     * Looks up the three text views once per inflated row, so onBindViewHolder only sets their
     * text.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtAttrName: TextView = view.findViewById(R.id.txt_attribute_name)
        val txtOldValue: TextView = view.findViewById(R.id.txt_attr_curr_value)
        val txtNewValue: TextView = view.findViewById(R.id.txt_attr_new_value)
    }
}
