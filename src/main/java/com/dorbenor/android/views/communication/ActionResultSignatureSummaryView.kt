/*
 * Builds a summary of a signature action result: an optional title and description and, when the
 * result is multi-sign, one row per signer with a signed-of-total count. The constructor inflates
 * the binding and calls setData right away. setData reads the composed result and hands the signer
 * rows to setSignerInfo. Each signer is looked up in endStepResults by its participant signature
 * key. A found entry means the signer has signed; no entry means the signer is pending.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutActionResultSignatureSummaryViewBinding
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.getCompanyWarningColor
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.isMultiSign
import com.dorbenor.shared.clients.extensions.logToConsole
import com.dorbenor.shared.clients.extensions.getSigners
import com.dorbenor.shared.clients.extensions.toSLDate
import com.soywiz.klock.DateTime
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.UserSignatureSchema
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.signing.Signer

class ActionResultSignatureSummaryView(context: Context, private val company: Company?, private val title: String?,
                                       private val description: String?, private val endStepResults: BaseComposedAttribute?) : LinearLayout(context) {

    private val binding = LayoutActionResultSignatureSummaryViewBinding.inflate(LayoutInflater.from(context),
        this, true)

    init {
        setData()
    }

    fun setData() {
        // Hidden first so that a null or non-multi-sign result leaves the signer section
        // collapsed; only the multi-sign branch shows it again.
        binding.signersContainer.visibility = View.GONE
        endStepResults?.apply {
            if (isMultiSign()) {
                setSignerInfo(getSigners())
                binding.signersContainer.visibility = View.VISIBLE
            }
        }

        // Only a non-null title is written and made visible; a null title leaves the view as the
        // layout defines it.
        title?.let {
            binding.txtSignTitle.text = it
            binding.txtSignTitle.visibility = View.VISIBLE
        }

        description?.let {
            binding.txtSignDesc.setBrandedText(it)
            binding.txtSignDesc.visibility = View.VISIBLE
        }
    }

    private fun setSignerInfo(signers: List<Signer>) {
        // Lazy so the company or fallback warning color is resolved once, and only if at least one
        // signer is still pending.
        val pendingColor by lazy {
            // Default color if there is no company
            company?.getCompanyWarningColor() ?: ResourceHelper.getColor(R.color.warning_color)
        }

        val inflater = LayoutInflater.from(context)
        // Cleared first so that repeated setData calls rebuild the list instead of appending
        // duplicate rows.
        binding.signerInfo.removeAllViews()
        var successfulSignatureCount = 0
        // Orders signers by signature time, using signatureTimestamp and falling back to modified.
        // Signers with no entry get a null key, which nullsLast moves to the end, and the stable
        // sort keeps their input order. Example: A unsigned, B signed at 10:05 and C signed at
        // 09:00 give the order C, B, A.
        val signerComparator = compareBy(nullsLast<DateTime>()) { signer: Signer ->
            val userSignature = endStepResults!!.get(UserSignatureSchema.getParticipantSignature(signer.id!!))
            userSignature?.signatureTimestamp ?: userSignature?.modified
        }
        signers.sortedWith(signerComparator).forEachIndexed { index, signer ->
            val signatureView = endStepResults!!.get(UserSignatureSchema.getParticipantSignature(signer.id!!))
            // No stored signature means the signer is pending: the compact row with a
            // warning-tinted icon is used and the signed count is not incremented.
            val summaryView: View = if (signatureView == null) {
                // Inflated against this for layout params but not attached; the row is added to
                // signerInfo further down.
                inflater.inflate(R.layout.layout_signer_summary, this, false)
                    .apply { findViewById<ImageView>(butterknife.R.id.icon).applyTint(pendingColor) }
            } else {
                successfulSignatureCount++
                inflater.inflate(R.layout.layout_signer_summary_detailed, this, false)
                    .apply {
                        findViewById<TextView>(R.id.tv_time).text =
                            DateUtil.toFullHumanFormat(
                                (signatureView.signatureTimestamp ?: signatureView.modified)
                                    .toSLDate()
                            )
                        if (!signer.label.isNullOrBlank()) {
                            findViewById<TextView>(R.id.tv_label).text = " \u00b7 ${signer.label}"
                        }
                        findViewById<TextView>(R.id.tv_type).text =
                            if (signer.signatureType == "FES") {
                                ResourceHelper.get(R.string.summary_fes_description)
                            } else {
                                signer.signatureType
                            }
                        // Malformed Base64 makes decode throw; the exception is logged and the row
                        // stays without an image.
                        try {
                            signatureView.signature?.let {
                                // Drops everything up to the first comma, such as a data-URI
                                // header. With no comma, indexOf gives -1, so the whole string is
                                // decoded.
                                val data = it.substring(it.indexOf(",") + 1)
                                val decodedString = Base64.decode(data, Base64.DEFAULT)
                                val decodedByte =
                                    BitmapFactory.decodeByteArray(
                                        decodedString,
                                        0,
                                        decodedString.size
                                    )
                                // decodeByteArray returns null for bytes that are not an image,
                                // which leaves the image view empty.
                                findViewById<ImageView>(R.id.img_sign).setImageBitmap(decodedByte)
                            }
                        } catch (e: Exception) {
                            e.logToConsole()
                        }
                    }
            }
            // Both row kinds show the name, or the email when the name is null or blank.
            summaryView.findViewById<TextView>(R.id.tv_name).text =
                if (signer.name.isNullOrBlank()) signer.email else signer.name
            // Inserting at the sorted index keeps the rows in comparator order.
            binding.signerInfo.addView(summaryView, index)
        }
        // Example: two of three signers with stored signatures give the format arguments 2 and 3.
        binding.signCount.text = ResourceHelper.getFormatted(R.string.sign_count, successfulSignatureCount, signers.size)
    }
}
