/*
 * Builds the Android views for a form of dynamic attributes, one view per schema path, and reads
 * the entered values back. Value fields are created per attribute kind: currency picker, date
 * picker, numeric field, text field, boolean switch, or a read-only list for collections. Each
 * value view is stored in viewMap under the path's fullPath, and each label view in
 * displayViewMap. buildValueType and displayViolations later look up viewMap, so a path must be
 * built before it is read or validated. Read-only sources render locked, and unlocking through the
 * confirmation dialog enables the field and hides the lock icon on the label registered for the
 * same path.
 */
package com.dorbenor.android.views.dynamicattributes

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.core.extension.toJavaDate
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.Util
import com.dorbenor.android.utils.extensions.autoAddSeparators
import com.dorbenor.android.utils.extensions.onTextChanged
import com.dorbenor.android.utils.extensions.setAllowedCharsForNegativeNumericKeyboard
import com.dorbenor.android.utils.extensions.setBlurred
import com.dorbenor.android.utils.extensions.showDisabled
import com.dorbenor.android.utils.extensions.showEnabled
import com.dorbenor.android.views.documents.viewslice.SelectCLCurrencyDialog
import com.dorbenor.android.views.documents.viewslice.SelectDocDateDialog
import com.dorbenor.android.views.dorbenorEditText.DorbenorTextField
import com.dorbenor.android.views.layouts.branded.BrandedSwitch
import com.dorbenor.shared.clients.extensions.isAmountType
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.helpers.AttributeFactory
import com.dorbenor.shared.clients.helpers.EditableViewProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.soywiz.klock.Date

import io.dorbenor.dynamicAttributes.shared.combinedAttributes.AmountSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.BankAccountSchema
import io.dorbenor.dynamicAttributes.shared.instanceTypes.AttributeSource
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ListAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.SetAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.utils.DynamicAttributePath
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.enums.Currency
import io.dorbenor.shared.utils.SharedStringUtil
import io.dorbenor.shared.validation.Violation

/**
 * Holds per-form state in its two maps. Pickers only open when the context resolves to a
 * FragmentActivity (see launchDialog).
 */
class EditableViewProviderImpl(val context: Context) : EditableViewProvider {

    /**
     * Label views keyed by fullPath, filled by buildDisplayValueView. The unlock callbacks read
     * this map to hide the matching lock icon; building the same path again replaces the entry.
     */
    val displayViewMap = hashMapOf<String, View>()

    /**
     * Value views keyed by fullPath, which is what buildValueType reads back from. For enumeration
     * and date fields the stored view is the inner title TextView, not the row; numeric and text
     * fields store the DorbenorTextField, and checkboxes store the switch. Collection views are
     * not stored here, so buildValueType returns null for those paths.
     */
    val viewMap = hashMapOf<String, View>()

