/*
 * Binds a list of composed tax-export attributes to RecyclerView rows, one row per attribute. Each
 * bind runs renderTaxesInfo, which fills in the service name and logo, the account name, an error
 * message and a list of key-value detail rows, all read from the attribute by
 * DocumentExportInformationTypeContainer keys. Row taps, retry links and re-authenticate links go
 * back to the optional EventListener along with the bound attribute. Error texts carry an action
 * link only when FeatureProvider reports the tax-services feature and the service's license. The
 * whole list is replaced at once through the notifyDataSetChanged overload.
 */
package com.dorbenor.android.views.documents

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import com.dorbenor.android.core.extension.toSpannableText
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.formatUploadDate
import com.dorbenor.android.utils.extensions.logoResId
import com.dorbenor.android.utils.extensions.showDisabled
import com.dorbenor.android.utils.extensions.showEnabled
import com.dorbenor.android.views.layouts.DorbenorTextView
import com.dorbenor.android.views.layouts.SmallLogoImageView
import com.dorbenor.shared.clients.provider.FeatureProvider
import com.soywiz.klock.jvm.toDate

import io.dorbenor.dynamicAttributes.shared.document.taxesExport.DocumentExportInformationTypeContainer
import io.dorbenor.dynamicAttributes.shared.document.taxesExport.DocumentExportInformationTypeContainer.accountName
import io.dorbenor.dynamicAttributes.shared.document.taxesExport.DocumentExportInformationTypeContainer.categoryName
import io.dorbenor.dynamicAttributes.shared.document.taxesExport.DocumentExportInformationTypeContainer.errorType
import io.dorbenor.dynamicAttributes.shared.document.taxesExport.DocumentExportInformationTypeContainer.exportDate
import io.dorbenor.dynamicAttributes.shared.document.taxesExport.DocumentExportInformationTypeContainer.foreignAccountName
import io.dorbenor.dynamicAttributes.shared.document.taxesExport.DocumentExportInformationTypeContainer.remoteId
import io.dorbenor.dynamicAttributes.shared.document.taxesExport.DocumentExportInformationTypeContainer.remoteService
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.shared.configuration.functions.FunctionOptions
import io.dorbenor.shared.domain.taxes.license
import io.dorbenor.shared.http.taxes.ExportError

/**
 * The list passed in is the initial data. The listener may be null; taps and links then only make
 * their local view changes.
 */
