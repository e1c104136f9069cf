/*
 * Renders each ContactInformation as one row, with the contact name formatted into the
 * call_participant string and a separator line. The resource id passed to ArrayAdapter is not used
 * because getView builds every row itself.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R

import io.dorbenor.shared.domain.dtos.communication.participants.ContactInformation

class PriorityContactAdapter(context: Context, contactInfoList: List<ContactInformation>) :
    ArrayAdapter<ContactInformation>(context, -1, contactInfoList) {

    /**
     * Inflates a fresh row on every call and ignores convertView. getItem is forced non-null, so
     * the list must hold no null entries. With count 3, rows 0 and 1 show the separator and row 2
     * hides it; INVISIBLE keeps its space.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.layout_priority_contact_item, parent, false)
        val nameTxt = view.findViewById<TextView>(R.id.contact_name_txt)
        val contactInfo = getItem(position)!!
        nameTxt.text = String.format(ResourceHelper.get(R.string.call_participant), contactInfo.name)
        view.findViewById<View>(R.id.seperator).visibility =
            if (position == count - 1) View.INVISIBLE else View.VISIBLE
        return view
    }
}