    /**
     * Only attributes whose displayHints contain "CURRENCY" get a parsed value and a click
     * handler; any other enumeration yields a row with no click action and an untouched title.
     */
    override fun buildEnumerationField(
        path: DynamicAttributePath<*>,
        attributeValue: ValueAttribute<*>?
    ): View {
        val attribute = path.attribute as DynamicValueType<*>
        val layoutInflater = LayoutInflater.from(context)

        var currency: Currency? = null
        val layout = layoutInflater.inflate(
            R.layout.layout_edit_arrow_item,
            null
        ) as LinearLayout
        val tvTitle = layout.findViewById<TextView>(R.id.label_txt)
        val txtHelpText = layout.findViewById<TextView>(R.id.txt_help_text)
        // Captured by the click lambda and read at click time, so setting it to true further down,
        // after the listener is installed, still locks the row.
        var disabled = false
        if (attribute.displayHints.contains("CURRENCY")) {
            if (attributeValue != null) {
                // If the value's class cannot be resolved, the exception is logged and the value
                // is treated as absent.
                val valueText = try {
                    attributeValue.value.toString()
                } catch (cne: ClassNotFoundException) {
                    log(cne)
                    null
                }
                if (valueText != null) {
                    // valueOf throws for a name that is not a Currency constant; that case leaves
                    // currency null and the title keeps its layout default.
                    currency = try {
                        Currency.valueOf(valueText)
                    } catch (ex: Exception) {
                        null
                    }
                }
            }
            currency?.let {
                tvTitle.text = it.name
            }
            layout.setOnClickListener {
                if (disabled) {
                    showUnlockConfirmationDialog(context) {
                        disabled = false
                        layout.setBlurred(false)
                        txtHelpText.visibility = View.GONE
                        hideLockIconFromLabel( displayViewMap[path.fullPath])
                    }
                }
                else {
                    // The preselection comes from the title text, so it reflects the last pick
                    // rather than the initial value. Text that is not a Currency name opens the
                    // dialog with nothing preselected.
                    val selectedCurrency = try {
                        Currency.valueOf(tvTitle.text.toString())
                    } catch (ex: Exception) {
                        null
                    }
                    val dialog =
                        SelectCLCurrencyDialog.newInstance(
                            Currency.values(),
                            selectedCurrency
                        )
                    val listener = object : SelectCLCurrencyDialog.ActionListener {
                        override fun onCurrencySelected(currency: Currency) {
                            tvTitle.text = currency.name
                        }
                    }
                    dialog.listener = listener
                    launchDialog(dialog, "SelectCLCurrencyDialog")
                }
            }
        }
        // The source styling below runs for every enumeration, not just currencies. With a null
        // source the row is neither blurred nor locked.
        layout.tag = path.fullPath
        if(attributeValue != null) {
            attributeValue.source?.let {
                if(it.readOnly) {
                    // The e-invoice help text is shown only when a read-only source is
                    // AttributeSource.E_INVOICE. Other read-only sources are locked without any
                    // help text.
                    if (it == AttributeSource.E_INVOICE) {
                        txtHelpText.visibility = View.VISIBLE
                        txtHelpText.text = ResourceHelper.get(R.string.filled_from_e_invoice)
                    }
                    disabled = true
                    layout.setBlurred(true)
                } else {
                    layout.setBlurred(false)
                }
            }
        }
        // Registering the title means its text is the value read back. The numeric field's
        // debounce also writes into this same TextView when it is the currency sibling of an
        // amount.
        addToMap(path, tvTitle)
        return layout
    }

    /**
     * Chooses the label layout by attribute kind. Composition types with a concreteType, such as
     * amounts, get the combined layout; other compositions get a plain header; value types get the
     * single-attribute layout.
     */
    override fun buildDisplayValueView(path: DynamicAttributePath<*>, localizedDisplayValue: String, isReadOnly: Boolean): View {
        val layoutInflater = LayoutInflater.from(context)
        val attribute = path.attribute
        val view = when (attribute) {
            is DynamicCompositionType<*> -> {
                // This is to show whether we'll have to show a combined attribute (like amount with value + currency) or a composed attribute (like address with street + postal code + ...)
                // If there is no concrete type, we have a composed one
                if(attribute.concreteType != null) {
                    layoutInflater.inflate(R.layout.document_dynamic_combined_attribute, null)
                } else {
                    layoutInflater.inflate(R.layout.document_composed_attribute_header, null)
                }
            }
            else -> {
                layoutInflater.inflate(
                    R.layout.document_dynamic_attribute, null
                )
            }
        }
        val tvTitle = view.findViewById<TextView>(R.id.attribute_title)
        val ivLock =  view.findViewById<ImageView>(R.id.iv_lock)
        // IBAN and BIC labels are fully uppercased; every other label only has its first letter
        // capitalized.
        if (attribute?.key == BankAccountSchema.IBAN.key || attribute?.key ==
            BankAccountSchema.BIC.key
        ) {
            tvTitle.text = localizedDisplayValue.uppercase()
        } else {
            tvTitle.text = SharedStringUtil.capitalize(localizedDisplayValue)
        }
        // The safe call tolerates layouts without an iv_lock view. The lock is shown only for
        // read-only attributes that also have a non-empty label.
        ivLock?.visibility = if (isReadOnly && tvTitle.text.isNotEmpty())  {
            View.VISIBLE
        } else{
            View.GONE
        }
        // The tag goes on the title view, while the whole inflated view is what gets registered.
        tvTitle.tag = path.fullPath
        addToDisplayViewMap(path, view)
        return view
    }

