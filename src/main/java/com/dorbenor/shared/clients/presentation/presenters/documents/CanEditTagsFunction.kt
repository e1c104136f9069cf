/*
 * Adapts the rule provider's canEditTags check into a plain (Document) -> ActionPermissionState
 * function value, delegating each call unchanged.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.helpers.DocumentActionRuleProvider

class CanEditTagsFunction(
    private val receiver: DocumentActionRuleProvider,
) : (Document) -> DocumentActionRuleProvider.ActionPermissionState {
    override fun invoke(document: Document): DocumentActionRuleProvider.ActionPermissionState {
        return receiver.canEditTags(document)
    }
}
