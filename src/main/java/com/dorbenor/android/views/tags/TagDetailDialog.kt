/*
 * Builds the dialog that creates a tag or edits an existing one, letting the user choose a name
 * and one of the default tag colors. show builds a new MaterialDialog on every call and stores it,
 * so dismiss works only after show. onShow fills in the title, the name field and the color radio
 * buttons, and it keeps the positive button enabled only for a valid name. The positive button
 * reads the name and the checked button's tag, then calls onAddTag or onUpdateTag. It does not
 * close the dialog, so the caller closes it through dismiss.
 */
package com.dorbenor.android.views.tags

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.OvalShape
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.setActionButtonEnabled
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.TagUtils
import com.dorbenor.android.views.layouts.ToggleButtonGroupTableLayout
import com.dorbenor.shared.clients.data.model.document.Tag
import io.dorbenor.shared.ui.DefaultColor
import studio.carbonylgroup.textfieldboxes.ExtendedEditText
import utils.Utils

class TagDetailDialog(val eventListener: EventListener?) {

    /**
     * Maximum name length; the positive button is enabled only for 1 to 50 characters.
     */
    val CHARACTER_LIMIT = 50
    /**
     * lateinit: calling dismiss before show throws UninitializedPropertyAccessException.
     */
    private lateinit var dialog: MaterialDialog

    fun show(context: Context, tag: Tag? = null) {
        dialog = buildDialog(context, tag)
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    private fun buildDialog(context: Context, tag: Tag?): MaterialDialog {
        // noAutoDismiss keeps the dialog open after either button. The negative button dismisses
        // it itself, and the positive button leaves closing to the listener's owner via dismiss.
        return MaterialDialog(context)
            .noAutoDismiss()
            .customView(R.layout.dialog_add_edit_tag)
            .positiveButton(if(tag!= null) R.string.save else R.string.create) {
                val tagText = it.getCustomView().findViewById<ExtendedEditText>(R.id.txt_tag_name).text.toString()
                // The color string is the checked button's tag, which onShow replaced with
                // TagUtils.getColor(index).
                val color = it.getCustomView().findViewById<ToggleButtonGroupTableLayout>(R.id.rg_tag_color).checkedRadioButtonTag.toString()
                // A null tag means create mode, and a non-null tag means update by its fId.
                if(tag == null)
                    eventListener?.onAddTag(tagText, color)
                else
                    eventListener?.onUpdateTag(tag.fId, tagText, color)
            }
            .negativeButton(com.dorbenor.android.camera.R.string.cancel) { it.dismiss() }
            .onShow {
                //configure dialog on show
                it.getCustomView().findViewById<TextView>(R.id.txt_title).text = context.getString(if(tag == null) R.string.tag_add else R.string.tag_edit)
                val txtTagName = it.getCustomView().findViewById<EditText>(R.id.txt_tag_name)
                // The watcher is registered before setText, so the initial text already sets the
                // button state: an empty new-tag name disables it, and an existing name of 1 to 50
                // characters enables it.
                txtTagName.addTextChangedListener(
                        object: TextWatcher {
                            override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
                                it.setActionButtonEnabled(WhichButton.POSITIVE, !text.isNullOrEmpty() && text.length <= CHARACTER_LIMIT)
                            }
                            override fun afterTextChanged(p0: Editable) {}
                            override fun beforeTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                        }
                )
                txtTagName.setText(tag?.name ?: "")
                // Puts the cursor after the prefilled name.
                txtTagName.setSelection(txtTagName.getText().length)
                //load colors from Tag-Object
                val color = TagUtils.getTagColor(tag, context)

                val colors = DefaultColor.TAG_COLORS.map { stringColor ->
                    ColorUtil.parseColor(stringColor, false)
                }
                colors.forEachIndexed { index, baseColor ->
                    //find Radio-Button with tag will be index of Tag-Color for logic
                    val radioButton = it.view.findViewWithTag<AppCompatRadioButton>(index.toString())
                    val tagColor = TagUtils.getColor(index)
                    radioButton.background = getSelectorStateListDrawable(context, baseColor)
                    radioButton.tag = tagColor
                    // When there is no existing color, as for a new tag, the first color button is
                    // checked.
                    val default = index == 0 && color == null
                    if (tagColor == color || default) radioButton.isChecked = true
                }
            }.apply {
                this@TagDetailDialog.dialog = this
            }
    }


    /**
     * The checked state shows the filled oval with a check mark, and the unchecked state shows
     * tag_normal_color tinted the same color.
     */
    private fun getSelectorStateListDrawable(context: Context, color: Int): StateListDrawable {
        val drawable = StateListDrawable()
        drawable.addState(intArrayOf(android.R.attr.state_checked), getSelectedDrawable(context, color))
        drawable.addState(intArrayOf(-android.R.attr.state_checked), getUnSelectedDrawable(context, color))
        return drawable
    }

    /**
     * A 40dp oval filled with the color, with the ic_check_circle_centered drawable layered on
     * top.
     */
    fun getSelectedDrawable(context: Context, color: Int): LayerDrawable {
        val oval = OvalShape()
        oval.resize(Utils.getPxForDp(context,40f), Utils.getPxForDp(context,40f))

        val fillPaint = ShapeDrawable(oval)
        fillPaint.paint.color = color

        val check = ContextCompat.getDrawable(context, R.drawable.ic_check_circle_centered)

        return LayerDrawable(arrayOf<Drawable?>(fillPaint, check))
    }

    /**
     * mutate keeps this tint from affecting other users of the same resource; !! throws if the
     * drawable cannot be loaded.
     */
    private fun getUnSelectedDrawable(context: Context, color: Int): Drawable {
        val drawable = ContextCompat.getDrawable(context, R.drawable.tag_normal_color)?.mutate()
        drawable?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        return drawable!!
    }

    /**
     * Receives the dialog's result; color is the string form of the chosen radio button's tag.
     */
    interface EventListener {
        fun onAddTag(name: String, color: String)
        fun onUpdateTag(tagId: String, name: String, color: String)
    }
}