    fun addToMap(path: DynamicAttributePath<*>, view: View){
        viewMap[path.fullPath] =  view
    }

    fun addToDisplayViewMap(path: DynamicAttributePath<*>, view: View) {
        displayViewMap[path.fullPath] = view
    }

    /**
     * Shows a dialog fragment only if no fragment with the same tag is already visible, so
     * repeated taps do not stack pickers. When the context does not resolve to a FragmentActivity,
     * nothing is shown.
     */
    fun launchDialog(frg: DialogFragment, tag: String) {
        val activity = Util.getActivity(context)
        if (activity is FragmentActivity) {
            val fm = activity.supportFragmentManager
            //Prevents initializing duplicate dialog msgs.
            val dialogFragment: Fragment? = fm.findFragmentByTag(tag)
            if (dialogFragment == null || !dialogFragment.isVisible)
                frg.show(fm, tag)
        }
    }

    /**
     * List and Set values are rendered as a read-only collection; any other value gets a tappable
     * row that opens a date picker.
     */
    override fun buildDateTextField(
            path: DynamicAttributePath<*>,
            valueAttribute: ValueAttribute<*>?
    ): View {
        return if (valueAttribute is ListAttribute<*> || valueAttribute is SetAttribute<*>) {
            getCollectionView(path, valueAttribute)
        }else {
            val layoutInflater = LayoutInflater.from(context)
            val layout = layoutInflater.inflate(R.layout.layout_edit_arrow_item, null) as LinearLayout
            val tvTitle = layout.findViewById<TextView>(R.id.label_txt)
            val txtHelpText = layout.findViewById<TextView>(R.id.txt_help_text)
            // Clears all four compound drawables on the title of the shared arrow-item layout.
            tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            valueAttribute?.value?.let {
                // The value must be a klock Date; any other type throws a ClassCastException here.
                tvTitle.text = DateUtil.format((it as Date).toJavaDate())
            }
            layout.tag=path.fullPath
            var disabled = false
            valueAttribute?.source?.let {
                if(it.readOnly){
                    disabled = true
                    layout.setBlurred(true)
                    if (it == AttributeSource.E_INVOICE) {
                        txtHelpText.visibility = View.VISIBLE
                        txtHelpText.text = ResourceHelper.get(R.string.filled_from_e_invoice)
                    }
                } else {
                    layout.setBlurred(false)
                }
                // Focusability follows the source's read-only flag; with a null source it stays at
                // the layout default.
                tvTitle.isFocusable = !it.readOnly
            }


            layout.setOnClickListener {
                if(disabled){
                    showUnlockConfirmationDialog(context) {
                        disabled = false
                        layout.setBlurred(false)
                        txtHelpText.visibility = View.GONE
                        hideLockIconFromLabel(displayViewMap[path.fullPath])
                    }
                } else {
                    // The picker is seeded with whatever date is currently displayed, parsed back
                    // through DateUtil.
                    val date = tvTitle.text.toString().let {
                        DateUtil.toDate(it)
                    }
                    val dialog = SelectDocDateDialog.newInstance(date)
                    val listener = object : SelectDocDateDialog.ActionListener {
                        override fun onDateSelected(date: java.util.Date?) {
                            // A null selection sets the title to null, which a TextView shows as
                            // empty text, so the value reads back as cleared.
                            tvTitle.text = date?.let { DateUtil.format(it) }
                        }
                    }
                    dialog.listener = listener
                    launchDialog(dialog, "SelectDocDateDialog")
                }
            }
            addToMap(path, tvTitle)
            layout
        }
    }

