/*
 * An adapter that lists a company's branch contacts, each row showing the full address and the
 * company logo, which is loaded with authToken. Row creation and click forwarding come from
 * EventfulAdapter, which receives the listener. notifyDataSetChanged(branches) swaps the list and
 * rebinds every row, and getItem lets click handlers map a position back to its Contact.
 */
package com.dorbenor.android.views.companies

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.android.views.layouts.helper.EventfulAdapter
import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.extensions.getFullAddress
import com.dorbenor.shared.clients.extensions.getLogoDescriptor

import io.realm.kotlin.ext.isValid

import java.util.AbstractList

class BranchSelectionAdapter(
    var authToken: String,
    var branches: AbstractList<Contact>,
    var listener: EventfulAdapter.OnItemClickListener
) : EventfulAdapter<BranchSelectionAdapter.CustomViewHolder>(listener) {

    fun notifyDataSetChanged(branches: AbstractList<Contact>) {
        // Only the reference is stored, not a copy, so the adapter reads whatever the caller's
        // list holds at bind time.
        this.branches = branches
        notifyDataSetChanged()
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val v =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_contact_selection_item, parent, false)

        // Both dimensions are wrap-content, so each cell sizes to its address text and logo.
        val lp = StaggeredGridLayoutManager.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        v.layoutParams = lp

        return CustomViewHolder(v)
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var txtTitle: TextView = view.findViewById(R.id.contact_address_txt)
        var imgLogo : LogoImageView = view.findViewById(R.id.contact_img)
        var logoBackground : ViewGroup = view.findViewById(R.id.logo_background)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {

        val branch = branches[position]
        // Reading fields of a deleted or closed Realm object throws. Such rows are not bound and
        // are shown blank instead.
        if (branch.isValid()) {
            holder.imgLogo.visibility = View.VISIBLE
            holder.txtTitle.text = branch.getFullAddress()
            // authToken is read at bind time, so changing it affects only rows bound afterwards.
            val params = LogoImageView.Params(branch.company.getLogoDescriptor(), null, authToken)
            holder.imgLogo.load(params)
        } else {
            // Both fields are reset because a recycled holder may still show another branch's
            // address and logo.
            holder.txtTitle.text = ""
            // INVISIBLE rather than GONE keeps the logo's space, so a blank row lays out the same
            // as a valid one.
            holder.imgLogo.visibility = View.INVISIBLE
        }

    }

    override fun getItemCount(): Int {
        return branches.size
    }
    /**
     * Takes the same range of indexes as onBindViewHolder, 0 until getItemCount().
     */
    fun getItem(index : Int) : Contact = branches[index]
}
