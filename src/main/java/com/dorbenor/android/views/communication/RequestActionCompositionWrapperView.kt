/*
 * Renders one dynamic composition type as a panel with a header, a subtitle and a Flexbox
 * container holding one child edit view per composing type, built by the matching factory or by a
 * nested wrapper of this same class. bind clears the container, renders the children, then applies
 * header, help text, read-only and hidden state. Value changes from children are re-emitted upward
 * as a change of the whole composition, whose value getValue rebuilds from the children's tags.
 * setValue pushes a composed value down to children matched by their last path segment.
 * displayViolations routes violations by path to this view or its children, and error indicator
 * positions are passed upward with header offsets added.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutRequestActionCompositionWrapperBinding
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText
import com.dorbenor.shared.clients.data.model.company.Company
import com.google.android.flexbox.FlexboxLayout
import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicMultimediaType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.dorbenor.shared.validation.Violation

/**
 * Implements the child listener interfaces so that children, including nested wrappers, report to
 * this view, which forwards to its own listeners; the events chain up to the outermost wrapper.
 */
class RequestActionCompositionWrapperView(context: Context,
                                          val company: Company?,
                                          val requestedAction: RequestedAction,
                                          dynamicCompositionType: DynamicCompositionType<*>,
                                          private val value: ComposedAttribute?,
                                          pathToAttribute: List<String>,
                                          val i18NHelper: I18NHelper,
                                          val actionTaskHelper: ExtendedActionTaskHelper) :
        RequestActionComposedTypeView(context, dynamicCompositionType, pathToAttribute),
        RequestedActionComposedTypeViewFactory.EventListener,
        RequestedActionValueTypeViewFactory.EventListener,
        MayContainEditText, RequestActionComposedTypeView.ErrorIndicatorHandler,
        RequestedActionDynamicDropdownViewFactory.EventListener {

    /**
     * Inflated with attachToParent set to true, so the layout's content becomes this view's child
     * as soon as the property is initialised.
     */
    val binding = LayoutRequestActionCompositionWrapperBinding.inflate(LayoutInflater.from(context), this, true)

    var wrapperErrorTxt: TextView = binding.root.findViewById(R.id.wrapper_error_txt)

    init {
        orientation = VERTICAL
    }

    /**
     * Nested wrappers get their parent as this listener, so a dropdown change deep in the tree
     * travels up one level at a time until it reaches the listener set on the outermost wrapper.
     */
    var dynamicDropdownEventListener: RequestedActionDynamicDropdownViewFactory.EventListener? = null
    /**
     * Starts from the schema's flag; setReadOnlyState only rewrites this field, and it takes
     * effect the next time updateDynamicCompositionType calls applyReadOnlyState.
     */
    var isReadOnly: Boolean = dynamicCompositionType.readOnly

    override fun bind() {
        // Clearing first keeps repeated binds from stacking duplicate children in the container.
        binding.wrappedItemContainer.removeAllViews()
        renderWrappedView(context, company, dynamicCompositionType, value, i18NHelper, this)
        // Children bind later through post, so this pass reaches children that are already added
        // but not yet bound.
        updateDynamicCompositionType(dynamicCompositionType)
    }

    fun updateDynamicCompositionType(dynamicCompositionType: DynamicCompositionType<*>) {
        // The tag is what a parent wrapper's populateValue uses as the key for this view's value,
        // and what onInputValueChanged compares keys against.
        this.tag = dynamicCompositionType
        this.binding.wrapperHeaderTxt.text = dynamicCompositionType.fieldDescription ?: ""
        this.binding.wrapperHeaderTxt.visibility =
                if (!dynamicCompositionType.fieldDescription.isNullOrEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        this.binding.wrapperSubtitleTxt.setBrandedText(dynamicCompositionType.helpText ?: "")
        this.binding.wrapperSubtitleTxt.visibility =
                if (!dynamicCompositionType.helpText.isNullOrEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        // Uses the stored field rather than dynamicCompositionType.readOnly, so a value set
        // through setReadOnlyState wins here.
        applyReadOnlyState(isReadOnly)
        // Only the inner panel is hidden; this view stays in the parent's container, so its value
        // is still collected by populateValue.
        this.binding.panel.visibility = if (dynamicCompositionType.hidden) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    override fun setReadOnlyState(isReadOnly: Boolean) {
        this.isReadOnly = isReadOnly
    }

    fun applyReadOnlyState(isReadOnly: Boolean) {
        // Every child in the container must be a BaseRequestActionEditView, because the cast
        // throws for anything else.
        for (i in 0 until binding.wrappedItemContainer.childCount) {
            (binding.wrappedItemContainer.getChildAt(i) as BaseRequestActionEditView).setReadOnlyState(isReadOnly)
        }
    }

    fun renderWrappedView(context: Context, company: Company?,
                          dynamicCompositionType: DynamicCompositionType<*>, value: ComposedAttribute?,
                          i18NHelper: I18NHelper, eventListener: RequestedActionValueTypeViewFactory.EventListener) {

        // Horizontal layout needs the hint and more than one composing type; a single type always
        // takes the full width.
        val isHorizontal = dynamicCompositionType.displayHints.contains("HORIZONTAL") && dynamicCompositionType.composingTypes.count() > 1
        val flexBasisPercentValue = when {
            // Two items at 47% each fit on one row, leaving 6% for the margins; with three
            // composing types the third one wraps onto a new row.
            isHorizontal -> 0.47f
            else -> 1.0f
        }
        val verticalSeparator = ResourceHelper.getDimensionPixelSize(R.dimen.simple_item_vertical_padding)
        val horizontalSeparator = ResourceHelper.getDimensionPixelSize(R.dimen.simple_item_horizontal_padding)
        dynamicCompositionType.composingTypes.forEachIndexed { index, responseType ->
            val params = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT)
            params.flexBasisPercent = flexBasisPercentValue
            params.topMargin = verticalSeparator
            if (isHorizontal) {
                when {
                    // Even indexes form the left column and get half the separator as end margin,
                    // odd ones get half as start margin, so two items on a row are one full
                    // separator apart.
                    index % 2 == 0 -> {
                        params.marginEnd = horizontalSeparator / 2
                    }
                    else -> {
                        params.marginStart = horizontalSeparator / 2
                    }
                }
            }
            val itemView = when {
                // Render dropdowns with external source first
                responseType.displayHints.any { it.contains("EXTERNAL_DROPDOWN_SOURCE:") } -> {
                    // The listener is this wrapper, so selections reach
                    // onDynamicDropdownValueChanged and are forwarded to
                    // dynamicDropdownEventListener.
                    val attrView = RequestedActionDynamicDropdownViewFactory.get(context, company,
                            requestedAction, actionTaskHelper, i18NHelper,
                            responseType, value?.get(responseType), pathToAttribute + dynamicCompositionType.key,
                            this)
                    // Binding is posted so that it runs after the view has been added to the
                    // container below.
                    attrView.post { attrView.bind() }
                    attrView
                }
                responseType is DynamicValueType<*> -> {

                    // Receives the eventListener argument, which bind passes as this wrapper, so
                    // value changes come back through onInputValueChanged.
                    val attrView = RequestedActionValueTypeViewFactory.get(context, company,
                            requestedAction, actionTaskHelper, i18NHelper,
                            responseType, value?.get(responseType), pathToAttribute + dynamicCompositionType.key,
                            eventListener)
                    attrView.post {
                        // The tag is set only inside the posted runnable; until it runs,
                        // populateValue skips this child because its tag is null.
                        attrView.tag = responseType
                        attrView.bind()
                    }
                    attrView
                }
                responseType is DynamicCompositionType<*> -> {
                    // The child path is this wrapper's path plus this type's key; the nested
                    // wrapper sets its own tag when its bind calls updateDynamicCompositionType.
                    val attrView = RequestActionCompositionWrapperView(context, company, requestedAction,
                            responseType, value?.get(responseType),
                            pathToAttribute + dynamicCompositionType.key, i18NHelper, actionTaskHelper)
                    attrView.eventListener = this@RequestActionCompositionWrapperView
                    attrView.dynamicDropdownEventListener = this@RequestActionCompositionWrapperView
                    attrView.errorIndicatorHandler = this@RequestActionCompositionWrapperView
                    // The parent's read-only flag is applied after the child's bind, so it
                    // overrides the state the child applied from its own schema flag.
                    attrView.post { attrView.bind(); attrView.applyReadOnlyState(isReadOnly) }
                    attrView
                }
                responseType is DynamicMultimediaType<*> -> {
                    // Gets a null listener, so changes in a multimedia child do not trigger
                    // onInputValueChanged on this wrapper.
                    val attrView = RequestedActionMultimediaTypeViewFactory.get(context, company, actionTaskHelper,
                            i18NHelper, responseType, value?.get(responseType), pathToAttribute + dynamicCompositionType.key,
                            null)
                    attrView.post { attrView.bind() }
                    attrView
                }
                else -> {
                    // An unsupported type aborts the render; children created for earlier indexes
                    // stay in the container.
                    throw NotImplementedError("RequestedActionComposedTypeViewFactory.renderWrappedView cannot " +
                            "render view for responseType: ${responseType.javaClass} ")
                }
            }
            // The params carry the flex basis and margins computed above for this index.
            binding.wrappedItemContainer.addView(itemView, params)
        }
    }

    /**
     * A nested composition changed: its group violation is hidden when its tag's key matches, then
     * the whole composition is reported upward.
     */
    override fun onInputValueChanged(responseType: DynamicCompositionType<*>, value: ComposedAttribute?, hadUserInteraction: Boolean) {
        for (i in 0 until binding.wrappedItemContainer.childCount) {
            val child = binding.wrappedItemContainer.getChildAt(i)
            if (child is RequestActionComposedTypeView) {
                val childRequestActionComposedTypeView = child
                val childAttrRenderer = (childRequestActionComposedTypeView.tag as DynamicType<*>)
                if (childAttrRenderer.key == responseType.key) {
                    childRequestActionComposedTypeView.hideGroupViolation()
                }
            }
        }
        // Reports this wrapper's type with a freshly rebuilt value rather than the child's type
        // and value.
        eventListener?.onInputValueChanged(this.dynamicCompositionType, getValue(), hadUserInteraction)
    }

    /**
     * A leaf change is re-emitted as a change of this composition; the leaf's own type and value
     * are not passed on.
     */
    override fun <T> onInputValueChanged(responseType: DynamicType<out T>, value: T?, hadUserInteraction: Boolean) {
        eventListener?.onInputValueChanged(this.dynamicCompositionType, getValue(), hadUserInteraction)
    }

    override fun onDynamicDropdownValueChanged(responseType: DynamicType<*>, value: List<ComposedAttribute>?) {
        dynamicDropdownEventListener?.onDynamicDropdownValueChanged(responseType, value)
    }

    override fun onUpdatePhoneNumberClick() {
        eventListener?.onUpdatePhoneNumberClick()
    }

    /**
     * Silently ignores types that are not compositions and values that are not composed
     * attributes, leaving the children unchanged.
     */
    override fun setValue(value: Attribute?, dynamicType: DynamicType<*>, updateDynamicType: Boolean) {
        if (dynamicType !is DynamicCompositionType<*>) {
            return
        }

        if (value != null && value !is ComposedAttribute) {
            return
        }

        // Replacing the type also resets read-only from the new type and refreshes the header,
        // subtitle, panel visibility and the children's read-only state.
        if (updateDynamicType) {
            dynamicCompositionType = dynamicType
            setReadOnlyState(dynamicType.readOnly)
            updateDynamicCompositionType(dynamicType)
        }

        dynamicType.composingTypes.forEachIndexed { index, childDynamicType ->
            for (i in 0 until binding.wrappedItemContainer.childCount) {
                val editView = binding.wrappedItemContainer.getChildAt(i) as BaseRequestActionEditView
                // Matches by the last path segment: a child with path "order.address.city" matches
                // the composing type whose key is "city".
                if (editView.dynamicTypePath.split(".").lastOrNull() == childDynamicType.key) {
                        editView.run {
                        (layoutParams as FlexboxLayout.LayoutParams).run {
                            // A hidden child gets no top margin, so it leaves no gap in the
                            // layout.
                            topMargin = when {
                                childDynamicType.hidden -> 0
                                else -> ResourceHelper.getDimensionPixelSize(R.dimen.simple_item_vertical_padding)
                            }
                            // Assigning the params back is what makes the view pick up the new
                            // margin and lay out again.
                            layoutParams = this
                        }
                        // With a null value every matched child receives null, which clears it.
                        val attributeValue = (value as ComposedAttribute?)?.get(childDynamicType)
                        // Each branch checks the value's shape before casting; a value of the
                        // wrong shape is skipped and the child keeps its current content.
                        when {
                            editView is RequestActionComposedTypeView -> {
                                if (attributeValue == null || attributeValue is ComposedAttribute) {
                                    editView.setValue(attributeValue as Attribute?, childDynamicType, updateDynamicType)
                                }
                            }
                            editView is RequestActionMultiSelectDynamicDropdownView -> {
                                if (attributeValue == null || attributeValue is List<*>) {
                                    editView.setResult(attributeValue as List<ComposedAttribute>?, childDynamicType, updateDynamicType)
                                }
                            }
                            editView is RequestActionSingleSelectDynamicDropdownView -> {
                                if (attributeValue == null || attributeValue is ComposedAttribute) {
                                    editView.setResult(attributeValue as ComposedAttribute?, childDynamicType, updateDynamicType)
                                }
                            }
                            editView is RequestActionEditValueTypeView<*> -> {
                                if (childDynamicType is DynamicValueType<*>) {
                                    editView.setResult(attributeValue, childDynamicType, updateDynamicType)
                                }
                            }
                            editView is RequestActionEditMultimediaTypeView -> {
                                if (childDynamicType is DynamicMultimediaType<*>) {
                                    editView.setResult(attributeValue, childDynamicType, updateDynamicType)
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    override fun displayViolations(violations: List<Violation>) {
        // Violations are grouped by path; for a group that targets this wrapper only the first
        // message is shown.
        violations.groupBy { it.path }.forEach {
            if (it.key == dynamicTypePath) {
                showGroupViolation(this, it.value.first())
                // Indicator placement waits for layout because height and y are not known until
                // then; the listener removes itself after one run.
                viewTreeObserver.addOnGlobalLayoutListener(ErrorIndicatorLayoutListener(this))
            } else {
                for (i in 0 until binding.wrappedItemContainer.childCount) {
                    val child = binding.wrappedItemContainer.getChildAt(i) as BaseRequestActionEditView
                    // The dot in the prefix test keeps sibling keys apart: "a.b.c" goes to child
                    // "a.b" but not to child "a.bc".
                    if (it.key == child.dynamicTypePath || it.key.startsWith("${child.dynamicTypePath}.")) {
                        child.displayViolations(it.value)
                    }
                }
            }
        }
    }

    /**
     * Clears violations recursively on value views and nested wrappers; other child types are left
     * as they are.
     */
    fun removeViolations() {
        for (i in 0 until binding.wrappedItemContainer.childCount) {
            when (val child = binding.wrappedItemContainer.getChildAt(i)) {
                is RequestActionEditValueTypeView<*> -> {
                    child.removeViolations()
                }
                is RequestActionCompositionWrapperView -> {
                    child.removeViolations()
                    // Only the nested wrapper's background is reset here; its header color and
                    // error text are reset by hideGroupViolation.
                    child.background = null
                }
            }
        }
        background = null
    }

    /**
     * Marks the group as failing: error text shown, header recolored, tinted background and 4dp
     * left padding on the input view, then the indicator is reported to the handler.
     */
    fun showGroupViolation(inputView: View, violation: Violation) {
        wrapperErrorTxt.visibility = View.VISIBLE
        wrapperErrorTxt.text = violation.message
        binding.wrapperHeaderTxt.setTextColor(ResourceHelper.getColor(R.color.textfieldboxes_error_color))
        inputView.background = getErrorBackground(ResourceHelper.getColor(R.color.violation_indicator_red))
        inputView.setPadding(4.0f.getIntPxForDp(), 0, 0, 0)

        errorIndicatorHandler?.showErrorIndicatorView(dynamicTypePath, inputView.height, getTopForErrorIndicator(inputView))
    }

    override fun getHintView(): ImageView? {
        return binding.ivHint
    }

    fun getErrorBackground(color: Int): Drawable {
        val gradientDrawable = GradientDrawable()
        // Alpha and corner radius come from the constants the dropdown views use for their error
        // background.
        gradientDrawable.setColor(ColorUtil.getColorWithAlpha(color, BaseRequestActionDynamicDropdownView.ERROR_BACKGROUND_ALPHA))
        gradientDrawable.cornerRadius = BaseRequestActionDynamicDropdownView.ERROR_BACKGROUND_CORNER_RADIUS_DP.getPxForDp()
        return gradientDrawable
    }

    fun getTopForErrorIndicator(inputView: View): Float {
        // The top of the input view is pushed down past the header: with top 10, header height 40
        // and bottom margin 8 the indicator starts at 58.
        return inputView.top.toFloat() + binding.wrapperHeaderTxt.height + (binding.wrapperHeaderTxt.layoutParams as MarginLayoutParams).bottomMargin.toFloat()
    }

    override fun hideGroupViolation() {
        // Resets the header to black and the padding to zero, whatever color and padding were used
        // before the violation was shown.
        binding.wrapperHeaderTxt.setTextColor(Color.BLACK)
        wrapperErrorTxt.visibility = View.GONE
        background = null
        setPadding(0,0,0,0)
    }

    override fun getValue(): ComposedAttribute {
        // A new attribute is built on every call from the current child views; the value passed to
        // the constructor is not read here.
        val composedAttribute = BaseComposedAttribute()
        populateValue(binding.wrappedItemContainer, composedAttribute)
        return composedAttribute
    }

    override fun getLastEditText(): DorbenorEditText? {
        // Scans backwards and returns the result of the last child that may hold an edit text,
        // even when that result is null; earlier children are not tried.
        var i = binding.wrappedItemContainer.childCount-1
        while (i >= 0) {
            val child = binding.wrappedItemContainer.getChildAt(i)
            if (child is MayContainEditText) {
                return (child as MayContainEditText).getLastEditText()
            }
            i--
        }
        return null
    }

    override fun showErrorIndicatorView(dynamicTypePath: String, height: Int, top: Float) {
        // Adds this wrapper's header height to the nested top, so each nesting level adds its own
        // header height on the way up.
        errorIndicatorHandler?.showErrorIndicatorView(dynamicTypePath, height, top+binding.wrapperHeaderTxt.height)
    }

    override fun removeErrorIndicatorViews(dynamicTypePath: String) {
        errorIndicatorHandler?.removeErrorIndicatorViews(dynamicTypePath)
    }

    /*
     * Searches in the layout hierarchy for the view associated with the provided path.
     * In order to do so, it re-evaluates and descends the element tree: Since the identifier only contains the highest
     * level identifier and an instance of this get transferred with the event, the sub-path (excl. the highest level)
     * has to be again descended until it results in the target element/path.
     * Example: The identifier "studiengang.zweig", associated with the event takes us in the highest context to
     * the level of the "studiengang" group.
     * We filter for the editview within the wrapperContainer, in order to retrieve the element.
     */
    override fun getViewForPath(path: String): BaseRequestActionEditView? {
        // Resolves the path recursively; for the comment's example the first match is the child
        // with path "studiengang", and the search then continues inside it.
        if (dynamicTypePath == path) {
            return this
        }
        for (i in 0 until binding.wrappedItemContainer.childCount) {
            val child = binding.wrappedItemContainer.getChildAt(i) as BaseRequestActionEditView
            val childPath = child.dynamicTypePath
            when {
                path == childPath -> return child
                // Returns whatever the matching child returns, null included, without checking the
                // remaining children.
                path.startsWith("$childPath.") -> return child.getViewForPath(path)
            }
        }
        return null
    }

    /**
     * One-shot layout listener that reports the indicator for the view that holds the group
     * violation, once its size and position are known.
     */
    inner class ErrorIndicatorLayoutListener(var view: RequestActionComposedTypeView): ViewTreeObserver.OnGlobalLayoutListener{

        override fun onGlobalLayout() {
            // With the header visible the indicator starts at view.y; otherwise the header's
            // bottom margin is added to view.y.
            when (binding.wrapperHeaderTxt.visibility) {
                View.VISIBLE -> {
                    view.errorIndicatorHandler?.showErrorIndicatorView(view.dynamicTypePath, view.height, view.y)
                }
                else -> {
                    view.errorIndicatorHandler?.showErrorIndicatorView(
                            view.dynamicTypePath,
                            view.height,
                            view.y + (binding.wrapperHeaderTxt.layoutParams as MarginLayoutParams).bottomMargin.toFloat())

                }
            }
            // Removing itself makes each displayViolations call report the position only once.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }

    /**
     * Reads only the direct children of the container; children matching none of the listed types
     * are skipped, and each child's tag is the key for its value.
     */
    fun populateValue(container: ViewGroup, composedAttribute: ComposedAttribute) {
        for (i in 0 until container.childCount) {
            when (val child = container.getChildAt(i)) {
                is RequestActionMultiSelectDynamicDropdownView -> {
                    // A null tag means the child has not been bound yet, so it is left out of the
                    // result.
                    if (child.tag != null) {
                        composedAttribute[child.tag as DynamicType<Any>] = child.getValue()
                    }
                }
                is RequestActionSingleSelectDynamicDropdownView -> {
                    if (child.tag != null) {
                        composedAttribute[child.tag as DynamicType<Any>] = child.getValue()
                    }
                }
                is RequestActionComposedTypeView -> {
                    if (child.tag != null) {
                        composedAttribute[child.tag as DynamicType<Any>] = child.getValue()
                    }
                }
                is RequestActionEditValueTypeView<*> -> {
                    if (child.tag != null) {
                        composedAttribute[child.tag as DynamicType<Any>] = child.getValue()
                    }
                }
                is RequestActionEditDynamicTypeView -> {
                    if (child.tag != null) {
                        composedAttribute[child.tag as DynamicType<Any>] = child.getValue()
                    }
                }
            }
        }
    }
}