    /**
     * Non-collection values become a DorbenorTextField with a signed decimal keyboard. Its text
     * changes keep the sibling currency field of an amount in step.
     */
    override fun buildNumericTextField(path: DynamicAttributePath<*>, valueAttribute: ValueAttribute<out Number>?): View {
        val attribute = path.attribute as DynamicValueType<*>
        val layout = if (valueAttribute is ListAttribute<*> || valueAttribute is SetAttribute<*>) {
            getCollectionView(path, valueAttribute)
        } else {
            val layout = getEditText()
            val editView = layout.editView
            val handler =  Handler(Looper.getMainLooper())
            var runnable: Runnable? = null
            if (editView != null) {
                // getValueOrEmpty supplies the raw value, which is formatted for display inside
                // Util's scope.
                editView.setText(with(Util) { ViewProviderUtilKt.getValueOrEmpty(valueAttribute).formatDecimalToString() })
                editView.setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                // Passed to autoAddSeparators: 2 for DOUBLE attributes and 0 for all other numeric
                // types.
                val separatorPositions: Int =
                        if (attribute.valueType == AttributeValueType.DOUBLE) 2 else 0
                editView.setAllowedCharsForNegativeNumericKeyboard()
                editView.autoAddSeparators(separatorPositions)

                // Each keystroke cancels the pending runnable and schedules a new one 500 ms later
                // on the main looper, so the sibling update runs only after typing pauses.
                editView.onTextChanged {
                    runnable?.let { it1 ->  handler.removeCallbacks(it1) }
                    // Debounced: fill or clear the sibling currency field to match the amount
                    runnable = Runnable {
                        // Derives the sibling path by replacing the last segment. For
                        // "invoice.total.value", lastIndexOf('.') is 13, so lastIndex is 14, the
                        // prefix is "invoice.total.", and the result is "invoice.total." plus the
                        // CURRENCY key. A path with no dot gives lastIndex 0, which yields just
                        // the key.
                        val lastIndex = path.fullPath.lastIndexOf('.') + 1
                        val currencyPath = path.fullPath.substring(0, lastIndex) + AmountSchema.CURRENCY.key
                        viewMap[currencyPath]?.let { view ->
                            if(view is TextView){
                                // A non-empty amount with an empty currency gets the first
                                // declared Currency constant. An emptied amount clears the
                                // currency. In all other cases the existing currency is kept.
                                if(it.isNotEmpty() && view.text.isEmpty()) {
                                    view.text = Currency.values()[0].name
                                } else if(it.isEmpty() && view.text.isNotEmpty()){
                                    view.text = ""
                                }
                            }
                        }
                    }
                    handler.postDelayed(runnable!!, 500)
                }
            }
            layout.tag = path.fullPath
            valueAttribute?.source?.let {
                if (it.readOnly) {
                    // A read-only source locks the field visually; the click listener below then
                    // treats the field as locked whenever layout.isEnabled is false.
                    layout.appearAsDisabled()
                    layout.showDisabled()
                    if (it == AttributeSource.E_INVOICE) {
                        layout.setHelpText(ResourceHelper.get(R.string.filled_from_e_invoice))
                    }
                } else {
                    layout.setAsEnabled()
                }
            }
            // Clicks only prompt for unlocking while the field is disabled; on an enabled field
            // the listener does nothing.
            editView?.setOnClickListener {
                if(!layout.isEnabled){
                    showUnlockConfirmationDialog(context) {
                        layout.setAsEnabled()
                        layout.showEnabled()
                        layout.setHasFocus(true)
                        layout.setHelpText(null)
                        hideLockIconFromLabel(displayViewMap[path.fullPath])
                    }
                }
            }
            addToMap(path, layout)
            layout
        }
        return layout
    }



    /**
     * Renders every item eagerly, using CollectionViewAdapter only as an item-view factory. Throws
     * IllegalArgumentException for non-value attributes. A value that is not a ListAttribute is
     * cast as a Set, so a null valueAttribute fails at the non-null assertion.
     */
    fun getCollectionView(
        path: DynamicAttributePath<*>,
        valueAttribute: ValueAttribute<*>?
    ): LinearLayout {

        require(path.attribute is DynamicValueType<*>)
        val layout: LinearLayout = LinearLayout(context)
        layout.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        layout.orientation = LinearLayout.VERTICAL
        layout.isFocusable = true
        layout.isClickable = true

        val adapter = if (valueAttribute is ListAttribute<*>) {
            CollectionViewAdapter((valueAttribute.value as List<Any?>), true)
        } else {
            CollectionViewAdapter((valueAttribute!!.value as Set<Any?>), true)
        }
        for (i in 0 until adapter.count) {
            layout.addView(adapter.getView(i, null, layout))
        }
        return layout
    }

