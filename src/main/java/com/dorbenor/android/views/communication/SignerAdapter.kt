/*
 * Shows a list of signers in a RecyclerView and collects the names and phone numbers the user
 * types for them. Each row shows either the signer's known name or an editable name field. It also
 * shows a phone field when two-factor use is allowed. Typed values go into two maps keyed by
 * signer email, which the caller reads back through getUpdatedSignerNames and
 * getUpdatedSignerPhoneNumbers. The caller can test shouldShowErrors and then call showErrors,
 * which rebinds every row so that rows still missing a required phone number display an error.
 */
package com.dorbenor.android.views.communication

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.getPrimaryColor
import com.dorbenor.android.utils.extensions.onTextChanged
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText
import com.dorbenor.android.views.dorbenorEditText.DorbenorTextField
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.shared.clients.core.RealmHelper
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository

import io.dorbenor.shared.domain.dtos.signing.Signer

internal class SignerAdapter(
    private val signers: List<Signer>,
    private val isTFAAllowed: Boolean,
    private val isTFAMandatory: Boolean,
    private val company: Company?,
    private val token: String?
) :
    RecyclerView.Adapter<SignerAdapter.ViewHolder>() {

    /**
     * Uses the company's primary color when a company is given, otherwise the app's default
     * primary color; it tints the name and phone fields and the placeholder logo.
     */
    private val baseColor = company?.getPrimaryColor() ?: ResourceHelper.getColor(R.color.primary_color)
    /**
     * Stays false until showErrors is called, and nothing here sets it back, so before that no
     * row's error state is touched.
     */
    private var showErrors = false
    /**
     * Keyed by signer email and holding only entries for fields the user has typed into.
     */
    private val nameMap = mutableMapOf<String, String>()
    private val phoneNumberMap = mutableMapOf<String, String>()
    private val repo = CompanyRepository(RealmHelper.realm)
    /**
     * A signer counts as missing a phone number when both its own number and its typed entry are
     * null or empty. For example, phoneNumber null with a typed entry of "" still counts as
     * missing.
     */
    fun shouldShowErrors() = isTFAAllowed && isTFAMandatory && signers.any { it.phoneNumber.isNullOrEmpty() && phoneNumberMap[it.email].isNullOrEmpty() }

    fun showErrors() {
        showErrors = true
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter's own map rather than a snapshot, so later typing also changes what the
     * caller holds.
     */
    fun getUpdatedSignerNames(): Map<String, String> = nameMap

    fun getUpdatedSignerPhoneNumbers(): Map<String, String> = phoneNumberMap

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_signer, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val signer = signers[position]
        // Exactly one of the name label and the editable name field is visible, chosen by whether
        // the signer already has a name.
        holder.txtName.isVisible = !signer.name.isNullOrEmpty()
        holder.txtName.text = signer.name
        holder.txtEmail.text = signer.email
        holder.nameField.isVisible = signer.name.isNullOrEmpty()
        if (signer.name.isNullOrEmpty()) {
            holder.nameField.setPrimaryColor(baseColor)
        }
        holder.phoneField.isVisible = isTFAAllowed
        if (isTFAAllowed) {
            holder.phoneField.setPrimaryColor(baseColor)
        }
        // The label is chosen by isTFAMandatory even when the phone field is hidden.
        holder.phoneField.setLabelText(
            if (isTFAMandatory) {
                ResourceHelper.get(R.string.contact_phone_number)
            } else {
                ResourceHelper.get(R.string.phone_number_optional)
            }
        )
        // Each change overwrites the entry for this signer; a signer without email can't be
        // invited and gets none. A cleared field leaves an empty string, not a missing key.
        holder.edtName.onTextChanged { text -> signer.email?.let { nameMap[it] = text } }
        holder.edtPhone.onTextChanged { text -> signer.email?.let { phoneNumberMap[it] = text } }

        if (showErrors) {
            // Uses the same per-signer test as shouldShowErrors, so the rows that get an error are
            // exactly the ones that made it return true.
            if (isTFAAllowed && isTFAMandatory && signer.phoneNumber.isNullOrEmpty() && phoneNumberMap[signer.email].isNullOrEmpty()) {
                holder.phoneField.setError(ResourceHelper.get(R.string.conv_phone_number_required), false)
            } else {
                holder.phoneField.removeError()
            }
        }
        // load the signer's company logo, falling back to a placeholder icon
        val signerCompany = if (token != null && repo.isRealmValid() && signer.id != null) repo.fetch(
            signer.id!!
        ) else null
        if (token != null && signerCompany != null) holder.img_logo.load(
            token,
            signerCompany,
            null
        )
        else holder.img_logo.loadCompany(ResourceHelper.getDrawable(R.drawable.ic_person_add_filled), baseColor)
    }

    override fun getItemCount(): Int = signers.size

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Giving every position its own view type means RecyclerView only reuses a holder for the same
     * row, so one row's views are never rebound to another signer.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val img_logo: LogoImageView = view.findViewById(R.id.img_logo)
        val txtName: TextView = view.findViewById(R.id.tv_item_name)
        val txtEmail: TextView = view.findViewById(R.id.tv_item_email)
        private val separator: View = view.findViewById(R.id.separator)
        val nameField: DorbenorTextField = view.findViewById(R.id.name_field)
        val phoneField: DorbenorTextField = view.findViewById(R.id.phone_field)
        val edtName: DorbenorEditText = view.findViewById(R.id.edt_name)
        val edtPhone: DorbenorEditText = view.findViewById(R.id.edt_phone)
    }
}
