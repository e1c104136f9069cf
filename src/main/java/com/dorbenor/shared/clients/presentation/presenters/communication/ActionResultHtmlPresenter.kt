/*
 * Drives a screen that shows the HTML step of a requested action. Once the view exists, it waits
 * until the view model has the conversation, then finds the action whose key is htmlStepKey and,
 * if it is an HTML action, emits its title, branding and page URL through screenState. A failed
 * fetch or a missing conversation emits a message instead. viewModel and htmlStepKey are lateinit,
 * so they must be set before onViewCreated runs.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.presentation.presenters.BrandedPresenter
import com.dorbenor.shared.clients.presentation.viewModels.communication.ActionResultSummaryViewModel
import com.dorbenor.shared.clients.util.StringResourceHelper

import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class ActionResultHtmlPresenter protected constructor(): BrandedPresenter(null) {
	sealed class HtmlScreenState {
		data class SetTitle(val text: String): HtmlScreenState()
		data class ShowErrorAndDismiss(val msgKey: String): HtmlScreenState()
		data class ShowWebView(val url: String): HtmlScreenState()
		data class ApplyBranding(val company: Company?): HtmlScreenState()
	}

	/**
	 * A MutableSharedFlow created with no arguments has no replay, so states emitted before the
	 * view starts collecting are dropped.
	 */
	val screenState by lazy { MutableSharedFlow<HtmlScreenState>() }

	internal lateinit var viewModel: ActionResultSummaryViewModel
	internal lateinit var htmlStepKey: String

	override fun onViewCreated() {
		super.onViewCreated()

		scope.launch {
			// When the data is already loaded, a null conversationWrapper is treated as not found;
			// otherwise the conversationState stream decides the outcome.
			if (viewModel.isLoaded) {
				if (viewModel.conversationWrapper == null) {
					screenState.emit(HtmlScreenState.ShowErrorAndDismiss(StringResourceHelper.getString(SharedKeys.key_conversation_not_found)))
				} else {
					onDependencyAvailable()
				}
			} else {
				viewModel.conversationState.collect {
					when (it) {
						ActionResultSummaryViewModel.FetchConversationState.ShowError -> screenState.emit(HtmlScreenState.ShowErrorAndDismiss(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
						ActionResultSummaryViewModel.FetchConversationState.NotFound -> screenState.emit(HtmlScreenState.ShowErrorAndDismiss(StringResourceHelper.getString(SharedKeys.key_conversation_not_found)))
						is ActionResultSummaryViewModel.FetchConversationState.Loaded -> onDependencyAvailable()
						else -> Unit
					}
				}
			}
		}
	}

	suspend fun onDependencyAvailable() {
		val htmlAction = viewModel.actionTaskHelper.getStatus().actions.firstOrNull { it.key == htmlStepKey }
		// The safe call gives null when no action has the key, and null never equals HTML, so a
		// missing action also returns early.
		if (htmlAction?.actionType != RequestedActionType.HTML) return

		htmlAction.title?.let { screenState.emit(HtmlScreenState.SetTitle(it)) }
		screenState.emit(HtmlScreenState.ApplyBranding(viewModel.conversationCompany))

		// If the html parameter is missing, no web view is shown, although the title and branding
		// have already been emitted.
		val url = htmlAction.actionParameters["html"]

		url?.let { screenState.emit(HtmlScreenState.ShowWebView(it)) }
	}

	override fun getBrandingCompany(): Company? = viewModel.conversationCompany

}
