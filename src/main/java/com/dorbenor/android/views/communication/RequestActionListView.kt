/*
 * Shows an editable list attribute of a requested action as a vertical stack of
 * RequestActionListItem rows, one per entry, with optional table calculation fields below the
 * rows. bind() builds the rows from the initial value. Adding a row, deleting a row, or editing
 * inside a row rebuilds the whole list value through getValue() and passes it to eventListener.
 * Minimum and maximum entry counts arrive asynchronously from a validator and control row
 * numbering and whether the add button shows. Violations and error indicators are routed by dotted
 * path, where the segment after the list path picks the row. setResult pushes new values, and
 * optionally a new type, into rows and calculation views that already exist.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.view.children
import androidx.core.view.isVisible

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutRequestActionCompositionListBinding
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.utils.extensions.getCompanyWarningColor
import com.dorbenor.android.utils.extensions.getPrimaryColor
import com.dorbenor.android.utils.extensions.setReadOnly
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.log
import com.google.common.base.Joiner
import com.soywiz.klock.DateTime

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseListAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ListAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicListType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.utils.DynamicAttributePath
import io.dorbenor.dynamicAttributes.shared.validation.constraints.ConstraintSeverity
import io.dorbenor.shared.domain.common.CollectionType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.dorbenor.shared.validation.Violation

/**
 * Acts as the event listener, error indicator handler and dropdown listener for every row it
 * creates, and forwards those events upward through its own public listener fields.
 */
