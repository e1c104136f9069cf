/*
 * Shows a confirmation dialog that lists pending personal-data changes from attributePairMap and
 * reports the user's choice to an optional EventListener. show builds the dialog, keeps it in a
 * field and displays it. Once the dialog appears, its onShow callback fills a RecyclerView with
 * UpdatePersonalDataAdapter and sets the list's height. Each button notifies the listener first
 * and then closes the dialog.
 */
package com.dorbenor.android.views.communication

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.customview.customView
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.getPxForDp

class ConfirmUpdatePersonalDataDialog(
    private val attributePairMap: Map<String, Pair<String?, String?>>,
    private val eventListener: EventListener?
) {
    /**
     * Only show assigns this, so reading it before show has run throws, as lateinit requires.
     */
    private lateinit var dialog: MaterialDialog

    fun show(context: Context) {
        dialog = buildDialog(context)
        dialog.show()
    }

    /**
     * Building does not display the dialog, and calling this directly leaves the dialog field
     * unset.
     */
    fun buildDialog(context: Context): MaterialDialog {
        // With noAutoDismiss, each button closes the dialog itself after notifying the listener.
        // With cancelable(false), back and outside taps do not close it.
        return MaterialDialog(context).noAutoDismiss().customView(R.layout.dialog_confirm_save_personal_data).positiveButton(R.string.update) {
            eventListener?.onConfirmUpdate()
            it.dismiss()
        }.negativeButton(com.dorbenor.android.camera.R.string.cancel) {
            eventListener?.onCancel()
            it.dismiss()
        }.cancelable(false)
            .onShow { materialDialog ->
                val recyclerView =
                    materialDialog.view.findViewById<RecyclerView>(R.id.recyclerView)
                recyclerView.layoutManager = LinearLayoutManager(context)
                val adapter = UpdatePersonalDataAdapter(attributePairMap)
                recyclerView.adapter = adapter
                // expand only if less than 3 changes
                recyclerView.layoutParams.height = if (attributePairMap.size < 3) {
                    // single row height 84dp
                    getPxForDp(84f).toInt() * attributePairMap.size
                } else {
                    // limit to 200dp and let the recycler view scroll
                    getPxForDp(200f).toInt()
                }
                // Heights are worked out in pixels, truncated per row before multiplying. For
                // example, two entries give twice the 84dp row height, three or more are capped at
                // 200dp, and an empty map gives a height of 0. requestLayout makes the new height
                // apply to a view that is already showing.
                recyclerView.requestLayout()
            }
    }

    /**
     * The listener may be null, in which case either button only closes the dialog.
     */
    interface EventListener {
        fun onConfirmUpdate()
        fun onCancel()
    }

    companion object
}
