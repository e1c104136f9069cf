/*
 * Shows the read-only summary of an identification step, after the base class has rendered its
 * part. When the result is not a non-empty ComposedAttribute, or the type is hidden, it renders an
 * empty step and stops. Otherwise it adds a field description and then one status row, success or
 * failure, picked by the result's SUCCESSFUL entry. The status rows are inflated and added through
 * a main-looper Handler. The row is therefore appended only after the current main-thread message
 * has finished, which also lets renderSummary be called from a background thread.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.shared.clients.data.model.company.Company
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.IdentResultSchema
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

class RequestActionIdentificationSummaryView(
    context: Context,
    company: Company?,
    requestedAction: RequestedAction,
    actionTaskHelper: ExtendedActionTaskHelper,
    i18NHelper: I18NHelper,
    isEditAllowed: Boolean
) : BaseRequestActionSummaryView(context, company, requestedAction, actionTaskHelper, i18NHelper, isEditAllowed) {

    /**
     * Bound to the context's main looper, so that view inflation and addView always run on the UI
     * thread, whatever thread renderSummary runs on.
     */
    private val mainThreadHandler = Handler(context.mainLooper)

    override fun renderSummary(requestedAction: RequestedAction, dynamicType: DynamicType<*>, result: Any?) {
        super.renderSummary(requestedAction, dynamicType, result)

        // A null result, a non-composed value, an empty composition or a hidden type all end in
        // the same empty-step rendering, and no status row is added.
        if (result !is ComposedAttribute || result.isEmpty || dynamicType.hidden) {
            renderEmptyStep(binding.attributeContainer)
            return
        }
        renderFieldDescription(binding.attributeContainer, dynamicType)
        // Comparing with true means a missing or null SUCCESSFUL entry counts as a failure, not
        // only an explicit false.
        if (result[IdentResultSchema.SUCCESSFUL] != true) {
            renderIdentificationFailureView()
        } else {
            renderIdentificationSuccessView()
        }
    }

    fun renderIdentificationSuccessView() {
        // Posted rather than run inline, so the row lands after the field description added
        // synchronously by renderSummary.
        mainThreadHandler.post {
            val view = LayoutInflater.from(context).inflate(
                R.layout.layout_summary_identification, binding.attributeContainer, false
            )
            view.findViewById<ImageView>(R.id.img_status).setImageResource(R.drawable.ic_check_circle)
            view.findViewById<TextView>(R.id.value_txt).text =
                resources.getString(R.string.ident_successful_nect_title)

            binding.attributeContainer.addView(view)
        }
    }

    fun renderIdentificationFailureView() {
        mainThreadHandler.post {
            val view = LayoutInflater.from(context).inflate(
                R.layout.layout_summary_identification, binding.attributeContainer, false
            )

            // The failure icon is tinted at runtime, while the success icon is used as it is.
            val drawable = ColorUtil.getDrawableWithTint(
                context,
                ResourceHelper.getColor(R.color.black_translucent_97),
                R.drawable.ic_clear_circle_filled
            )

            view.findViewById<ImageView>(R.id.img_status).setImageDrawable(drawable)
            view.findViewById<TextView>(R.id.value_txt).text =
                resources.getString(R.string.ident_failed_nect_title)

            binding.attributeContainer.addView(view)
        }
    }
}
