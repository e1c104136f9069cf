/*
 * Edits a single entry of a repeated attribute: one child edit view, picked by the kind of the
 * entry's type, sits under a header that has delete and collapse controls. bind() must run before
 * getValue, setValue, displayViolations, getLastEditText or getViewForPath, because it sets the
 * lateinit containedView they all read. Clicks on delete and collapse go to the optional
 * eventListener, and the owner tells the item its position through updateItemNumber. Error
 * indicators raised by a composed child come back through this item, which shifts their offsets
 * into its parent's coordinates before it passes them on to errorIndicatorHandler.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutRequestActionListItemBinding
import com.dorbenor.android.utils.extensions.setReadOnly
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText
import com.dorbenor.shared.clients.data.model.company.Company
import com.google.common.base.Joiner
import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicMultimediaType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.utils.DynamicAttributePath
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrNotNull
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.dorbenor.shared.validation.Violation

class RequestActionListItem(
    context: Context,
    private val company: Company?,
    private val requestedAction: RequestedAction,
    private val dynamicType: DynamicType<*>,
    private val value: Any?,
    private val pathToAttribute: List<String>,
    private val i18NHelper: I18NHelper,
    private val actionTaskHelper: ExtendedActionTaskHelper,
    private val composedEventListener: RequestedActionComposedTypeViewFactory.EventListener,
    private val valueTypeEventListener: RequestedActionValueTypeViewFactory.EventListener,
    private val itemIndex: Int,
    private val fieldSuffix: String?,
    private val constraints: List<DynamicAttributeConstraint>,
    private val dynDropdownListener: RequestedActionDynamicDropdownViewFactory.EventListener?
) : BaseRequestActionEditView(context), MayContainEditText, RequestActionComposedTypeView.ErrorIndicatorHandler {
    private val binding =
        LayoutRequestActionListItemBinding.inflate(LayoutInflater.from(context), this, true)
    private lateinit var containedView: BaseRequestActionEditView
    /**
     * With an empty pathToAttribute the path is the type's own full path. Otherwise the index is
     * added to the parent path and joined with dots, so ["contacts"] with itemIndex 2 gives
     * "contacts.2".
     */
    private val dynamicPath = pathToAttribute.takeIf { it.isEmpty() }?.let { DynamicAttributePath(dynamicType).fullPath } ?: Joiner.on(".").join(pathToAttribute + itemIndex.toString())

    var eventListener: EventListener? = null
    var errorIndicatorHandler: RequestActionComposedTypeView.ErrorIndicatorHandler? = null

    init {
        orientation = VERTICAL
        // The item passes itself to the listener, so the owner can find which entry to remove.
        binding.deleteItemTxt.setOnClickListener { eventListener?.onDeleteClick(this@RequestActionListItem) }
        binding.ivCollapse.setOnClickListener {
            toggleContainerVisibility(!binding.itemContainer.isVisible)
            // The listener is told after the toggle, so the new state can already be read through
            // isCollapsed.
            eventListener?.onItemCollapse(dynamicPath)
        }

        tag = dynamicType
        // Posted so that the read-only state is applied after construction, not during it.
        post { setReadOnlyState(dynamicType.readOnly) }
    }

    override val dynamicTypePath: String get() = dynamicPath

    /**
     * An exact match returns this item. A longer path that starts with this one is handed to the
     * child to resolve, and any other path gives null.
     */
    override fun getViewForPath(path: String): BaseRequestActionEditView? {
        return when {
            dynamicPath == path -> this
            path.startsWith(dynamicPath) -> containedView.getViewForPath(path)
            else -> null
        }
    }

    fun updateItemNumber(itemNumber: Int, totalCount: Int, minCount: Int?) {
        // && binds tighter than ||, so delete is hidden for a lone entry that is not-null
        // constrained, or when the count is at or below the minimum. With minCount 2, a total of 2
        // hides delete and a total of 3 shows it.
        if (totalCount == 1 && hasNotNullConstraint() || minCount != null && totalCount <= minCount) {
            binding.deleteItemTxt.visibility = View.GONE
        } else {
            binding.deleteItemTxt.visibility = View.VISIBLE
        }
        if (fieldSuffix != null) {
            // A field suffix such as "Phone" gives the header "Phone 3". Without one, the
            // localized template is formatted with the number.
            binding.itemHeaderTxt.text = "$fieldSuffix $itemNumber"
        } else {
            binding.itemHeaderTxt.text = ResourceHelper.get(R.string.request_action_list_entry_title).format(itemNumber)
        }
    }

    override fun bind() {
        renderComposingTypes(dynamicType, value)
    }

    override fun setReadOnlyState(isReadOnly: Boolean) {
        binding.deleteItemTxt.setReadOnly(isReadOnly)
        binding.itemContainer.setReadOnly(isReadOnly)
    }

    /**
     * Only composed and value-type children take a new value; for other child kinds, such as
     * multimedia, the call does nothing.
     */
    override fun setValue(value: Attribute?, dynamicType: DynamicType<*>, updateDynamicType: Boolean) {
        when (containedView) {
            is RequestActionComposedTypeView -> (containedView as RequestActionComposedTypeView).setValue(
                value, dynamicType, updateDynamicType
            )
            is RequestActionEditValueTypeView<*> -> (containedView as RequestActionEditValueTypeView<*>).setResult(
                value, dynamicType as DynamicValueType<*>, updateDynamicType
            )
        }
    }

    override fun displayViolations(violations: List<Violation>) {
        containedView.displayViolations(violations)
    }

    override fun showErrorIndicatorView(dynamicTypePath: String, height: Int, top: Float) {
        // The child's top is relative to this item, so the item adds its own top, the header
        // height and the container's top padding. A child at 10 in an item at 200, with a 48
        // header and 8 padding, reports 266.
        errorIndicatorHandler?.showErrorIndicatorView(
            dynamicTypePath, height, top + this.top + binding.itemHeaderContainer.height + binding.itemContainer.paddingTop
        )
    }

    override fun removeErrorIndicatorViews(dynamicTypePath: String) {
        errorIndicatorHandler?.removeErrorIndicatorViews(dynamicTypePath)
    }

    /**
     * A composed child with no value, or an empty one, yields a fresh empty BaseComposedAttribute
     * instead of null. Any other kind of child yields null. The result is cast unchecked to T.
     */
    fun <T> getValue(dynamicType: DynamicType<T>): T {
        return (when (containedView) {
            is RequestActionComposedTypeView ->
                (containedView as RequestActionComposedTypeView).getValue()?.takeIf { !it.isEmpty } ?: BaseComposedAttribute()
            is RequestActionEditValueTypeView<*> -> (containedView as RequestActionEditValueTypeView<*>).getValue()
            else -> null
        }) as T
    }


    /**
     * Delegates to the child through a cast to MayContainEditText.
     */
    override fun getLastEditText(): DorbenorEditText? {
        return (containedView as MayContainEditText).getLastEditText()
    }

    /**
     * Every child gets the path pathToAttribute plus itemIndex, the same segments that dynamicPath
     * joins, so that getViewForPath prefixes line up. A type kind not handled here throws
     * IllegalStateException.
     */
    fun renderComposingTypes(dynamicType: DynamicType<*>, results: Any?) {
        containedView = when (dynamicType) {
            is DynamicCompositionType<*> -> RequestedActionComposedTypeViewFactory.get(
                context,
                company,
                requestedAction,
                actionTaskHelper,
                i18NHelper,
                dynamicType,
                results as ComposedAttribute?,
                pathToAttribute + itemIndex.toString(),
                composedEventListener,
                dynDropdownListener
            ).apply {
                // The composed child reports its error indicators to this item, which offsets them
                // in showErrorIndicatorView.
                errorIndicatorHandler = this@RequestActionListItem }
            is DynamicValueType<*> -> RequestedActionValueTypeViewFactory.get(
                context,
                company,
                requestedAction,
                actionTaskHelper,
                i18NHelper,
                dynamicType,
                results,
                pathToAttribute + itemIndex.toString(),
                valueTypeEventListener
            )
            is DynamicMultimediaType -> RequestedActionMultimediaTypeViewFactory.get(
                context,
                company,
                actionTaskHelper,
                i18NHelper,
                dynamicType,
                results,
                pathToAttribute + this.itemIndex.toString(),
                null
            )
            else -> throw IllegalStateException("RequestActionListItem cannot render composingType: ${dynamicType::class.java} with key ${dynamicType.key}")
        }
        // The child is attached to the container before its own bind() renders its content.
        binding.itemContainer.addView(containedView)
        containedView.bind()
    }

    fun hasNotNullConstraint() = constraints.any { it is DynAttrNotNull }

    /**
     * Only value-type and composition-wrapper children are cleared; other child kinds keep their
     * violations.
     */
    fun removeViolations() {
        when (containedView) {
            is RequestActionEditValueTypeView<*> -> (containedView as RequestActionEditValueTypeView<*>).removeViolations()
            is RequestActionCompositionWrapperView -> (containedView as RequestActionCompositionWrapperView).removeViolations()
        }
    }

    fun isCollapsed(): Boolean = binding.itemContainer.isGone

    fun collapse() {
        toggleContainerVisibility(false)
    }

    fun expand() {
        toggleContainerVisibility(true)
    }

    /**
     * The arrow icon follows the container: up when it is expanded, down when it is collapsed.
     */
    fun toggleContainerVisibility(newVisibility: Boolean) {
        binding.itemContainer.isVisible = newVisibility
        binding.ivCollapse.setImageResource(
            if (binding.itemContainer.isVisible) {
                R.drawable.ic_keyboard_arrow_up_small
            } else {
                R.drawable.ic_keyboard_arrow_down_small
            }
        )
    }

    /**
     * Carries the user actions that the owning list must handle, deleting an entry and collapsing
     * one by its dynamic path.
     */
    interface EventListener {
        fun onDeleteClick(view: RequestActionListItem)
        fun onItemCollapse(dynamicPath: String)
    }
}