    /**
     * The root of document_text_attribute must be a DorbenorTextField; otherwise this cast throws.
     */
    fun getEditText(): DorbenorTextField {
        val view = LayoutInflater.from(context).inflate(
            R.layout.document_text_attribute, null)
        return view as DorbenorTextField
    }


    /**
     * A null value or null inner value leaves the switch unchecked.
     */
    override fun buildCheckbox(
        path: DynamicAttributePath<*>,
        valueAttribute: ValueAttribute<Boolean>?
    ): View {
        val inflater = LayoutInflater.from(context)
        val switch = inflater.inflate(R.layout.document_boolean_attribute, null) as BrandedSwitch
        valueAttribute?.let {
            switch.isChecked = it.value ?: false
        }


        switch.tag = path.fullPath
        var disabled = false

        valueAttribute?.source?.let {
            if (it.readOnly) {
                // Read-only switches are disabled and blurred; the disabled flag makes the click
                // listener prompt for unlocking instead.
                switch.setIsEnabled(false)
                switch.setBlurred(true)
                disabled = true
            } else {
                switch.setBlurred(false)
            }
        }


        switch.setOnClickListener {
            if (disabled) {
                showUnlockConfirmationDialog(context) {
                    disabled = false
                    switch.setIsEnabled(true)
                    switch.setBlurred(false)
                    hideLockIconFromLabel(displayViewMap[path.fullPath])
                }
            }
        }
        addToMap(path, switch)
        return switch
    }
    /**
     * Same structure as the numeric field, but without input type, separators or debounce, and
     * here the inner edit view is also disabled for read-only sources.
     */
    override fun buildTextField(
            path: DynamicAttributePath<*>,
            valueAttribute: ValueAttribute<*>?
    ): View {

        return if (valueAttribute is ListAttribute<*> || valueAttribute is SetAttribute<*>) {
            getCollectionView(path, valueAttribute)
        }
        else {
            val layout = getEditText()
            val editView = layout.editView
            editView?.setText(ViewProviderUtilKt.getValueOrEmpty(valueAttribute))
            layout.tag = path.fullPath

            valueAttribute?.source?.let { source ->
                val enabled = !source.readOnly
                editView?.isEnabled = enabled
                if(enabled){
                    layout.setAsEnabled()
                } else {
                    layout.appearAsDisabled()
                    layout.showDisabled()
                    if (source == AttributeSource.E_INVOICE) {
                        layout.setHelpText(ResourceHelper.get(R.string.filled_from_e_invoice))
                    }
                }
            }
            editView?.setOnClickListener {
                if(!layout.isEnabled){
                    showUnlockConfirmationDialog(context) {
                        layout.setAsEnabled()
                        layout.showEnabled()
                        layout.setHasFocus(true)
                        layout.setHelpText(null)
                        hideLockIconFromLabel(displayViewMap[path.fullPath])
                    }
                }
            }
            addToMap(path, layout)
            layout
        }
    }

    /**
     * Violations are matched to fields by exact equality of violation.path with the registered
     * fullPath.
     */
    override fun displayViolations(
            violations: List<Violation>,
            keyOfCurrentSchema: String
    ) {
        violations.forEach { violation ->
            val view = viewMap[violation.path]
            // Only DorbenorTextField views can show a violation. Violations for other view types, or
            // for paths with no registered view, are ignored.
            if(view is DorbenorTextField) {
                view.setError(violation.message, true)
            }

        }
    }

