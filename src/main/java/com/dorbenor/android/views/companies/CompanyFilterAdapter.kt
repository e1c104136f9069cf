/*
 * Lists companies in a RecyclerView built on CustomAdapter and keeps at most one selected company,
 * held as its fId string. Each selection change rebinds every row, and each row compares its
 * company id with that string to set its selected state. A header at position 0 stands for the
 * "NO_CONTACT_ID" choice and is selected or unselected apart from the rows. Binding fills in the
 * name, the detailed address and a logo built from the company and an optional team company, with
 * a sponsor badge for a sponsored sign-up company.
 */
package com.dorbenor.android.views.companies

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.android.views.layouts.helper.CustomAdapter
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.CompanyInfo
import com.dorbenor.shared.clients.extensions.getLogoDescriptor
import com.dorbenor.shared.clients.extensions.getDetailedAddress

import io.dorbenor.dynamicAttributes.shared.CompanyAttributes

class CompanyFilterAdapter(private var authToken: String, companies: List<CompanyInfo>, private var selected: String?,
                           private val signUpCompanyId: String?,
                           private var listener: CustomAdapter.OnItemClickListener) : CustomAdapter<CompanyFilterAdapter.CustomViewHolder>(listener) {

    /**
     * Copied into a new ArrayList, so later changes to the caller's list do not reach the adapter.
     */
    private var companies = ArrayList<CompanyInfo>(companies)

    /**
     * The "NO_CONTACT_ID" id selects the header and clears the row selection. Any other company,
     * or null, replaces the selected id and unselects the header, so null leaves no row selected.
     */
    fun setSelected(company: Company?) {
        if(company?.fId == "NO_CONTACT_ID") {
            getHeader(0)?.isSelected = true
            clearSelection()
        } else {
            selected = company?.fId
            getHeader(0)?.isSelected = false

            notifyDataSetChanged()
        }
    }

    /**
     * An index out of range makes getItem return null, so the selection and the rows stay
     * unchanged.
     */
    fun setSelected(index: Int) {
        getItem(index)?.let {
            selected = it.fId
            notifyDataSetChanged()
        }
    }

    fun clearSelection() {
        selected = null
        notifyDataSetChanged()
    }

    /**
     * This does not notify the view and leaves selected as it was. If that id is no longer in the
     * list, getSelectedItem returns null.
     */
    fun updateDataSet(list: List<CompanyInfo>) {
        companies.clear()
        companies.addAll(list)
    }

    fun notifyDataSetChanged(list: List<CompanyInfo>) {
        updateDataSet(list)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = companies.size

    /**
     * The selection is stored before the listener is called, so a listener that calls
     * getSelectedItem already sees the clicked company.
     */
    override fun onItemClick(index: Int) {
        setSelected(index)
        super.onItemClick(index)
    }

    /**
     * With 3 companies, indices 0 to 2 return a company and 3 or -1 return null.
     */
    fun getItem(index: Int): Company? = if (index in 0..<companies.size) companies[index].company else null

    fun getSelectedItem(): Company? = companies.firstOrNull { item -> item.company.fId == selected }?.company

    override fun uponCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.company_filter_item, parent, false)
        return CustomViewHolder(itemView)
    }

    override fun uponCreateHeaderFooterViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val itemView = FrameLayout(parent.context)
        itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return CustomViewHolder(itemView)
    }

    override fun uponBindViewHolder(holder: CustomViewHolder, position: Int) {
        val companyItem = companies[position]
        companyItem.company.let { company ->
            holder.txtName!!.text = company.companyName
            holder.txtDesc!!.text = company.mainContact?.getDetailedAddress()

            val companyDescriptor = company.getLogoDescriptor()
            val teamDescriptor = companyItem.teamCompany?.getLogoDescriptor()
            holder.imgLogo?.run  {
                val logoImageParams = LogoImageView.Params(companyDescriptor, teamDescriptor, authToken)
                load(logoImageParams)

                // The sponsor badge appears only when the company is the sign-up company and its
                // attribute is exactly true; missing attributes count as false.
                if(company.fId == signUpCompanyId &&
                    company.userAttributes?.getAsBoolean(CompanyAttributes.CONNECTED_AS_SPONSORED_COMPANY) == true)
                    loadTeam(ResourceHelper.getDrawable(R.drawable.sponsor_logo))
            }
            holder.itemView.isSelected = company.fId == selected
        }
    }

    /**
     * Header and footer holders wrap a bare FrameLayout without these ids, so the lookups can give
     * null there, which is why the fields are nullable.
     */
    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imgLogo: LogoImageView? = view.findViewById(R.id.img_contact_logo)
        val txtName: TextView? = view.findViewById(R.id.tv_name)
        val txtDesc: TextView? = view.findViewById(R.id.tv_details)
    }
}
