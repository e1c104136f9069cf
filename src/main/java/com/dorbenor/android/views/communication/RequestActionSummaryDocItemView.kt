/*
 * Renders a request action's document answer as summary views appended to the inherited attribute
 * container. renderSummary picks a list path or a single-value path by schema type. Each path
 * unwraps the attribute, or the raw value, into document ids. Each id is fetched through
 * DocumentRepository on the shared realm before a view is added for it. Taps on either kind of
 * document view come back through the two listener callbacks and open the document preview in the
 * hosting activity.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.BaseActivity
import com.dorbenor.android.views.documents.DocumentPreviewActivity
import com.dorbenor.shared.clients.core.RealmHelper
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ListAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicListType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.realm.kotlin.TypedRealm

class RequestActionSummaryDocItemView(
        context: Context,
        company: Company?,
        requestedAction: RequestedAction,
        actionTaskHelper: ExtendedActionTaskHelper,
        i18NHelper: I18NHelper,
        isEditAllowed: Boolean) :
    BaseRequestActionSummaryView(context, company, requestedAction, actionTaskHelper, i18NHelper, isEditAllowed), RequestActionDocSummaryItemView.EventListener, RequestActionSingleDocSummaryView.EventListener {

    /**
     * Realm handle read once when the view is built, then shared by every DocumentRepository the
     * render methods create.
     */
    val kRealm: TypedRealm = RealmHelper.realm

    /**
     * A non-null result on a visible type is routed by schema type, and a type that is neither
     * list nor value adds nothing here. A null result or a hidden type shows the empty step
     * instead.
     */
    override fun renderSummary(requestedAction: RequestedAction, dynamicType: DynamicType<*>, result: Any?) {
        super.renderSummary(requestedAction, dynamicType, result)
        if (result != null && !dynamicType.hidden) {
            when (dynamicType) {
                is DynamicListType<*> -> displayMultipleDocuments(dynamicType, result, requestedAction)
                is DynamicValueType<*> -> displaySingleDocument(dynamicType, result, requestedAction)
                else -> Unit
            }
        } else {
            renderEmptyStep(binding.attributeContainer)
        }
    }

    fun displaySingleDocument(dynamicType: DynamicType<*>, valueAttr: Any, requestedAction: RequestedAction) {
        // Accepts either a ValueAttribute whose value is a String or the id string passed
        // directly.
        val docIdAttr = if (valueAttr is ValueAttribute<*> && valueAttr.value is String) {
            (valueAttr as ValueAttribute<String>).value
        } else {
            valueAttr as String
        }
        // An id made only of whitespace trims to nothing and leads to the empty step.
        if (docIdAttr.trim().isNotEmpty() && !dynamicType.hidden) {
            renderFieldDescription(binding.attributeContainer, dynamicType)
            renderDocSummary(docIdAttr)
        } else {
            renderEmptyStep(binding.attributeContainer)
        }
    }

    fun displayMultipleDocuments(dynamicType: DynamicType<*>, listAttr: Any, requestedAction: RequestedAction) {
        // Unwrapped the same way as the single case: a ListAttribute holding a collection, or a
        // collection of ids passed directly.
        val docIdListAttr =
            if (listAttr is ListAttribute<*>
                && listAttr.value is Collection<*>
            ) {
                (listAttr as ListAttribute<String>).value!!
            } else {
                listAttr as Collection<String>
            }
        if (docIdListAttr.isNotEmpty() && !dynamicType.hidden) {
            renderFieldDescription(binding.attributeContainer, dynamicType)
            // Up to two documents get a full summary, more are listed as compact items
            if (docIdListAttr.size <= 2) {
                renderDocSummary(docIdListAttr.elementAt(0))
                if (docIdListAttr.size == 2) {
                    renderDocSummary(docIdListAttr.elementAt(1))
                }
            } else {
                docIdListAttr.forEach { itemDocId ->
                    val doc = DocumentRepository(kRealm).fetch(itemDocId)
                    binding.attributeContainer.addView(
                        RequestActionDocSummaryItemView(context, doc, this@RequestActionSummaryDocItemView)
                    )
                }
            }
        } else {
            renderEmptyStep(binding.attributeContainer)
        }
    }

    /**
     * Fetches the document and the logged-in user's token at render time and passes both to the
     * full summary view, with this view as its click listener.
     */
    fun renderDocSummary(documentId: String) {
        val doc = DocumentRepository(kRealm).fetch(documentId)
        val jwtToken = AndroidLoggedInUserProvider.getToken()
        binding.attributeContainer.addView(
            RequestActionSingleDocSummaryView(context, doc, jwtToken, this@RequestActionSummaryDocItemView)
        )
    }

    /**
     * Compact-row taps and full-summary taps both end in navigateToPreview.
     */
    override fun onDocSummaryItemClick(documentId: String) {
        navigateToPreview(documentId)
    }


    override fun onDocSummaryClick(documentId: String) {
        navigateToPreview(documentId)
    }

    /**
     * Requires the context to be a BaseActivity, which receives the preview intent built for this
     * id.
     */
    fun navigateToPreview(documentId: String) {
        (context as BaseActivity<*, *, *>).navigateTo(DocumentPreviewActivity.getIntent(context, documentId))
    }
}
