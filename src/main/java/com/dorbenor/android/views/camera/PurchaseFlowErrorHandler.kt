/*
 * Passes purchase-flow error messages to the dialog as a toast.
 */
package com.dorbenor.android.views.camera

class PurchaseFlowErrorHandler : (String) -> Unit {

    /**
     * Must be set before invoke is called.
     */
    lateinit var dialog: ImageCompressionDialog

    override fun invoke(message: String) {
        dialog.notifyError(message)
    }

}
