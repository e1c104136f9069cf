/*
 * Renders the summary of a decision step, where the answer records which option was selected and
 * whether it was accepted. Unlike the sibling summary views, renderSummary does not call the base
 * implementation; it clears the container and sets the header itself. It then parses the options
 * from the action parameters and matches the selected one. After that it adds the title, an
 * optional document preview, the option texts, and either a single accept/decline row or a
 * multi-option note. Document previews are read from the local Realm store and loaded through
 * loadPage, which picks a local thumbnail, a remote preview or a placeholder.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.getPreviewURL
import com.dorbenor.android.utils.extensions.load
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.shared.clients.core.RealmHelper
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Page
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.extensions.getPreviewPage
import com.dorbenor.shared.clients.helpers.NetworkHelper

import io.dorbenor.dynamicAttributes.shared.combinedAttributes.DecisionResponseSchema
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.utils.DecisionOption
import io.dorbenor.dynamicAttributes.shared.utils.DecisionOptionsHelper
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

class RequestActionSummaryDecisionItemView(
    context: Context,
    company: Company?,
    requestedAction: RequestedAction,
    actionTaskHelper: ExtendedActionTaskHelper,
    i18NHelper: I18NHelper,
    isEditAllowed: Boolean
) : BaseRequestActionSummaryView(
    context,
    company,
    requestedAction,
    actionTaskHelper,
    i18NHelper,
    isEditAllowed
) {

    override fun renderSummary(
        requestedAction: RequestedAction,
        dynamicType: DynamicType<*>,
        result: Any?
    ) {
        // Clearing first keeps repeated calls from stacking rows, since every later step only
        // appends views.
        binding.attributeContainer.removeAllViews()

        binding.headerTxt.setText(requestedAction.stepTitle)

        // A missing, non-composed or empty result, or a hidden type, shows only the empty step.
        if (result == null || result !is ComposedAttribute || result.isEmpty || dynamicType.hidden) {
            renderEmptyStep(binding.attributeContainer)
        } else {
            val options = DecisionOptionsHelper.run { requestedAction.actionParameters.toOptionsList() }
            // Matches each option key against the stored selection. If no key matches,
            // selectedOption is null and its title, description and preview are skipped.
            val selectedOption = options.firstOrNull {
                it.key == result[DecisionResponseSchema.SELECTED_OPTION]
            }
            // The ACCEPTED field must be set on any non-empty result, otherwise the non-null
            // assertion throws.
            val accepted = result[DecisionResponseSchema.ACCEPTED]!!
            val descText = getDecisionButtonText(accepted)
            renderTitle(binding.attributeContainer, requestedAction.title, null)
            if (selectedOption?.type == DecisionOption.DecisionOptionType.DOCUMENT) {
                // Only DOCUMENT options get a preview, and such an option is expected to carry a
                // documentId.
                renderDocumentPreview(binding.attributeContainer, selectedOption?.documentId!!)
            }
            selectedOption?.title?.let {
                renderSectionDesc(binding.attributeContainer, it)
            }
            selectedOption?.description?.let {
                renderSectionDesc(binding.attributeContainer, it)
            }
            // With exactly one option, the row shows a check or clear icon with the button text;
            // with more, a count of offered options is summarised.
            if (options.size == 1) {
                renderSingleDecisionSummary(selectedOption, descText, result)
            } else {
                renderMultipleDecisionSummary(options.size, descText, result)
            }
        }
    }

    /**
     * Uses the action's "accept" or "decline" parameter when present and not blank, otherwise a
     * string resource. A decline label of "  " falls back to the camera module's cancel string.
     */
    fun getDecisionButtonText(isAccepted: Boolean): String {
        return if (isAccepted)
            requestedAction.actionParameters["accept"]
                ?.takeIf(String::isNotBlank)
                ?: ResourceHelper.get(R.string.accept)
        else
            requestedAction.actionParameters["decline"]
                ?.takeIf(String::isNotBlank)
                ?: ResourceHelper.get(com.dorbenor.android.camera.R.string.cancel)
    }

    fun renderSingleDecisionSummary(
        selectedOption: DecisionOption?,
        descText: String?,
        result: ComposedAttribute?
    ) {
        // Nothing is drawn when no option matched; a missing ACCEPTED value counts as declined.
        selectedOption?.let {
            (result?.get(DecisionResponseSchema.ACCEPTED) ?: false).let {
                renderSingleTextDecision(binding.attributeContainer, it, descText)
            }
        }
    }

    fun renderSingleTextDecision(
        attributeContainer: ViewGroup,
        isAccepted: Boolean,
        buttonText: String?
    ) {
        // Inflated against the binding's container for layout params but not attached, so the
        // passed attributeContainer receives it through addView.
        val view = LayoutInflater.from(context).inflate(
            R.layout.layout_single_decision_option,
            binding.attributeContainer,
            false
        )
        val iconSelect = view.findViewById<ImageView>(R.id.iv_check)
        val descView = view.findViewById<TextView>(R.id.tv_decision)

        iconSelect.setImageResource(
            if (isAccepted) R.drawable.ic_check
            else R.drawable.ic_clear
        )
        descView.text = buttonText ?: ""
        descView.visibility = View.VISIBLE
        attributeContainer.addView(view)
    }

    fun renderMultipleDecisionSummary(
        optionSize: Int,
        descText: String?,
        result: ComposedAttribute?
    ) {
        // Selected option info
        (result?.get(DecisionResponseSchema.ACCEPTED) ?: false).let {
            // The decline label is shown only for a declined answer; an accepted one shows no
            // button text here.
            if (!it) {
                descText?.let {
                    renderSectionDesc(binding.attributeContainer, descText)
                }
            }
        }
        renderInfo(binding.attributeContainer, "")
        // The count shown is the number of parsed options, for example 3 when three options were
        // offered.
        renderInfo(
            binding.attributeContainer,
            ResourceHelper.getFormatted(R.string.summary_chosen_info, optionSize)
        )
    }

    fun renderDocumentPreview(attributeContainer: ViewGroup, documentId: String) {
        val view = LayoutInflater.from(context).inflate(
            R.layout.layout_decision_doc_preview,
            binding.attributeContainer,
            false
        )
        val previewImgView = view.findViewById<ImageView>(R.id.document_preview)

        // If the document is not found locally, the preview view is still added but no image is
        // loaded into it.
        val document = DocumentRepository(RealmHelper.realm).fetch(documentId)
        document?.let {
            val page = it.getPreviewPage()
            // A non-null thumbnail path is treated as a local file to load.
            loadPage(
                it.thumbnailPath != null,
                it.thumbnailPath,
                page,
                previewImgView,
                AndroidLoggedInUserProvider.getToken()
            )
        }
        attributeContainer.addView(view)
    }

    fun loadPage(
        isLocal: Boolean,
        pagePreviewPath: String?,
        page: Page?,
        imageView: ImageView,
        serverRequestToken: String?
    ) {
        // Tries sources in order: first the local thumbnail. Next, when online with a page and a
        // token, the remote preview URL, passing the placeholder drawable. Last, the placeholder
        // itself, loaded through an android.resource URI built from the package name and the
        // drawable id.
        if (isLocal && pagePreviewPath != null) {
            imageView.load(pagePreviewPath)
        } else if (NetworkHelper.isOnline() && page != null && serverRequestToken != null) {
            imageView.load(
                page.getPreviewURL(),
                serverRequestToken,
                false,
                com.dorbenor.android.camera.R.drawable.doc_placeholder
            )
        } else {
            imageView.load(
                "android.resource://" + imageView.context.packageName + "/" +
                    com.dorbenor.android.camera.R.drawable.doc_placeholder
            )
        }
    }

}
