/*
 * Shows a modal prompt for naming a new shared space and hands an accepted name to the caller's
 * EventListener. The dialog must exist before dismiss is called, which happens once show or
 * buildDialog has run. The Create button handler checks the name.
 */
package com.dorbenor.android.views.sharedspaces

import android.content.Context
import android.graphics.Color
import android.text.InputType
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.input.getInputLayout
import com.afollestad.materialdialogs.input.input
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R

class CreateNewSpaceDialog (private val eventListener: EventListener) {

    /**
     * Set by buildDialog, and show sets it again; calling dismiss before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialog: MaterialDialog

    fun show(context: Context) {
        dialog = buildDialog(context)
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    fun buildDialog(context: Context): MaterialDialog {
        // noAutoDismiss keeps the dialog open after a button press, so an out-of-range name can
        // show its error and the user can retry; each button handler must call dismiss itself.
        dialog = MaterialDialog(context).noAutoDismiss()
                .title(R.string.create_shared_space)
                .input(hintRes = R.string.new_shared_space_name_hint,
                        inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES,
                        allowEmpty = false)
                .positiveButton(R.string.create) {
                    val spaceName = it.getInputField().text.toString().trim()
                    // Both bounds are inclusive and apply to the trimmed text: " ab " trims to
                    // length 2 and passes, while "a" fails and sets the field error.
                    if (spaceName.length >=2 && spaceName.length <= 200) {
                        eventListener.onCreateNewSpace(spaceName)
                        dismiss()
                    } else {
                        it.getInputField().error = ResourceHelper.getFormatted(R.string.error_out_of_range, 2, 200)
                    }
                }
                .negativeButton(R.string.dialog_cancel) {
                    dismiss()
                }
                .icon(res = R.drawable.ic_folder_add)
                .apply {
                    // The styling runs in onShow, once the negative button and input layout exist.
                    onShow {
                        getActionButton(WhichButton.NEGATIVE).updateTextColor(ResourceHelper.getColor(R.color.f_light_grey))
                        getInputLayout().boxBackgroundColor = Color.WHITE
                    }
                }
        return dialog
    }

    interface EventListener {
        fun onCreateNewSpace(name: String)
    }

}