class TaxExportEntriesAdapter(taxAttributes: List<ComposedAttribute>, private val listener: EventListener?) :
    RecyclerView.Adapter<TaxExportEntriesAdapter.ViewHolder>() {

    /**
     * Only the notifyDataSetChanged overload replaces this list. Positions given to
     * onBindViewHolder index into it.
     */
    private var attributes = taxAttributes

    interface EventListener {
        fun onTaxInfoClick(attribute: ComposedAttribute)
        fun onRetryClick(attribute: ComposedAttribute)
        fun onAuthenticateClick(attribute: ComposedAttribute)
    }

    /**
     * Swaps in a new list and redraws every row, because no per-item diff is computed. The lint
     * suppression covers this full refresh.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun notifyDataSetChanged(taxAttributes: List<ComposedAttribute>) {
        attributes = taxAttributes
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = attributes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_metapanel_tax_export_entry, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val attribute = attributes[position]
        renderTaxesInfo(holder, attribute)

        // The lambda captures the attribute bound at this position, so a tap reports the item the
        // row showed when it was bound.
        holder.container.setOnClickListener { listener?.onTaxInfoClick(attribute) }
    }


    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val container: RelativeLayout = view.findViewById(R.id.tax_service_container)
        val serviceName: TextView = view.findViewById(R.id.tv_tax_service_name)
        val errorLayout: LinearLayoutCompat = view.findViewById(R.id.tx_service_error_layout)
        val errorText: DorbenorTextView = view.findViewById(R.id.tv_tax_service_error)
        val taxServiceLogo: SmallLogoImageView = view.findViewById(R.id.iv_tax_service_logo)
        val taxAccountName: TextView = view.findViewById(R.id.tv_tax_service_email)
        val attrsContainer: LinearLayoutCompat = view.findViewById(R.id.tax_attribute_container)

        /**
         * LinkMovementMethod lets clickable spans in the error text receive taps.
         * disableErrorLayout clears it, and enableErrorLayout sets it again.
         */
        init {
            errorText.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Runs the four renderers in a fixed order for one row, and each one writes only its own
     * views.
     */
    private fun renderTaxesInfo(holder: ViewHolder, taxAttribute: ComposedAttribute) {
        renderTaxServiceNameAndLogo(holder, taxAttribute)
        renderTaxAccountName(holder, taxAttribute)
        renderTaxExportError(holder, taxAttribute)
        renderTaxExportAttributes(holder, taxAttribute)
    }

    private fun renderTaxServiceNameAndLogo(
        holder: ViewHolder,
        taxAttribute: ComposedAttribute
    ) {
        val accountingLabel = ResourceHelper.get(R.string.accounting)
        // Without a remote service, the name shows only the label and the logo is hidden.
        val taxService = taxAttribute[remoteService]
        if (taxService == null) {
            holder.serviceName.text = accountingLabel
            holder.taxServiceLogo.visibility = View.INVISIBLE
            return
        }
        holder.taxServiceLogo.visibility = View.VISIBLE
        holder.serviceName.text =
            accountingLabel + " - " + taxService.configuration.displayName
        // The logo drawable is resolved from the service's logoResId extension.
        holder.taxServiceLogo.loadCompany(ResourceHelper.getDrawable(taxService.logoResId))
    }

    private fun renderTaxAccountName(
        holder: ViewHolder,
        taxAttribute: ComposedAttribute
    ) {
        // The foreign account name wins over the local one. With foreignAccountName null and
        // accountName "a@b", the row shows "a@b". With both null it shows an empty string.
        holder.taxAccountName.text =
            taxAttribute[foreignAccountName] ?: taxAttribute[accountName] ?: ""
    }

    private fun enableErrorLayout(holder: ViewHolder) {
        holder.errorLayout.showEnabled()
        holder.errorText.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Once the movement method is cleared, the link spans stop reacting to taps. After a retry tap
     * the link stays inert until the row is bound again.
     */
    private fun disableErrorLayout(holder: ViewHolder) {
        holder.errorLayout.showDisabled()
        holder.errorText.movementMethod = null
    }

    private fun renderTaxExportError(
        holder: ViewHolder,
        taxAttribute: ComposedAttribute
    ) {
        // The layout is hidden only when there is no error type. enableErrorLayout runs on every
        // bind, so a recycled row that was disabled by a retry tap becomes clickable again.
        taxAttribute[errorType].also {
            holder.errorLayout.visibility = if (it == null) View.GONE else View.VISIBLE
            enableErrorLayout(holder)
            when (it) {
                // A retry tap first disables the error layout and then asks the listener to retry.
                // UNKNOWN below behaves the same way.
                ExportError.SERVICE_UNAVAILABLE -> {
                    val message = ResourceHelper.get(R.string.export_err_unknown)
                    val action = ResourceHelper.get(R.string.retry)
                    holder.errorText.text = getSpannableText(taxAttribute, message, action) {
                        disableErrorLayout(holder)
                        listener?.onRetryClick(taxAttribute)
                    }
                }
                ExportError.UNKNOWN -> {
                    val message = ResourceHelper.get(R.string.export_err_unknown)
                    val action = ResourceHelper.get(R.string.retry)
                    holder.errorText.text = getSpannableText(taxAttribute, message, action) {
                        disableErrorLayout(holder)
                        listener?.onRetryClick(taxAttribute)
                    }
                }
                // Unlike retry, the re-authenticate link leaves the layout enabled, so it can be
                // tapped more than once.
                ExportError.INVALID_CREDENTIALS -> {
                    val message = ResourceHelper.get(R.string.export_err_auth)
                    val action = ResourceHelper.get(R.string.re_authenticate)
                    holder.errorText.text = getSpannableText(taxAttribute, message, action) {
                        listener?.onAuthenticateClick(taxAttribute)
                    }
                }
                // The remaining listed errors show plain text with no action link.
                ExportError.INVALID_UPLOAD_PATH -> {
                    holder.errorText.text = ResourceHelper.get(R.string.export_err_path)
                }
                ExportError.INVALID_FILETYPE -> {
                    holder.errorText.text = ResourceHelper.get(R.string.export_err_unknown)
                }
                ExportError.FILE_SIZE_LIMIT_EXCEEDED -> {
                    holder.errorText.text = ResourceHelper.get(R.string.export_err_size)
                }
                else -> {}
            }
        }
    }

    // The clickable action link is only offered when the tax export license is available
    private fun getSpannableText(
        taxAttribute: ComposedAttribute,
        message: String,
        link: String,
        onClick: () -> Unit
    ): Spannable {
        return if (isTaxExportLicenseAvailable(taxAttribute)) {
            message.toSpannableText(link, onClick)
        } else SpannableString.valueOf(message)
    }

    /**
     * Both conditions must hold. With the feature off, the result is false without reading the
     * service. With the feature on but no remote service, the elvis return gives false.
     */
    fun isTaxExportLicenseAvailable(taxAttribute: ComposedAttribute): Boolean {
        val featureProvider = FeatureProvider
        return featureProvider.isFeatureAvailable(FunctionOptions.Document.DynamicActions.TAX_SERVICES) &&
                featureProvider.hasLicense(taxAttribute[remoteService]?.license ?: return false)
    }

    private fun renderTaxExportAttributes(
        holder: ViewHolder,
        taxAttribute: ComposedAttribute
    ) {
        // Detail rows are added on every bind. Clearing first keeps a recycled holder from
        // stacking the previous item's rows under the new ones.
        holder.attrsContainer.removeAllViews()

        // The date row is added only if the export date exists and both the conversion and the
        // formatting yield a value.
        taxAttribute[exportDate]?.toDate()?.let {
            it.formatUploadDate()?.let { exportDate ->
                holder.attrsContainer.addView(
                    getAttributeView(
                        holder.itemView.context,
                        ResourceHelper.get(R.string.export_date),
                        exportDate
                    )
                )
            }
        }
        taxAttribute[remoteId]?.let {
            holder.attrsContainer.addView(
                getAttributeView(
                    holder.itemView.context,
                    ResourceHelper.get(R.string.remote_id),
                    it
                )
            )
        }
        // A missing success flag counts as false, so the voucher type row appears only for exports
        // marked successful.
        val successful = taxAttribute[DocumentExportInformationTypeContainer.successful] ?: false
        if (successful) {
            taxAttribute[categoryName]?.let {
                holder.attrsContainer.addView(
                    getAttributeView(
                        holder.itemView.context,
                        ResourceHelper.get(R.string.voucher_type),
                        it
                    )
                )
            }
        }
    }

    /**
     * Builds one detail row, with a colon and two spaces after the key: key "Remote ID" and value
     * "42" show as "Remote ID:  " and "42". The view is inflated without a parent, and the caller
     * adds it to the container.
     */
    private fun getAttributeView(context: Context, key: String, value: String): View {
        val attributeLayout =
            LayoutInflater.from(context).inflate(R.layout.layout_key_value, null)
        val attrName = attributeLayout.findViewById<TextView>(R.id.attribute_title)
        attrName.text = "$key:  "
        val attrValue = attributeLayout.findViewById<TextView>(R.id.attribute_value)
        attrValue.text = value
        return attributeLayout
    }
}
