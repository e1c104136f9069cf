/*
 * Collects progress dialog settings through chained calls and turns them into a MaterialDialog
 * whose content is an inflated progress layout. build reads the settings once, so later builder
 * calls do not change an already built dialog. Progress is then driven through the updateProgress
 * extension, which writes the bar value together with the percent and count labels. Only a
 * determinate horizontal setup has its min/max label visibility set from the builder.
 */
package com.dorbenor.android.views.layouts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R

import java.text.NumberFormat

class MaterialProgressDialogBuilder(private val context: Context) {

    /**
     * Defaults are an indeterminate bar on the non-horizontal layout, with max 100, no min/max
     * labels, and a colorPrimary tint.
     */
    private var indeterminate: Boolean = true
    private var max: Int = 100
    private var progressStyleHorizontal: Boolean = false
    private var showMinMax: Boolean = false
    private var progressColor: Int = ResourceHelper.getColor(R.color.colorPrimary)

    private var content: String? = null

    fun build(): MaterialDialog {
        val customView = setupProgressView()
        return MaterialDialog(context).customView(view = customView).apply {
            // Starting at 0 fills the labels with 0% and 0/max from the outset.
            updateProgress(0)
        }
    }

    fun message(input: String): MaterialProgressDialogBuilder {
        content = input
        return this
    }

    /**
     * maxProgress is stored even for an indeterminate bar, and build writes it to the bar.
     */
    fun progress(indeterminate: Boolean, maxProgress: Int = 100): MaterialProgressDialogBuilder {
        this.indeterminate = indeterminate
        max = maxProgress
        return this
    }

    fun progressStyle(horizontal: Boolean, showMinMax: Boolean): MaterialProgressDialogBuilder {
        progressStyleHorizontal = horizontal
        // showMinMax is taken only when horizontal is true. Otherwise the earlier value stays,
        // which is false unless set before.
        if(progressStyleHorizontal) {
            this.showMinMax = showMinMax
        }
        return this
    }

    fun widgetColor(color: Int): MaterialProgressDialogBuilder {
        progressColor = color
        return this
    }

    fun setupProgressView(): View {
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent, so layout params on the layout's root are not applied.
        val customView = inflater.inflate(getLayoutResource(), null)
        setupBasicProgressView(customView)
        // Labels are configured only for a determinate horizontal bar. In every other case,
        // md_label and md_minMax keep the visibility the layout gives them.
        if (progressStyleHorizontal && !indeterminate) {
            setupHorizontalLabelView(customView)
        }
        return customView
    }

    @LayoutRes
    fun getLayoutResource() =
        if (progressStyleHorizontal) {
            R.layout.dialog_progress_indeterminate_horizontal
        } else {
            R.layout.dialog_progress_indeterminate
        }

    fun setupBasicProgressView(customView: View) {
        val bar = customView.findViewById<ProgressBar>(com.dorbenor.android.camera.R.id.md_progress)
        bar.isIndeterminate = indeterminate
        // Only the determinate progress drawable is tinted; a bar without one gets no tint.
        bar.progressDrawable?.setTint(progressColor)
        bar.max = max

        // The message view is made visible only when a message was set. Otherwise it keeps the
        // layout's visibility.
        content?.let { msg ->
            val contentTextView = customView.findViewById<TextView>(com.dorbenor.android.camera.R.id.md_content)
            contentTextView?.text = msg
            contentTextView?.visibility = View.VISIBLE
        }
    }

    fun setupHorizontalLabelView(customView: View) {
        val horizontalLabelTextView = customView.findViewById<TextView>(R.id.md_label)
        val horizontalMinMaxTextView = customView.findViewById<TextView>(R.id.md_minMax)
        horizontalLabelTextView?.visibility = if (showMinMax) View.VISIBLE else View.GONE
        horizontalMinMaxTextView?.visibility = if (showMinMax) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Shared by every dialog and created for the default locale on first use. NumberFormat is
         * not synchronized, so updates belong on one thread.
         */
        private val progressPercentFormat: NumberFormat = NumberFormat.getPercentInstance()

        /**
         * Does nothing when the custom view has no md_progress bar. Label lookups go through the
         * dialog's view and are skipped when absent.
         */
        fun MaterialDialog.updateProgress(progress: Int) {
            val bar: ProgressBar? = getCustomView().findViewById(com.dorbenor.android.camera.R.id.md_progress)
            bar?.let {
                it.progress = progress
                val labelView = view.findViewById<TextView>(R.id.md_label)
                // Reads the progress back from the bar, so the text shows the value the bar kept.
                // For example, 50 of max 200 gives 0.25, shown as 25% in an English locale, and
                // the count label reads 50/200. A max of 0 makes the ratio not a number.
                labelView?.text = progressPercentFormat.format(
                    it.progress.toFloat() / it.max.toFloat()
                )
                val minMaxView = view.findViewById<TextView>(R.id.md_minMax)
                minMaxView?.text = String.format("%d/%d", it.progress, it.max)
            }
        }
    }

}
