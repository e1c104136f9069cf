/*
 * Sends document metadata view states to the fragment while it is visible: reminders go to the
 * meta container's task info, and share info goes with its link flag and conversations.
 */
package com.dorbenor.android.views.documents

import com.dorbenor.shared.clients.presentation.presenters.documents.DocumentDetailPresenter

import kotlinx.coroutines.flow.FlowCollector

internal class DocumentDetailMetaDataCollector(
    private val fragment: DocumentDetailFragment
) : FlowCollector<DocumentDetailPresenter.DocMetaDataViewState> {

    override suspend fun emit(state: DocumentDetailPresenter.DocMetaDataViewState) {
        if (fragment.isVisible) {
            when (state) {
                is DocumentDetailPresenter.DocMetaDataViewState.ShowReminders -> {
                    fragment.binding.metaContainer.renderTaskInfo(state.reminders)
                }
                is DocumentDetailPresenter.DocMetaDataViewState.ShowShareInfo -> {
                    fragment.showShareInfo(state.isLinkActive, state.conversations)
                }
                else -> Unit
            }
        }
    }
}
