/*
 * Builds the rows of a multi-signature task message inside a LinearLayout: dividers, step headings
 * and one status row per signer. Each render call inflates its layout without a parent, fills in
 * icons and text, and appends the row to the container, so the order of calls sets the order on
 * screen. When a company is given, its interaction or warning colors tint icons and text; when it
 * is null, the layout's own colors stay. getSignerBackground builds the tinted background for the
 * signer text in each status row.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.getCompanyWarningColor
import com.dorbenor.android.utils.extensions.getInteractionColor
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.shared.clients.data.model.company.Company
import io.dorbenor.shared.domain.dtos.signing.Signer

object MultisignTaskMsgViewHelper {
    fun renderDivider(context: Context, container: LinearLayout) {
        // Inflated with a null root, so the container supplies default layout params when the view
        // is added.
        val dividerView = LayoutInflater.from(context).inflate(R.layout.layout_divider, null)
        container.addView(dividerView)
    }

    fun renderSignatureStepHeading(
        context: Context,
        signatureStepTitle: String,
        allSigned: Boolean,
        container: LinearLayout,
        company: Company?
    ) {
        val messageView =
            LayoutInflater.from(context)
                .inflate(R.layout.layout_multisign_signature_step_heading, null)

        val stepIv = messageView.findViewById<ImageView>(R.id.iv_step_icon)
        val titleTxt = messageView.findViewById<TextView>(R.id.tv_step_title)
        val arrowIv = messageView.findViewById<ImageView>(R.id.iv_arrow)

        // A finished step gets the check icon tinted with the interaction color. Otherwise it gets
        // the clock icon tinted with the warning color.
        if (allSigned) {
            stepIv.setImageDrawable(ResourceHelper.getDrawable(R.drawable.ic_check_16dp))
            company?.let { stepIv.applyTint(it.getInteractionColor()) }
        } else {
            stepIv.setImageDrawable(ResourceHelper.getDrawable(R.drawable.ic_clock_expiration))
            company?.let { stepIv.applyTint(it.getCompanyWarningColor()) }
        }

        // The arrow is tinted only when a company is given.
        company?.let { arrowIv.applyTint(it.getInteractionColor()) }
        titleTxt.text = signatureStepTitle

        container.addView(messageView)
    }

    fun renderSignerStatus(
        context: Context,
        signer: Signer,
        signed: Boolean,
        container: LinearLayout,
        company: Company?
    ) {
        val messageView =
            LayoutInflater.from(context).inflate(R.layout.layout_multisign_signature_status_view, null)

        val stepIv = messageView.findViewById<ImageView>(R.id.iv_step_icon)
        // Shows the signature string, a space, and the label. An empty or null label falls back to
        // the number, so a null label with signatureNumber 3 shows the signature string followed
        // by " 3".
        val txtSignatureNo = messageView.findViewById<TextView>(R.id.tv_step_title)
        val txtSigner = messageView.findViewById<TextView>(R.id.tv_signer)
        // The cast requires the layout's tv_signer background to be a GradientDrawable.
        val signerBg = txtSigner.background as GradientDrawable
        txtSigner.background = getSignerBackground(signerBg, company)

        if (signed) {
            stepIv.setImageDrawable(ResourceHelper.getDrawable(R.drawable.ic_check_16dp))
            company?.let { stepIv.applyTint(it.getInteractionColor()) }
        } else {
            stepIv.setImageDrawable(ResourceHelper.getDrawable(R.drawable.ic_clock_expiration))
            company?.let { stepIv.applyTint(it.getCompanyWarningColor()) }
        }

        company?.let { txtSigner.setTextColor(it.getInteractionColor()) }

        // Prefer the signer's label and name, falling back to the signature number and e-mail
        txtSignatureNo.text =
            "${ResourceHelper.get(R.string.signature)} ${signer.label.takeIf { it.isNullOrEmpty().not() } ?: signer.signatureNumber}"
        txtSigner.text = signer.name.takeIf { it.isNullOrEmpty().not() } ?: signer.email
        // Appended last, so each signer row appears after everything rendered before it.
        container.addView(messageView)
    }

    fun getSignerBackground(background: GradientDrawable, company: Company?): Drawable {
        // mutate keeps the stroke and color changes below from reaching other views that share the
        // same drawable resource.
        val drawable: GradientDrawable = background.mutate() as GradientDrawable
        // Without a company, the app's interaction color resource is used.
        val color = company?.getInteractionColor() ?: ResourceHelper.getColor(R.color.interaction)
        // Stroke and fill both come from the same color. The stroke is 1dp converted to pixels and
        // uses factor 0.3f in getColorWithAlpha; the fill below uses 0.24f.
        drawable.setStroke(
            getIntPxForDp(1f),
            ColorUtil.getColorWithAlpha(
                color,
                0.3f,
            )
        )
        drawable.setColor(
            ColorUtil.getColorWithAlpha(
                color,
                0.24f
            )
        )
        return drawable
    }
}
