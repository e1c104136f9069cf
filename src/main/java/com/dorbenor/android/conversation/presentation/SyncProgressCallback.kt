/*
 * Function object that hands each sync progress update, as received, to the view model's
 * onSyncProgress.
 */
package com.dorbenor.android.conversation.presentation

import com.dorbenor.sync.helpers.SyncProgressNotifier

private class SyncProgressCallback(private val receiver: ConversationDetailViewModel) : (SyncProgressNotifier.SyncProgress) -> Unit {

    override fun invoke(p1: SyncProgressNotifier.SyncProgress) {
        receiver.onSyncProgress(p1)
    }

}