    /**
     * Returns null when the path has no registered view, for example collections or paths that
     * were never built. Otherwise ViewProviderUtilKt extracts the raw value from the view, and
     * AttributeFactory wraps it.
     */
    override fun buildValueType(path: DynamicAttributePath<*>): ValueAttribute<*>? {
        require(path.attribute is DynamicValueType<*>)
        val attribute = path.attribute
        var value: ValueAttribute<*>? = null
        if(viewMap.containsKey(path.fullPath)) {
            val view = viewMap[path.fullPath]
            val attributeValue = ViewProviderUtilKt.getValue(attribute, view)
            value = AttributeFactory.getAttributeValue(attribute, attributeValue)
        }
        return value
    }

    /**
     * With a label view, the value views go into its attribute_value_container. Without one, the
     * value views are placed at the end of a new row.
     */
    override fun buildView(
        path: DynamicAttributePath<*>, displayValueView: View?, valueViews: List<View>): View {
        if (displayValueView != null) {
            val container = displayValueView.findViewById<LinearLayout>(R.id.attribute_value_container)
            if (path.attribute is DynamicValueType<*>) {
                val valueType = path.attribute
                // A lone boolean switch takes over the label text, and the separate title is
                // hidden so the text appears only once.
                if (valueType.valueType == AttributeValueType.BOOLEAN && valueViews.size == 1) {
                    (valueViews[0] as BrandedSwitch).let {
                        (displayValueView.findViewById<TextView>(R.id.attribute_title)).apply {
                            it.text = text
                            visibility = View.GONE
                        }
                    }
                }
            }

            var layoutParams: LinearLayout.LayoutParams? = null
            if (path.attribute is DynamicCompositionType<*>) {
                val compositionAttribute = path.attribute
                // Amounts lay their parts side by side with a plus divider and equal weights of
                // 100 / count, computed in integer division. Two views get 50 each; three get 33
                // each. This expects at least one value view, since 100 / 0 throws.
                if (compositionAttribute.isAmountType()) {
                    container.orientation = LinearLayout.HORIZONTAL
                    container.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                    container.dividerDrawable = ResourceHelper.getDrawable(R.drawable.ic_plus)
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        (100/valueViews.size).toFloat()
                    )
                }
            }
            valueViews.forEach { view ->
                layoutParams?.let {
                    view.layoutParams = it
                }
                container.addView(view)
            }

            return displayValueView
        } else {
            val layout = RelativeLayout(context)
            layout.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            var lp = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)

            lp = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            // Views added below are aligned to the parent's end edge.
            lp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
            // A single view is added directly; several are stacked vertically inside a
            // LinearLayout that takes the same end alignment.
            if (valueViews.size == 1) {
                layout.addView(valueViews[0], lp)
            } else {
                val layout1 = LinearLayout(context)
                layout1.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                layout1.orientation = LinearLayout.VERTICAL
                valueViews.forEach {
                    layout1.addView(it)
                }
               layout.addView(layout1, lp)
           }
            return layout
        }
    }

    /**
     * Stacks the optional header above the child views in a vertical, full-width column, in list
     * order.
     */
    override fun buildComposedView(displayValueView: View?, childViews: List<View>): View {
        val layout = LinearLayout(context)
        layout.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layout.orientation = LinearLayout.VERTICAL
        displayValueView?.let {
            layout.addView(displayValueView)
        }
        childViews.forEach {
            layout.addView(it)
        }
        return layout
    }

    /**
     * The positive button runs onUnlocked and then dismisses. Cancel, back or an outside tap only
     * dismiss, so the field stays locked.
     */
    fun showUnlockConfirmationDialog(context: Context, onUnlocked: () -> Unit) {
        MaterialAlertDialogBuilder(context, R.style.AlertDialogMaterialTheme)
            .setTitle(R.string.unlock_confirmation_title)
            .setMessage(R.string.unlock_confirmation)
            .setPositiveButton(R.string.unlock_button_text) { dialog, _ ->
                onUnlocked.invoke()
                dialog.dismiss()
            }.setNegativeButton(com.dorbenor.android.camera.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }.setCancelable(true)
            .show()
    }

    /**
     * Does nothing when the label view is null or has no iv_lock child.
     */
    fun hideLockIconFromLabel(view: View?) {
        view?.findViewById<ImageView>(R.id.iv_lock)?.apply {
            visibility = View.GONE
        }
    }

}
