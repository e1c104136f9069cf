package com.dorbenor.android.views.documents

/**
 * Share dialog listener that ignores both dismissal events.
 */
class ShareDialogEventListener : DocumentShareDialog.EventListener {
    override fun onShareDismiss() { }
    override fun onDismissAfterShare() { }
}