class RequestActionListView(
    context: Context,
    private val company: Company?,
    private val requestedAction: RequestedAction,
    private var dynamicListType: DynamicListType<*>,
    private val value: List<*>?,
    private val pathToAttribute: List<String>,
    private val i18NHelper: I18NHelper,
    private val actionTaskHelper: ExtendedActionTaskHelper,
) : BaseRequestActionEditView(context),
    RequestedActionListTypeViewFactory.EventListener,
    RequestedActionComposedTypeViewFactory.EventListener,
    RequestedActionValueTypeViewFactory.EventListener,
    RequestActionListItem.EventListener,
    MayContainEditText,
    RequestActionComposedTypeView.ErrorIndicatorHandler,
    RequestedActionDynamicDropdownViewFactory.EventListener {

    /**
     * With a parent path the key is appended with dots; for example, pathToAttribute ["address"]
     * and key "items" give "address.items". With no parent path, the path comes from
     * DynamicAttributePath instead.
     */
    private val dynamicPath: String = if (pathToAttribute.isEmpty()) {
        DynamicAttributePath(dynamicListType).fullPath
    } else {
        Joiner.on(".").join(pathToAttribute + dynamicListType.key)
    }
    private val binding: LayoutRequestActionCompositionListBinding
    private val listContainer: ViewGroup
    /**
     * Receives error indicator requests from the rows. The y positions it gets are shifted by the
     * table header height in showErrorIndicatorView.
     */
    var errorIndicatorHandler: RequestActionComposedTypeView.ErrorIndicatorHandler? = null
    /**
     * Cached row count from the last updateItemsDisplay call.
     */
    private var rowCount = 0
    /**
     * Both stay null until the validator callback in getMinMaxValidations sets them. A null
     * maxCount means the add button always stays visible.
     */
    private var minCount: Int? = null
    private var maxCount: Int? = null
    /**
     * Receives the full list value after any row change, whether the change came from the user or
     * from rendering.
     */
    var eventListener: RequestedActionListTypeViewFactory.EventListener? = null
    var dynDropdownListener: RequestedActionDynamicDropdownViewFactory.EventListener? = null
    /**
     * Notified after each row is created and bound, including rows built during bind().
     */
    var onListItemAddedListener: EventListener? = null

    init {
        orientation = VERTICAL
        // Inflation attaches the layout to this view, so listContainer and the other bound views
        // are children of this LinearLayout.
        binding = LayoutRequestActionCompositionListBinding.inflate(LayoutInflater.from(context), this, true)
        listContainer = binding.root.findViewById(R.id.list_container)

        company?.let {
            binding.addAnotherEntryTxt.setTextColor(it.getPrimaryColor())
        }

        binding.addAnotherEntryTxt.setOnClickListener { addNewListEntry() }
        // If any row is expanded, one tap collapses all of them; if all are collapsed, it expands
        // all. The icon is then set from the new state.
        binding.ivCollapseTable.setOnClickListener {
            toggleListItemState(!areAllEntriesCollapsed())
            toggleTabularFieldExpandIcon(areAllEntriesCollapsed())
        }
        setUpWarningView()
        getMinMaxValidations()
    }

    private fun getMinMaxValidations() {
        // Min and max are resolved asynchronously and stay null until the callback runs. Rows
        // numbered before then receive a null minCount until the callback renumbers them.
        actionTaskHelper.createValidator().execute({ validator ->
            validator.resolveAbsoluteRange(dynamicListType).execute({ minMax ->
                minCount = minMax.first
                // Pairs with minCount above: first is the minimum, second the maximum, either of
                // which may be null.
                maxCount = minMax.second
                // The renumbering is posted to the view's message queue, so it runs on the UI
                // thread after the callback returns.
                listContainer.post { updateItemsDisplay() }
            }, { log(it) })
        }, { log(it) })
    }

    /**
     * Requests a template entry for this list path from actionTaskHelper, then appends it as a new
     * row. Failures are only logged, and no row is added.
     */
    fun addNewListEntry() {
        actionTaskHelper.getCollectionTypeEntry(requestedAction.key,
            dynamicPath).execute({
            listContainer.post {
                // Both index and totalCount are the count before the add. For example, with 2 rows
                // the new row gets index 2 and is numbered 3 of 2 until updateItemsDisplay
                // corrects it to 3 of 3.
                renderNewListItem(context,
                    company, requestedAction, dynamicListType, it, i18NHelper, listContainer.childCount, listContainer.childCount)
                // Marked as user interaction, unlike the initial render in renderListView.
                eventListener?.onInputValueChanged(dynamicListType, getValue(), true)
                updateItemsDisplay()
            }
        }, { log(it) })
    }

    private fun toggleListItemState(collapse: Boolean) {
        binding.listContainer.children.filter { it is RequestActionListItem }.forEach {
            if (collapse) {
                (it as RequestActionListItem).collapse()
            } else {
                (it as RequestActionListItem).expand()
            }
        }
        // Clears indicators for the whole list path, because collapsed rows would leave indicators
        // pointing at hidden fields.
        removeErrorIndicatorViews(dynamicPath)
    }

    private fun toggleTabularFieldExpandIcon(allEntriesCollapsed: Boolean) {
        if (allEntriesCollapsed) {
            binding.ivCollapseTable.setImageResource(R.drawable.ic_expand_table_summary)
        } else {
            binding.ivCollapseTable.setImageResource(R.drawable.ic_collapse_table_summary)
        }
    }

    /**
     * Returns true when there are no rows, so a tap on the collapse icon with an empty list
     * expands nothing and shows the expand icon.
     */
    private fun areAllEntriesCollapsed(): Boolean {
        binding.listContainer.children.filter { it is RequestActionListItem }.forEach {
            if (!(it as RequestActionListItem).isCollapsed()) {
                return false
            }
        }
        return true
    }

    private fun setUpWarningView() {
        val color = company?.getCompanyWarningColor() ?: ResourceHelper.getColor(R.color.warning_color)
        // The drawable is mutated before tinting, so the warning color does not change other users
        // of the same drawable.
        ResourceHelper.getDrawable(R.drawable.ic_warning_indicator).mutate().apply {
            setTint(color)
        }.let {
            binding.listWarningTxt.setTextColor(color)
            binding.listWarningTxt.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
        }
    }

    override val dynamicTypePath: String get() = dynamicPath

    /**
     * Returns this view for an exact path match. For a deeper path it delegates to the row chosen
     * by the next segment; for example, "address.items.1.name" goes to row 1.
     */
    override fun getViewForPath(path: String): BaseRequestActionEditView? {
        if (dynamicPath == path) {
            return this
        } else if (path.startsWith(dynamicPath)) {
            return (listContainer.getChildAt(getViolationIndex(dynamicPath, path)) as RequestActionListItem).getViewForPath(
                path
            )
        }
        return null
    }

    /**
     * A path under this list is checked against the row at the index taken from the path. Any
     * other path counts as not collapsed.
     */
    fun isListItemCollapsed(path: String): Boolean {
        if (path.startsWith(dynamicPath)) {
            return (listContainer.getChildAt(getViolationIndex(dynamicPath, path)) as RequestActionListItem).isCollapsed()
        }
        return false
    }

    /**
     * Refreshes header texts first, then clears and rebuilds all rows from the constructor value,
     * then adds calculation views when the type defines calculation fields.
     */
    override fun bind() {
        updateDynamicListType(dynamicListType)
        listContainer.removeAllViews()
        renderListView(context,
            company, requestedAction, dynamicListType, value, i18NHelper)
        dynamicListType.calculationFields?.let {
            renderTableCalculations(it)
        }
    }

    private fun updateDynamicListType(dynamicListType: DynamicListType<*>) {
        // The list type is stored as this view's tag, in the same way populateValue reads each
        // row's type from its tag.
        tag = dynamicListType
        binding.wrapperHeaderTxt.text = dynamicListType.fieldDescription ?: ""
        binding.wrapperHeaderTxt.isVisible = !dynamicListType.fieldDescription.isNullOrEmpty()
        binding.wrapperDescTxt.text = dynamicListType.helpText ?: ""
        binding.wrapperDescTxt.isVisible = !dynamicListType.helpText.isNullOrEmpty()
        // The suffix is substituted into a format string, so the add button reads as an entry of
        // that suffix instead of the generic text.
        if (!dynamicListType.fieldSuffix.isNullOrEmpty()) {
            binding.addAnotherEntryTxt.text =
                String.format(ResourceHelper.get(R.string.request_action_list_entry_title_with_suffix),
                    dynamicListType.fieldSuffix)
        } else {
            binding.addAnotherEntryTxt.text = ResourceHelper.get(R.string.request_action_add_list_entry)
        }

        // Read-only state and the hint icon are applied after a posted delay, once the view is
        // attached and laid out.
        post {
            setReadOnlyState(dynamicListType.readOnly)
            dynamicListType.hintText?.let { hintText ->
                binding.ivHint.visibility = VISIBLE
                binding.ivHint.setOnClickListener { showHintDialog(hintText) }
            }
        }
        // Only the value container is hidden, so the view itself stays in the layout.
        binding.valueContainer.visibility = if (dynamicListType.hidden == true) View.GONE else View.VISIBLE
    }

    override fun setReadOnlyState(isReadOnly: Boolean) {
        binding.addAnotherEntryTxt.setReadOnly(isReadOnly)
        listContainer.setReadOnly(isReadOnly)
    }

    /**
     * indexOfChild returns -1 for a view that is not in the container, so removal is skipped, but
     * the renumbering and the value notification still run.
     */
    override fun onDeleteClick(view: RequestActionListItem) {
        val childIndex = listContainer.indexOfChild(view)
        if (childIndex >= 0) {
            listContainer.removeViewAt(childIndex)
        }
        updateItemsDisplay()
        eventListener?.onInputValueChanged(dynamicListType, getValue(), true)
    }

    override fun onItemCollapse(dynamicPath: String) {
        toggleTabularFieldExpandIcon(areAllEntriesCollapsed())
        removeErrorIndicatorViews(dynamicPath)
    }

    /**
     * Numbers rows from 1 and passes the total and minCount to each row. The add button shows
     * while rowCount is below maxCount; for example, with maxCount 3 it hides at 3 rows.
     */
    private fun updateItemsDisplay() {
        rowCount = listContainer.childCount
        for (i in 0 until rowCount) {
            (listContainer.getChildAt(i) as RequestActionListItem).updateItemNumber(i + 1, rowCount, minCount)
        }
        binding.addAnotherEntryTxt.isVisible = maxCount == null || rowCount < maxCount!!
    }

    private fun renderListView(
        context: Context,
        company: Company?,
        requestedAction: RequestedAction,
        dynamicListType: DynamicListType<*>,
        valueList: List<*>?,
        i18NHelper: I18NHelper,
    ) {
        // A null value list renders no rows, but it still sends a value notification and
        // renumbers.
        val count = if (valueList != null) valueList.size else 0
        for (i in 0 until count) {
            renderNewListItem(context,
                company,
                requestedAction,
                dynamicListType,
                if (valueList != null && valueList.size > i) valueList[i] else null,
                i18NHelper,
                i,
                count)
        }
        // hadUserInteraction is false because these rows come from existing data, not from user
        // edits.
        eventListener?.onInputValueChanged(dynamicListType, getValue(), false)
        updateItemsDisplay()
    }

    /**
     * Builds one row for the list's inner type, numbers it, adds it to the container and binds it,
     * in that order, then notifies onListItemAddedListener.
     */
    private fun renderNewListItem(
        context: Context,
        company: Company?,
        requestedAction: RequestedAction,
        dynamicListType: DynamicListType<*>,
        value: Any?,
        i18NHelper: I18NHelper,
        index: Int,
        totalCount: Int,
    ) {
        // Clears the editor action on the current last edit text before a new row becomes the last
        // one.
        removeEditorAction()
        // Throws if the list type has no inner type.
        val actualType = dynamicListType.innerType!!
        val pathToField = pathToAttribute + dynamicListType.key
        val item =
            RequestActionListItem(context,
                company,
                requestedAction,
                actualType,
                value,
                pathToField,
                i18NHelper,
                actionTaskHelper,
                this,
                this,
                index,
                dynamicListType.fieldSuffix,
                dynamicListType.constraints,
                this)
        item.eventListener = this
        item.errorIndicatorHandler = this
        // Numbered before it is added; updateItemsDisplay may later renumber it with the real
        // total and minCount.
        item.updateItemNumber(index + 1, totalCount, minCount)
        listContainer.addView(item)
        item.bind()
        onListItemAddedListener?.onListItemAdded()
    }

    /**
     * A change inside a composed row clears the list-level error or warning before the full list
     * value is forwarded.
     */
    override fun onInputValueChanged(
        responseType: DynamicCompositionType<*>,
        value: ComposedAttribute?,
        hadUserInteraction: Boolean,
    ) {
        hideGroupViolations()
        eventListener?.onInputValueChanged(dynamicListType, getValue(), hadUserInteraction)
    }

    override fun <T> onInputValueChanged(responseType: DynamicType<out T>, value: T?, hadUserInteraction: Boolean) {
        eventListener?.onInputValueChanged(dynamicListType, getValue(), hadUserInteraction)
    }

    /**
     * Adds one value view under the rows for each composing type of the calculation composition
     * that is a DynamicValueType; other kinds are skipped.
     */
    private fun renderTableCalculations(dynamicCompositionType: DynamicCompositionType<*>) {
        val padding = ResourceHelper.getDimensionPixelSize(R.dimen.simple_item_vertical_padding)
        val taskResults = actionTaskHelper.results

        for (dynamicType in dynamicCompositionType.composingTypes) {
            if (dynamicType !is DynamicValueType<*>) continue

            // The initial value is read from the task results under this list's "#calculations"
            // key.
            val view = RequestedActionValueTypeViewFactory.get(context, company,
                    requestedAction, actionTaskHelper, i18NHelper, dynamicType,
                    getTableCalcValue(dynamicType, taskResults),
                    pathToAttribute + dynamicCompositionType.key,
                    this)

            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.topMargin = padding
            layoutParams.leftMargin = ResourceHelper.getDimensionPixelSize(R.dimen.step_padding)
            layoutParams.rightMargin = ResourceHelper.getDimensionPixelSize(R.dimen.step_padding)
            binding.calcContainer.addView(view, layoutParams)
            view.bind()
        }
        // The calculation container and its divider are shown only when at least one calculation
        // view was added.
        binding.calcContainer.isVisible = binding.calcContainer.childCount > 0
        binding.calcDivider.isVisible = binding.calcContainer.childCount > 0
    }

    override fun onInputValueChanged(responseType: DynamicListType<*>, value: ListAttribute<*>?, hadUserInteraction: Boolean) {
        eventListener?.onInputValueChanged(dynamicListType, getValue(), hadUserInteraction)
    }

    override fun onDynamicDropdownValueChanged(responseType: DynamicType<*>, value: List<ComposedAttribute>?) {
        dynDropdownListener?.onDynamicDropdownValueChanged(responseType, value)
    }

    override fun onUpdatePhoneNumberClick() {
        eventListener?.onUpdatePhoneNumberClick()
    }

    /**
     * When updateDynamicType is true, the new type replaces the stored one and min/max and the
     * header are reloaded. Attributes are then applied to rows by index: attributes beyond the row
     * count are ignored, and rows beyond the attribute count are left unchanged.
     */
    fun setResult(attributes: List<Attribute>?, dynamicListType: DynamicListType<*>, updateDynamicType: Boolean) {
        if (updateDynamicType) {
            this.dynamicListType = dynamicListType
            getMinMaxValidations()
            updateDynamicListType(dynamicListType)
        }

        if (attributes != null) {
            for (i in 0 until listContainer.childCount) {
                val child = listContainer.getChildAt(i)
                if (child is RequestActionListItem && attributes.indices.contains(i)) {
                    val value = attributes[i]
                    val actualType = dynamicListType.innerType!!
                    child.setValue(value, actualType, updateDynamicType)
                }
            }
        } else {
            // A null attribute list clears the value of every row.
            for (i in 0 until listContainer.childCount) {
                val child = listContainer.getChildAt(i)
                if (child is RequestActionListItem) {
                    val actualType = dynamicListType.innerType!!
                    child.setValue(null, actualType, updateDynamicType)
                }
            }
        }

        dynamicListType.calculationFields?.let {
            setTableCalculations(it, updateDynamicType)
        }
    }

    /**
     * Violations are grouped by path. A violation on the list path itself shows only the first of
     * its group at list level; deeper paths are passed to the row picked by their index segment.
     */
    override fun displayViolations(violations: List<Violation>) {
        val groups: Map<String, List<Violation>> = violations.groupBy { it.path }
        for (result in groups) {
            val violationPath = result.key
            val pathViolations = result.value

            if (dynamicTypePath == violationPath) {
                showGroupViolation(pathViolations.first())
            } else {
                val index: Int = getViolationIndex(dynamicTypePath, violationPath)
                (listContainer.getChildAt(index) as RequestActionListItem).displayViolations(pathViolations)
            }
        }
    }

    /**
     * Nothing is shown for a collapsed row. Otherwise the y offset is increased by the table
     * header height before it goes to the outer handler.
     */
    override fun showErrorIndicatorView(dynamicTypePath: String, code: Int, y: Float) {
        if (!isListItemCollapsed(dynamicTypePath)) {
            errorIndicatorHandler?.showErrorIndicatorView(dynamicTypePath,
                code,
                y + binding.tableHeaderContainer.height)
        }
    }

    override fun removeErrorIndicatorViews(dynamicTypePath: String) {
        errorIndicatorHandler?.removeErrorIndicatorViews(dynamicTypePath)
    }

    /**
     * Errors tint the background and raise an indicator with code -1 at this view's y. Warnings
     * clear the background and show the warning text. Other severities change nothing.
     */
    private fun showGroupViolation(violation: Violation) {
        val binding = this.binding
        if (violation.severity == ConstraintSeverity.Error) {
            binding.listErrorTxt.isVisible = true
            binding.listWarningTxt.isVisible = false
            binding.listErrorTxt.text = violation.message
            background = getErrorBackground(ResourceHelper.getColor(R.color.violation_indicator_red))
            errorIndicatorHandler?.showErrorIndicatorView(dynamicTypePath, -1, y)
        } else if (violation.severity == ConstraintSeverity.Warning) {
            background = null
            binding.listErrorTxt.isVisible = false
            binding.listWarningTxt.isVisible = true
            binding.listWarningTxt.text = violation.message
        }
    }

    private fun getErrorBackground(errBgColor: Int): Drawable {
        val shape = GradientDrawable()
        shape.setColor(ColorUtil.getColorWithAlpha(errBgColor, BaseRequestActionDynamicDropdownView.ERROR_BACKGROUND_ALPHA))
        val top = 0F
        val bottom = BaseRequestActionDynamicDropdownView.ERROR_BACKGROUND_CORNER_RADIUS_DP
        // GradientDrawable reads these as x/y radius pairs for top-left, top-right, bottom-right
        // and bottom-left, so the top corners are square and the bottom corners are rounded.
        val cornerRadii = floatArrayOf(top, top, top, top, bottom.getPxForDp(), bottom.getPxForDp(), bottom.getPxForDp(), bottom.getPxForDp())
        shape.cornerRadii = cornerRadii
        return shape
    }

    // The segment right after the list path is the index of the list entry
    private fun getViolationIndex(dynamicTypePath: String, violationPath: String): Int {
        // For example, list path "items" and violation path "items.2.name" give "2.name", then 2.
        // If the prefix is missing, the whole path is split, and a non-numeric first segment
        // throws NumberFormatException.
        return violationPath.substringAfter("$dynamicTypePath.", violationPath).split(".")[0].toInt()
    }

    /**
     * Builds the value from the rows currently shown, not from the constructor value.
     */
    fun getValue(): ListAttribute<*>? {
        val dynamicType = dynamicListType
        return populateValue(listContainer, dynamicType)
    }

    /**
     * Collects the current value of each tagged calculation view and stores them in results under
     * "$dynamicPath#calculations", the same key that getTableCalcValue reads from.
     */
    fun setCalculationResult(results: BaseComposedAttribute) {
        if (dynamicListType.calculationFields != null) {
            val calculations = BaseComposedAttribute()
            for (i in 0 until binding.calcContainer.childCount) {
                (binding.calcContainer.getChildAt(i) as RequestActionEditValueTypeView<*>).let {
                    if (it.tag != null) {
                        calculations.set(it.tag as DynamicType<Any>, it.getValue())
                    }
                }
            }
            results.setAttribute("$dynamicPath#calculations", calculations)
        }
    }

    /**
     * Only the last row is checked, because that row holds the last input of the list.
     */
    override fun getLastEditText(): DorbenorEditText? {
        if (listContainer.childCount > 0) {
            val listItem = listContainer.getChildAt(listContainer.childCount - 1) as RequestActionListItem?
            return listItem?.getLastEditText()
        }
        return null
    }

    private fun removeEditorAction() {
        val lastEditText: DorbenorEditText? = getLastEditText()
        if (lastEditText != null) {
            lastEditText.setOnEditorActionListener(null)
        }
    }

    /**
     * Each row's tag supplies the type used to read its value. Rows with a null value are skipped,
     * and an empty result returns null instead of an empty list attribute.
     */
    private fun <T> populateValue(container: ViewGroup, dynamicListType: DynamicListType<out T>): ListAttribute<T>? {
        val items: MutableList<T> = mutableListOf()
        for (childIndex in 0 until container.childCount) {
            val child = container.getChildAt(childIndex) as RequestActionListItem
            val type = child.tag as DynamicType<out T>
            val value = child.getValue(type)
            if (value != null) {
                items.add(value)
            }
        }
        // The attribute is stamped with the current time, and its collection type is derived from
        // the list type.
        return if (items.isEmpty()) null else BaseListAttribute(items, DateTime.now(), CollectionType.getCollectionType(dynamicListType))
    }

    /**
     * Clears the list-level error and warning, then asks every row to clear its own violations.
     */
    fun removeViolations() {
        hideGroupViolations()
        for (i in 0 until listContainer.childCount) {
            val child = listContainer.getChildAt(i) as RequestActionListItem
            child.removeViolations()
        }
    }

    private fun hideGroupViolations() {
        val binding = this.binding
        binding.listErrorTxt.isVisible = false
        binding.listWarningTxt.isVisible = false
        background = null
    }

    override fun setValue(value: Attribute?, dynamicType: DynamicType<*>, updateDynamicType: Boolean) {

    }

    /**
     * Finds each calculation view by a tag equal to its composing type; a missing view is skipped.
     */
    private fun setTableCalculations(dynamicCompositionType: DynamicCompositionType<*>, updateDynamicType: Boolean) {
        val taskResults = actionTaskHelper.results
        for (dynamicType in dynamicCompositionType.composingTypes) {
            if (dynamicType is DynamicValueType<*>) {
                val view: RequestActionEditValueTypeView<*>? = binding.calcContainer.findViewWithTag(dynamicType)
                view?.setResult(getTableCalcValue(dynamicType, taskResults), dynamicType, updateDynamicType)
            }
        }
    }

    /**
     * Reads "$dynamicPath#calculations.<key>" from the task results. Any exception, such as an
     * attribute that is not a ValueAttribute, is logged and gives null.
     */
    private fun getTableCalcValue(dynamicType: DynamicValueType<*>, taskResults: BaseComposedAttribute): Any? {
        return try {
            (taskResults.getAttribute("$dynamicPath#calculations.${dynamicType.key}") as ValueAttribute<Any>?)?.value
        } catch (e: Exception) {
            log(e)
            null
        }
    }

    /**
     * Implemented by callers that need to react to each new row, for example to scroll or focus.
     */
    interface EventListener {
        fun onListItemAdded()
    }
}
