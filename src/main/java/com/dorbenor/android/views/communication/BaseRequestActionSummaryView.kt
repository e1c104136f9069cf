/*
 * Builds a read-only summary of one requested action inside this vertical layout. Construction
 * decides whether the edit control is shown. bind() then fetches the pre-filled response type
 * asynchronously and passes it to renderSummary, together with the result the task helper has
 * stored for it. The base renderSummary clears the attribute container, sets the step header and
 * adds a title row only when a result exists. Subclasses can override it and call the render
 * helpers. Each helper inflates one row layout and appends it to the container it is given, so
 * rows appear in the order the helpers are called.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutRequestActionSummaryBasicItemBinding
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.views.layouts.branded.BrandedTextAutoLinkView
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.ConstraintType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrValidValues
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

abstract class BaseRequestActionSummaryView(
        context: Context,
        val company: Company?,
        val requestedAction: RequestedAction,
        val actionTaskHelper: ExtendedActionTaskHelper,
        val i18NHelper: I18NHelper,
        val isEditAllowed: Boolean
) : LinearLayout(context), RequestedActionSummaryViewFactory.SummaryView {

    /**
     * The binding is inflated with attachToParent set to true, so the basic item layout is added
     * to this LinearLayout during construction. It is declared before init, so it is already set
     * when init reads it.
     */
    val binding = LayoutRequestActionSummaryBasicItemBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        with(binding) {
            // The edit control is VISIBLE only when editing is allowed, the requested action is
            // not readOnly and its response type is not readOnly. Every other combination gives
            // GONE.
            editTxt.visibility = when {
                isEditAllowed && !requestedAction.readOnly -> {
                    // The !! throws during construction if the helper has no response type for an
                    // editable action.
                    val responseDynamicType = actionTaskHelper.getResponseType(requestedAction)!!
                    when {
                        responseDynamicType.readOnly -> View.GONE
                        else -> View.VISIBLE
                    }
                }
                else -> View.GONE
            }
        }
    }

    override fun bind() {
        // A null pre-filled type makes the !! throw inside the success callback. Failures reported
        // by execute go only to log. The result is looked up with the type as the key, and a
        // missing entry gives null.
        actionTaskHelper.getPreFilledResponseTypeByKey(requestedAction.key).execute({ preFilledResponseType ->
            renderSummary(requestedAction, preFilledResponseType!!, actionTaskHelper.results[preFilledResponseType])
        }, { log(it) })
    }

    /**
     * The base version does not use dynamicType. Clearing the container first means a repeated
     * bind replaces the rows instead of adding a second copy. A null result leaves only the
     * header.
     */
    open fun renderSummary(requestedAction: RequestedAction, dynamicType: DynamicType<*>, result: Any?) {
        with(binding) {
            attributeContainer.removeAllViews()
            headerTxt.text = requestedAction.stepTitle
            result?.also {
                renderTitle(attributeContainer, requestedAction.title, requestedAction.description)
            }
        }
    }

    fun renderFieldDescription(attributeContainer: ViewGroup, dynamicType: DynamicType<*>) {
        // A null, empty or whitespace-only field description adds no row.
        dynamicType.fieldDescription?.takeUnless { it.isBlank() }?.also { fieldDescription ->
            renderSection(attributeContainer, fieldDescription)
        }
    }

    override fun setEditClickListener(listener: OnClickListener) {
        binding.editTxt.setOnClickListener(listener)
    }

    fun renderEmptyStep(attributeContainer: ViewGroup) {
        // Inflating against the container with attachToRoot set to false gives the row the
        // container's layout params, and addView then attaches it once.
        attributeContainer.addView(LayoutInflater.from(context).inflate(R.layout.layout_summary_empty_step_item, attributeContainer, false))
    }

    fun renderSection(attributeContainer: ViewGroup, title: String) {
        LayoutInflater.from(context).inflate(R.layout.layout_summary_section_item, attributeContainer, false).also { view ->
            view.findViewById<TextView>(R.id.title_txt).text = title
            attributeContainer.addView(view)
        }
    }

    fun renderSectionDesc(attributeContainer: ViewGroup, desc: String) {
        LayoutInflater.from(context).inflate(R.layout.layout_summary_section_desc_item, attributeContainer, false).also { view ->
            view.findViewById<BrandedTextAutoLinkView>(R.id.desc_txt).apply {
                setBrandedText(desc)
            }
            attributeContainer.addView(view)
        }
    }

    fun renderInfo(attributeContainer: ViewGroup, text: String) {
        LayoutInflater.from(context).inflate(R.layout.layout_summary_info_item, attributeContainer, false).also { view ->
            view.findViewById<BrandedTextAutoLinkView>(R.id.title_txt).apply {
                setBrandedText(text)
            }
            attributeContainer.addView(view)
        }
    }

    fun renderPrimitiveValue(attributeContainer: ViewGroup, title: String, value: String?) {
        // Delegates to the multiline row, so a null value with a title still adds a row that shows
        // only the title.
        renderMultilineValue(attributeContainer, title, value)
    }

    fun renderPrimitiveBooleanValue(attributeContainer: ViewGroup, title: String, desc: String?, value: Boolean?) {
        LayoutInflater.from(context).inflate(R.layout.layout_summary_boolean_value_item, attributeContainer, false).also { view ->
            view.findViewById<TextView>(R.id.title_txt).apply { text = title }
            // Only true keeps the layout's own icon. Both false and null switch it to the empty
            // checkbox.
            if (value != true)
                view.findViewById<ImageView>(R.id.iv_chk).setImageResource(R.drawable.ic_checkbox_empty)
            // The description view is changed only for a non-empty text. Otherwise it keeps the
            // visibility set in the layout.
            desc?.takeIf { it.isNotEmpty() }?.also {
                view.findViewById<BrandedTextAutoLinkView>(R.id.desc_txt).apply {
                    setBrandedText(it)
                    visibility = View.VISIBLE
                }
            }
            attributeContainer.addView(view)
        }
    }

    fun renderMultilineValue(attributeContainer: ViewGroup, title: String?, value: String?) {
        // Nothing is added when both are null. For example, title "Name" with value null adds a
        // row whose value text keeps its layout visibility.
        if (title == null && value == null) return
        LayoutInflater.from(context).inflate(R.layout.layout_summary_multiline_value_item, attributeContainer, false).also { view ->
            val titleTextView = view.findViewById<TextView>(R.id.title_txt)
            val valueTextView = view.findViewById<TextView>(R.id.value_txt)
            title?.also {
                titleTextView.text = title
                titleTextView.visibility = View.VISIBLE
            }
            value?.also {
                valueTextView.text = value
                valueTextView.visibility = View.VISIBLE
            }
            attributeContainer.addView(view)
        }
    }

    fun renderTitle(attributeContainer: ViewGroup, title: String?, desc: String?) {
        // A null or blank title adds nothing, even when a description is given.
        if (title.isNullOrBlank()) return
        LayoutInflater.from(context).inflate(R.layout.layout_summary_title_item, attributeContainer, false).also { view ->
            val titleTextView = view.findViewById<TextView>(R.id.title_txt)
            title.also {
                // isNullOrBlank has already excluded null, so title is smart-cast to String here.
                titleTextView.text = title
            }
            desc?.takeIf { it.isNotBlank() }?.also {
                view.findViewById<BrandedTextAutoLinkView>(R.id.desc_txt).apply {
                    setBrandedText(it)
                    visibility = View.VISIBLE
                }
            }
            attributeContainer.addView(view)
        }
    }

    /**
     * Appends three parts in order. First comes a header row with 8dp of top padding. Then a
     * single option row with the check-circle icon, only when value is non-null. Last comes an
     * info line filled with the number of valid values.
     */
    fun renderRadioListValue(attributeContainer: ViewGroup, title: String, dynamicValueType: DynamicValueType<*>, value: Any?) {
        val context = this.context
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.layout_summary_info_item, attributeContainer, false).also { multiChoiceTitleView ->
            val titleView = multiChoiceTitleView.findViewById<BrandedTextAutoLinkView>(R.id.title_txt)
            multiChoiceTitleView.setPadding(0, getIntPxForDp(8f), 0, 0)
            titleView.setBrandedText(title)
            attributeContainer.addView(multiChoiceTitleView)
        }
        if (value != null) layoutInflater.inflate(R.layout.layout_summary_boolean_value_item, attributeContainer, false).also { optionView ->
            optionView.findViewById<TextView>(R.id.title_txt).text = value.toString()
            optionView.findViewById<ImageView>(R.id.iv_chk).setImageResource(R.drawable.ic_check_circle)
            attributeContainer.addView(optionView)
        }
        val validValuesConstraint = dynamicValueType.constraints.firstOrNull { constraint -> constraint.constraintType == ConstraintType.VALID_VALUES }

        if (validValuesConstraint != null) {
            // The first VALID_VALUES constraint is cast to DynAttrValidValues, so a constraint of
            // another class throws ClassCastException. A null formatted string fails the !!.
            renderInfo(attributeContainer, ResourceHelper.getFormatted(R.string.summary_chosen_info, (validValuesConstraint as DynAttrValidValues).validValues.size)!!)
        }
    }

    fun renderCheckboxListValue(attributeContainer: ViewGroup, title: String, dynamicValueType: DynamicValueType<*>, value: Any?) {
        val context = this.context
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.layout_summary_info_item, attributeContainer, false).also { multiChoiceTitleView ->
            val titleView = multiChoiceTitleView.findViewById<BrandedTextAutoLinkView>(R.id.title_txt)
            multiChoiceTitleView.setPadding(0, getIntPxForDp(8f), 0, 0)
            titleView.setBrandedText(title)
            attributeContainer.addView(multiChoiceTitleView)
        }
        // Normalises the value to a list. A List is used as it is and a Set is copied. Null gives
        // no option rows, and any other value becomes one row of its toString. For example, a set
        // of "a" and "b" gives two rows.
        val selectionList = when (value) {
            is List<*> -> value
            is Set<*> -> value.toList()
            null -> emptyList()
            else -> listOf<Any?>(value.toString())
        }
        selectionList.forEach { selection ->
            layoutInflater.inflate(R.layout.layout_summary_boolean_value_item, attributeContainer, false).also { optionView ->
                optionView.findViewById<TextView>(R.id.title_txt).text = selection.toString()
                attributeContainer.addView(optionView)
            }
        }
        val validValuesConstraint = dynamicValueType.constraints.firstOrNull { constraint -> constraint.constraintType == ConstraintType.VALID_VALUES }
        if (validValuesConstraint != null) {
            // The format gets the selected count and then the valid-value count. For example, 2
            // selections out of 5 valid values pass 2 and 5.
            renderInfo(attributeContainer, ResourceHelper.getFormatted(R.string.summary_selected_info, selectionList.size, (validValuesConstraint as DynAttrValidValues).validValues.size)!!)
        }
    }
}
