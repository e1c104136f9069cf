/*
 * Shows each decision option as a selectable card in a RecyclerView, with rows in the key order of
 * the map and a document preview only for options mapped to a non-null document. Binding fills the
 * title and a foldable description, chooses a reject or brand-tinted accept look, and wires the
 * click handlers. Page loading, document taps and selection results all go to the EventListener.
 * The selection is kept in selectedDecision and works as a toggle, and the card's selected look is
 * set only during binding.
 */
package com.dorbenor.android.views.communication

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.layouts.FoldingRobotoTextView
import com.dorbenor.shared.clients.data.model.document.Document

import io.dorbenor.dynamicAttributes.shared.utils.DecisionOption
import io.dorbenor.shared.utils.SharedStringUtil

import java.util.LinkedHashMap

/**
 * brandingColor is a color int that tints the accept icon, the stroke of the accepted card and the
 * show-more toggle text.
 */
class RequestActionDecisionDocsAdapter(
    decisionOptions: LinkedHashMap<DecisionOption, Document?>,
    private val brandingColor: Int,
    var eventListener: EventListener
) : RecyclerView.Adapter<RequestActionDecisionDocsAdapter.CustomViewHolder>() {

    companion object {
        /**
         * The adapter never loads images itself, so loadDocumentPage must render the page into the
         * given ImageView. onOptionSelected receives the new selection, or null after a deselect.
         */
        interface EventListener {
            fun onOptionSelected(decisionOption: DecisionOption?)
            fun onDocumentClick(decisionOption: DecisionOption)
            fun loadDocumentPage(document: Document, documentImageView: ImageView)
        }
    }

    /**
     * Copied into a new LinkedHashMap, so later changes to the caller's map do not change the
     * rows; the iteration order of the keys fixes each row's position.
     */
    var decisionOptions: LinkedHashMap<DecisionOption, Document?> = LinkedHashMap(decisionOptions)

    /**
     * onBindViewHolder compares this with a row's option by key, while setSelectedOption compares
     * it by equality.
     */
    var selectedDecision: DecisionOption? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.decision_doc_item_view, parent, false))
    }

    override fun getItemCount(): Int {
        return decisionOptions.size
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {

        // The keys are turned into a list on every bind to map a position to an option, which
        // costs O(n) per bound row.
        val decisionOption: DecisionOption = decisionOptions.keys.toList()[position]

        holder.decisionTitle.text = decisionOption.title

        // The listener is set again on every bind, so a recycled holder updates the toggle for the
        // row it now shows.
        holder.decisionDesc.setFoldingListener(object : FoldingRobotoTextView.FoldingListener {

            override fun onFoldingRequired(isFoldingRequired: Boolean) {
                // Posted to the view's message queue, so the toggle's visibility changes after the
                // current pass rather than from inside the callback.
                holder.itemView.post {
                    holder.showMoreToggle.visibility = if (isFoldingRequired) View.VISIBLE else View.GONE
                }
            }

            override fun onFolded(isFolded: Boolean) {
                holder.showMoreToggle.text = if (isFolded) SharedStringUtil
                    .capitalizeFirstLetter(ResourceHelper.get(R.string.show_more))
                else SharedStringUtil.capitalizeFirstLetter(ResourceHelper.get(R.string.show_less))
            }
        })

        // A null or blank description hides both the text and its toggle; otherwise
        // onFoldingRequired decides whether the toggle is visible.
        if (decisionOption.description.isNullOrBlank()) {
            holder.decisionDesc.visibility = View.GONE
            holder.showMoreToggle.visibility = View.GONE
        } else {
            holder.decisionDesc.visibility = View.VISIBLE
            holder.decisionDesc.text = decisionOption.description
        }

        // Only the REJECT key uses fixed selector resources; every other key gets selectors tinted
        // with brandingColor, which are built anew on each bind.
        if (decisionOption.key == "REJECT") {
            holder.selectImage.setImageResource(R.drawable.selector_decision_reject_icon)
            holder.optionContainer.setBackgroundResource(R.drawable.selector_decision_reject_card)
        } else {
            holder.selectImage.setImageDrawable(getAcceptIconSelector())
            holder.optionContainer.background = getAcceptCardSelector()
        }

        // A mapped document shows the preview and lets the select icon pick the row as well; a
        // null document hides the preview and turns off the icon's click handling, which leaves
        // the card as the only tap target.
        decisionOptions[decisionOption]?.let {
            holder.documentImageContainer.visibility = View.VISIBLE
            eventListener.loadDocumentPage(it, holder.documentImage)
            holder.documentImage.setOnClickListener {
                eventListener.onDocumentClick(decisionOption)
            }
            holder.selectImage.setOnClickListener {
                setSelectedOption(position)
            }

        } ?: run {
            holder.documentImageContainer.visibility = View.GONE
            holder.selectImage.setOnClickListener(null)
            holder.selectImage.isClickable = false
        }
        holder.optionContainer.setOnClickListener {
            setSelectedOption(position)
        }
        // The card shows as selected when its key matches the key of selectedDecision; it only
        // changes when the row is bound again.
        holder.optionContainer.isSelected = decisionOption.key == selectedDecision?.key
    }

    /**
     * Selected and pressed states show ic_select tinted with brandingColor, and any other state
     * shows it tinted grey. mutate() gives each loaded copy its own state, so one tint does not
     * carry over to the other copy or to other users of the resource.
     */
    fun getAcceptIconSelector(): StateListDrawable {
        val stateListDrawable = StateListDrawable()

        val brandedDrawable = ContextCompat.getDrawable(DorbenorApplication.appContext, R.drawable.ic_select)?.mutate()
        brandedDrawable?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_IN)
        val grayColor = ContextCompat.getColor(DorbenorApplication.appContext, R.color.decision_grey)
        val grayDrawable =
            ContextCompat.getDrawable(DorbenorApplication.appContext, R.drawable.ic_select)?.mutate()
        grayDrawable?.setColorFilter(grayColor, PorterDuff.Mode.SRC_IN)
        stateListDrawable.addState(
            intArrayOf(android.R.attr.state_selected),
            brandedDrawable!!
        )
        stateListDrawable.addState(
            intArrayOf(android.R.attr.state_pressed),
            brandedDrawable
        )
        // StateListDrawable picks the first state set that matches, so the empty fallback set must
        // be added after the selected and pressed entries.
        stateListDrawable.addState(intArrayOf(), grayDrawable!!)
        return stateListDrawable
    }

    fun getAcceptCardSelector(): StateListDrawable {
        val stateListDrawable = StateListDrawable()
        // Only a GradientDrawable gets a 2-pixel stroke in brandingColor; any other drawable type
        // is used as loaded.
        val brandedDrawable = ContextCompat.getDrawable(DorbenorApplication.appContext, R.drawable.accept_card_enabled)?.mutate()
        (brandedDrawable as? GradientDrawable)?.setStroke(
            2,
            brandingColor
        )
        // Not mutated, because it is used unchanged.
        val grayDrawable =
            ContextCompat.getDrawable(DorbenorApplication.appContext, R.drawable.accept_card_disabled)
        stateListDrawable.addState(
            intArrayOf(android.R.attr.state_selected),
            brandedDrawable!!
        )
        stateListDrawable.addState(
            intArrayOf(android.R.attr.state_pressed),
            brandedDrawable
        )
        stateListDrawable.addState(intArrayOf(), grayDrawable!!)
        return stateListDrawable
    }

    /**
     * Tapping the current option clears the selection, and tapping any other option selects it;
     * the listener hears the result either way. Example: with A selected, a tap on A sends null
     * and a tap on B sends B.
     */
    fun setSelectedOption(position: Int) {
        val decisionOption: DecisionOption = decisionOptions.keys.toList()[position]
        selectedDecision = if (selectedDecision == decisionOption) null else decisionOption
        eventListener.onOptionSelected(selectedDecision)
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val documentImageContainer: FrameLayout = view.findViewById(R.id.document_preview_container)
        val documentImage: ImageView = view.findViewById(R.id.document_preview)
        val showMoreToggle: TextView = view.findViewById(R.id.tv_show_more_toggle)
        val decisionTitle: TextView = view.findViewById(R.id.decision_title_txt)
        val decisionDesc: FoldingRobotoTextView = view.findViewById(R.id.decision_desc_txt)
        val selectImage: ImageView = view.findViewById(R.id.select_decision)
        val optionContainer: ConstraintLayout = view.findViewById(R.id.option_container)

        /**
         * This setup does not depend on the row, so it runs once per holder and not on every bind.
         */
        init {
            decisionDesc.showRightDrawable = false
            showMoreToggle.setTextColor(brandingColor)
            showMoreToggle.setOnClickListener {
                // Toggles only when the description is visible and long enough to need folding.
                if (decisionDesc.visibility == View.VISIBLE && decisionDesc.isFoldingRequired()) {
                    decisionDesc.toggleFolding()
                }
            }
        }
    }

    /**
     * Uses the same order as the selectors above: selected, then pressed, then the empty fallback
     * set, which must come last.
     */
    fun buildStateListDrawable(enabled: Drawable, disabled: Drawable): StateListDrawable {
        val sld = StateListDrawable()
        sld.addState(intArrayOf(android.R.attr.state_selected), enabled)
        sld.addState(intArrayOf(android.R.attr.state_pressed), enabled)
        sld.addState(intArrayOf(), disabled)
        return sld
    }
}
