/*
 * Builds a summary block for a dropdown answer: a title, the selected values one per line, and a
 * toggle link. Lists of five or fewer show every value with no link. Longer lists start with the
 * first five plus a link that switches between the full list and those five. `isCollapsed` holds
 * the current state, and the click handler reads it before flipping it.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutRequestActionDynDropdownSummaryViewBinding

import io.dorbenor.shared.utils.SharedStringUtil

class RequestActionDropdownSummaryView(context: Context, title: String, val values: List<String>, val isMultiSelect: Boolean) : ConstraintLayout(context) {
    companion object

    val binding: LayoutRequestActionDynDropdownSummaryViewBinding
    var isCollapsed = true

    init {
        binding = LayoutRequestActionDynDropdownSummaryViewBinding.inflate(LayoutInflater.from(context),
                this, true)

        // For multi-select, the title gets the formatted count appended; three values insert 3
        // into the `dropdown_summary_selected_count` string.
        binding.titleTxt.text = title + if(isMultiSelect) " ${String.format(ResourceHelper.get(R.string.dropdown_summary_selected_count), values.size)}" else ""
        setShowMoreText()
        setShowMoreVisibility()
        binding.showMoreTxt.setOnClickListener { onShowMoreClicked() }
        // Short lists are shown in full at once; long lists start collapsed.
        populateItems(!shouldCollapse())
    }

    fun setShowMoreVisibility() {
        binding.showMoreTxt.visibility = if (shouldCollapse()) View.VISIBLE else View.GONE
    }

    fun shouldCollapse(): Boolean {
        return values.size > 5
    }

    fun setShowMoreText() {
        // While collapsed the link shows the hidden count; eight values give 8 - 5 = 3.
        binding.showMoreTxt.text = if (isCollapsed) String.format(ResourceHelper.get(R.string.dropdown_smmary_load_more_options), values.size - 5) else SharedStringUtil.capitalizeFirstLetter(ResourceHelper.get(R.string.show_less))
    }

    fun onShowMoreClicked() {
        // The old `isCollapsed` value is used first, so a collapsed view expands to every value,
        // and only then is the flag flipped.
        populateItems(isCollapsed)
        isCollapsed = !isCollapsed
        setShowMoreText()
    }

    fun populateItems(showAll: Boolean) {
        val builder = StringBuilder()
        // Index 4 means the first five values. This branch runs only for lists longer than five,
        // so index 4 always exists. An empty list gives 0..-1, which adds no lines.
        val lastIndex = if(showAll) values.lastIndex else 4

        for(counter in 0..lastIndex){
            builder.append(values[counter])

            if(counter != lastIndex){
                builder.append("\n")
            }
        }

        binding.valueTxt.text = builder.toString()
    }
}
