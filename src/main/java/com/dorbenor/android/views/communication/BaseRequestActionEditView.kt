/*
 * Serves as the base LinearLayout for request-action edit fields. Subclasses supply binding, their
 * attribute path, violation display, read-only state, path lookup and value setting, while the
 * base supplies a shared hint dialog.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onPreShow
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.customview.customView
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.views.layouts.branded.BrandedTextAutoLinkView
import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.validation.Violation
import android.widget.TextView

/**
 * Defines the basic properties that every View inheriting from this class can/should have.
 *
 * @param context The Context the View is running in.
 */
abstract class BaseRequestActionEditView(context: Context) : LinearLayout(context) {

    abstract fun bind()

    open fun onViewVisible() {}

    abstract val dynamicTypePath: String

    abstract fun displayViolations(violations: List<Violation>)

    abstract fun setReadOnlyState(isReadOnly: Boolean)

    /**
     * The nullable return lets an implementation report that no child view matches the path.
     */
    abstract fun getViewForPath(path: String): BaseRequestActionEditView?

    abstract fun setValue(
        value: Attribute?,
        dynamicType: DynamicType<*>,
        updateDynamicType: Boolean
    )

    /**
     * The width is fixed at 232 dp and the text is filled in before showing. The OK button is
     * wired only once the dialog is shown, and it simply dismisses the dialog.
     */
    fun showHintDialog(text: String) {
        val dialog = MaterialDialog(context).customView(R.layout.dialog_type_hint)
            .onPreShow { dialog ->
                val dialogWidth = getIntPxForDp(232f)
                dialog.window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

                with(dialog) {
                    val titleTextView = dialog.findViewById<BrandedTextAutoLinkView>(R.id.tv_title)
                    titleTextView.setBrandedText(text)
                }
            }
            .onShow { dialog ->
                with(dialog) {
                    val okButton = dialog.findViewById<TextView>(R.id.btn_yes)
                    okButton.setOnClickListener {
                        dismiss()
                    }
                }
            }
        dialog.show()
    }
}
