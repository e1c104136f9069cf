/*
 * Builds and runs an editable form for one requested action whose response type is a composition,
 * keeping the child editors' values, read-only state and violations in step. bind() fetches the
 * pre-filled response type asynchronously; the private bind then builds either one composed view
 * for an "AMOUNT" hint or one child per composing type through the view factories, wrapping
 * composed, amount and list views in containers. Child callbacks return through the listener
 * overrides, which clear matching error indicators, forward to eventListener and set
 * isInputModified. getValue, setValue, displayViolations and getViewForPath all walk the direct
 * children of dynamicViewContainer, unwrapping containers to their inner view, so bind must have
 * run first.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Toast
import androidx.core.view.isVisible

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutRequestActionComposedItemBinding
import com.dorbenor.android.utils.hideSoftKeyboard
import com.dorbenor.android.utils.extensions.setOnScrollListener
import com.dorbenor.android.utils.extensions.setReadOnly
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ListAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicListType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicMultimediaType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.utils.DynamicAttributePath
import io.dorbenor.dynamicAttributes.shared.validation.constraints.ConstraintSeverity
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrNotNull
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.dorbenor.shared.validation.Violation

/**
 * Implements every factory's listener interface so it can pass itself as the callback for each
 * child it creates.
 */
class RequestActionEditComposedView(
	context: Context,
	private val company: Company?,
	private val requestedAction: RequestedAction,
	private val actionTaskHelper: ExtendedActionTaskHelper,
	private val i18NHelper: I18NHelper,
) :
	RequestActionEditDynamicTypeView(context),
	RequestedActionComposedTypeViewFactory.EventListener,
	RequestedActionValueTypeViewFactory.EventListener,
	RequestedActionListTypeViewFactory.EventListener,
	RequestActionComposedTypeView.ErrorIndicatorHandler,
	RequestActionListView.EventListener,
	RequestedActionDynamicDropdownViewFactory.EventListener {

	/**
	 * Inflated with attachToRoot true, so the layout becomes this view's own content; it is
	 * declared before the init block because that block uses it.
	 */
	private val binding = LayoutRequestActionComposedItemBinding.inflate(LayoutInflater.from(context), this, true)

	/**
	 * Set by the private bind and by setValue when updateDynamicType is true; null until one of
	 * those runs.
	 */
	var dynamicType: DynamicType<*>? = null
		private set

	init {
		// Deferred with post so the check runs on a later UI pass; the !! requires the helper to
		// have a response type for this action by then.
		post {
			if (requestedAction.readOnly || actionTaskHelper.getResponseType(requestedAction)!!.readOnly) setReadOnlyState(true)
		}
		binding.apply {
			composedItemScrollView.setOnScrollListener()
		}
	}

	/**
	 * Top margin for children added directly; sectionPadding is the top margin for containers, and
	 * setChildViewLayoutParams swaps either for 0 when the type is hidden.
	 */
	private val simpleItemPadding = ResourceHelper.getDimensionPixelSize(R.dimen.simple_item_vertical_padding)
	private val sectionPadding = ResourceHelper.getDimensionPixelSize(R.dimen.sections_padding)

	/**
	 * Rebuilds the form with the stored result for the fetched type from actionTaskHelper.results;
	 * the !! requires non-null data, and an error is only logged, so existing children stay as
	 * they were.
	 */
	override fun bind() {
		actionTaskHelper.getPreFilledResponseTypeByKey(requestedAction.key).execute(
			onData = {
				bind(response = it!!, existingValue = actionTaskHelper.results[it])
			},
			onError = {
				log(it)
			}
		)
	}

	/**
	 * Full path of the root response type, read fresh from the helper on each access rather than
	 * from the cached dynamicType.
	 */
	override val dynamicTypePath: String
		get() = DynamicAttributePath(actionTaskHelper.getResponseType(requestedAction)!!).fullPath

	/**
	 * existingValue must be null or a ComposedAttribute, otherwise the cast throws before any view
	 * is touched.
	 */
	private fun bind(response: DynamicType<*>, existingValue: Any?) {
		dynamicType = response
		updateDynamicType(response)
		val existingAttribute = existingValue as ComposedAttribute?
		binding.dynamicViewContainer.removeAllViews()

		// From here the response must be a composition type; any other type makes this cast throw.
		response as DynamicCompositionType<*>
		// With an "AMOUNT" hint the whole composition goes to one composed view added directly,
		// not inside a container, which is why getValue reads child 0 in that case.
		if (response.displayHints.contains("AMOUNT")) {
			val view = RequestedActionComposedTypeViewFactory.get(
				context, company, requestedAction, actionTaskHelper, i18NHelper, response,
				existingAttribute, emptyList(),
				this, this,
			)

			view.errorIndicatorHandler = this
			if (requestedAction.readOnly || actionTaskHelper.getResponseType(requestedAction)!!.readOnly) view.setReadOnlyState(true)

			addChildView(view)
		} else {
			renderComposingTypes(response, existingAttribute)
		}

		// Cleared after the children are built so a freshly bound form counts as unmodified.
		isInputModified = false

		// Only the last edit text in the form gets the keyboard-closing action handler.
		handleKeyBoardSettingsForLastEditText()
	}

	/**
	 * Schema texts win over the action's own: with fieldDescription null and title "Address" the
	 * header shows "Address", with both null or blank it is hidden. Only null is tested, so an
	 * empty fieldDescription still shows an empty header.
	 */
	private fun updateDynamicType(response: DynamicType<*>) {
		if (response.fieldDescription == null) {
			if (requestedAction.title.isNullOrBlank()) {
				binding.headerTxt.isVisible = false
			} else {
				binding.headerTxt.isVisible = true
				binding.headerTxt.text = requestedAction.title
			}
		} else {
			binding.headerTxt.text = response.fieldDescription
			binding.headerTxt.isVisible = true
		}

		if (response.helpText == null) {
			if (requestedAction.description.isNullOrBlank()) {
				binding.descriptionTxt.isVisible = false
			} else {
				binding.descriptionTxt.isVisible = true
				binding.descriptionTxt.setBrandedText(requestedAction.description!!)
			}
		} else {
			binding.descriptionTxt.setBrandedText(response.helpText!!)
			binding.descriptionTxt.isVisible = true
		}
		// A hidden response type hides the whole composed container, header and description
		// included.
		binding.composedItemContainer.isVisible = !response.hidden
	}

	override fun setReadOnlyState(isReadOnly: Boolean) {
		binding.dynamicViewContainer.setReadOnly(isReadOnly)
	}

	/**
	 * Does nothing when no child can contain an edit text.
	 */
	private fun handleKeyBoardSettingsForLastEditText() {
		findLastEditText(binding.dynamicViewContainer)?.also { handleKeyboardSettings(it) }
	}

	/**
	 * Plain children get simpleItemPadding on top and step_padding at both sides; bind runs after
	 * addView so the child is already attached when it binds.
	 */
	private fun addChildView(view: BaseRequestActionEditView) {
		val params = LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT
		)
		params.topMargin = simpleItemPadding
		params.leftMargin = ResourceHelper.getDimensionPixelSize(R.dimen.step_padding)
		params.rightMargin = ResourceHelper.getDimensionPixelSize(R.dimen.step_padding)

		binding.dynamicViewContainer.addView(view, params)
		view.bind()
	}

	/**
	 * The container itself gets only a section top margin, while its inner view gets the right
	 * step_padding; bind is called on the inner view, not the container.
	 */
	private fun addChildView(view: RequestActionEditViewContainer) {
		val params = LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT
		)
		params.topMargin = sectionPadding

		val viewParams = LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT
		)
		viewParams.rightMargin = ResourceHelper.getDimensionPixelSize(R.dimen.step_padding)
		view.innerContainedView.layoutParams = viewParams

		binding.dynamicViewContainer.addView(view, params)
		view.innerContainedView.bind()
	}

	/**
	 * Any of the five listed actions hides the keyboard and returns true, consuming the event, so
	 * NEXT does not move focus on; other actions return false and keep their default handling.
	 */
	private fun handleKeyboardSettings(lastEditText: DorbenorEditText) {
		lastEditText.setOnEditorActionListener { v, actionId, _ ->
			if (actionId == EditorInfo.IME_ACTION_DONE ||
				actionId == EditorInfo.IME_ACTION_SEND ||
				actionId == EditorInfo.IME_ACTION_SEARCH ||
				actionId == EditorInfo.IME_ACTION_NEXT ||
				actionId == EditorInfo.IME_ACTION_GO
			) {
				v.hideSoftKeyboard()
				return@setOnEditorActionListener true
			}
			false
		}
	}

	/**
	 * Scans from the last child backwards and returns whatever the first MayContainEditText child
	 * gives, even null; earlier children are not tried after that.
	 */
	private fun findLastEditText(container: ViewGroup): DorbenorEditText? {
		for (i in container.childCount - 1 downTo 0) {
			val child = container.getChildAt(i)
			if (child is MayContainEditText) {
				return child.getLastEditText()
			}
		}
		return null
	}

	/**
	 * Branch order matters: the dropdown hint is tested first, so even a composition or list type
	 * carrying it becomes a dropdown. A list without innerType and any other unmatched type reach
	 * the else branch, which throws and aborts the whole render. Every child gets the
	 * composition's key as its path prefix.
	 */
	private fun renderComposingTypes(dynamicCompositionType: DynamicCompositionType<*>, results: ComposedAttribute?) {
		val views = dynamicCompositionType.composingTypes.map { responseType ->
			when {
				// Matches the hint as a substring, so any text may follow the colon.
				responseType.displayHints.any { it.contains("EXTERNAL_DROPDOWN_SOURCE:") } -> RequestedActionDynamicDropdownViewFactory.get(
					context = context,
					company = company,
					requestedAction = requestedAction,
					actionTaskHelper = actionTaskHelper,
					i18NHelper = i18NHelper,
					dynamicType = responseType,
					value = results?.get(responseType),
					pathToAttribute = listOf(dynamicCompositionType.key),
					eventListener = this
				)
				responseType is DynamicCompositionType<*> -> RequestedActionComposedTypeViewFactory.get(
					context = context,
					company = company,
					requestedAction = requestedAction,
					actionTaskHelper = actionTaskHelper,
					i18NHelper = i18NHelper,
					dynamicCompositionType = responseType,
					value = results?.get(responseType),
					pathToAttribute = listOf(dynamicCompositionType.key),
					eventListener = this,
					dynDropdownListener = this
				)
				responseType is DynamicListType<*> && responseType.innerType != null -> RequestedActionListTypeViewFactory.get(
					context = context,
					company = company,
					requestedAction = requestedAction,
					actionTaskHelper = actionTaskHelper,
					i18NHelper = i18NHelper,
					collectionType = responseType,
					value = results?.get(responseType) as List<Any>?,
					pathToAttribute = listOf(dynamicCompositionType.key),
					eventListener = this,
					onListItemAddedListener = this
				)
				responseType is DynamicValueType<*> -> RequestedActionValueTypeViewFactory.get(
					context = context,
					company = company,
					requestAction = requestedAction,
					actionTaskHelper = actionTaskHelper,
					i18NHelper = i18NHelper,
					dynamicValueType = responseType,
					value = results?.get(responseType),
					pathToAttribute = listOf(dynamicCompositionType.key),
					eventListener = this
				)
				// No event listener is passed, so multimedia changes are not forwarded through
				// this view.
				responseType is DynamicMultimediaType<*> -> RequestedActionMultimediaTypeViewFactory.get(
					context = context,
					company = company,
					actionTaskHelper = actionTaskHelper,
					i18NHelper = i18NHelper,
					dynamicType = responseType,
					value = results?.get(responseType),
					pathToAttribute = listOf(dynamicCompositionType.key),
					eventListener = null,
				)
				else -> throw IllegalStateException("RequestActionEditComposedView cannot render composingType: ${responseType::class.java} with key ${responseType.key}")
			}
		}
		// Read-only is applied before adding; wrapper, amount and list views register this as
		// errorIndicatorHandler and go into containers, everything else is added directly.
		views.forEach { view ->
			if (requestedAction.readOnly || actionTaskHelper.getResponseType(requestedAction)!!.readOnly) view.setReadOnlyState(true)
			when (view) {
				is RequestActionCompositionWrapperView -> {
					view.errorIndicatorHandler = this
					addChildView(RequestActionEditCompositionViewContainer(view))
				}
				is RequestActionEditAmountView -> {
					view.errorIndicatorHandler = this
					addChildView(RequestActionEditCompositionViewContainer(view))
				}
				is RequestActionListView -> {
					view.errorIndicatorHandler = this
					addChildView(RequestActionEditListViewContainer(view))
				}
				else -> {
					addChildView(view)
				}
			}
		}
	}

	/**
	 * Moving focus to the container first takes it off any edit text before the keyboard is
	 * hidden.
	 */
	fun onViewInvisible() {
		binding.composedItemContainer.requestFocus()
		hideSoftKeyboard()
	}

	/**
	 * Pushes the current aggregated value with hadUserInteraction false, then resets the flag so
	 * merely showing the view does not count as an edit.
	 */
	override fun onViewVisible() {
		eventListener?.onInputValueChanged(requestedAction, actionTaskHelper.getResponseType(requestedAction)!!, getValue<Any?>(), false)
		isInputModified = false
	}

	/**
	 * Forwards the aggregated value of the whole form under the root type, not the child's value.
	 * Only containers whose inner tag key matches the changed type lose their indicators and
	 * violation text, and every container's inner tag must be a DynamicType or the cast throws.
	 */
	override fun onInputValueChanged(
		responseType: DynamicCompositionType<*>,
		value: ComposedAttribute?,
		hadUserInteraction: Boolean,
	) {
		val rootDynamicTypeComposedType = actionTaskHelper.getResponseType(requestedAction)!!
		for (i in 0 until binding.dynamicViewContainer.childCount) {
			val view = binding.dynamicViewContainer.getChildAt(i)
			if (view is RequestActionEditViewContainer) {
				if ((view.innerContainedView.tag as DynamicType<*>).key == responseType.key) {
					view.hideAllErrorIndicators()
					view.hideViolationText()
				}
			}
		}
		eventListener?.onInputValueChanged(requestedAction, rootDynamicTypeComposedType, getValue<Any?>(), hadUserInteraction)
		isInputModified = true
	}

	/**
	 * A "SINGLE_SELECT" hint forwards only the first selected item, or null for an empty or null
	 * list; otherwise the whole list is forwarded. Both count as user interaction.
	 */
	override fun onDynamicDropdownValueChanged(
		responseType: DynamicType<*>,
		value: List<ComposedAttribute>?,
	) {
		if (responseType.displayHints.contains("SINGLE_SELECT")) {
			eventListener?.onInputValueChanged(requestedAction, responseType, value?.firstOrNull(), true)
			isInputModified = true
		} else {
			eventListener?.onInputValueChanged(requestedAction, responseType, value, true)
			isInputModified = true
		}
	}

	/**
	 * Value changes are forwarded with the child's own type and value, not aggregated.
	 */
	override fun <T> onInputValueChanged(responseType: DynamicType<out T>, value: T?, hadUserInteraction: Boolean) {
		eventListener?.onInputValueChanged(requestedAction, responseType, value, hadUserInteraction)
		isInputModified = true
	}

	override fun onUpdatePhoneNumberClick() {
		eventListener?.onUpdatePhoneNumberClick()
	}

	/**
	 * List changes remove indicators only on matching list containers and forward the list value
	 * itself.
	 */
	override fun onInputValueChanged(
		responseType: DynamicListType<*>,
		value: ListAttribute<*>?,
		hadUserInteraction: Boolean,
	) {
		for (i in 0 until binding.dynamicViewContainer.childCount) {
			val view = binding.dynamicViewContainer.getChildAt(i)
			if (view is RequestActionEditListViewContainer) {
				if ((view.innerContainedView.tag as DynamicType<*>).key == responseType.key) {
					view.removeAllErrorIndicatorViews()
				}
			}
		}
		eventListener?.onInputValueChanged(requestedAction, responseType, value, hadUserInteraction)
		isInputModified = true
	}

	/**
	 * A new list item may add a new last edit text, so the handler is attached again.
	 */
	override fun onListItemAdded() {
		handleKeyBoardSettingsForLastEditText()
	}

	/**
	 * Returns early when the type is not a composition or the value is non-null but not a
	 * ComposedAttribute. Each composing type is then matched against every child, and each branch
	 * passes the result only when its runtime shape fits; a mismatch leaves the child's value
	 * alone while margins and read-only are still updated.
	 */
	override fun setValue(value: Attribute?, dynamicType: DynamicType<*>, updateDynamicType: Boolean) {
		if (updateDynamicType) {
			this.dynamicType = dynamicType
			updateDynamicType(dynamicType)
		}

		if (dynamicType !is DynamicCompositionType<*>) return
		if (value !is ComposedAttribute? && value != null) return
		dynamicType.composingTypes.forEach { composingType ->
			(0 until binding.dynamicViewContainer.childCount).forEach { index ->
				val view = binding.dynamicViewContainer.getChildAt(index)
				val childView = when (view) {
					is RequestActionEditViewContainer -> view.innerContainedView
					else -> view as BaseRequestActionEditView
				}
				// Matches on the last path segment: a child path "root.address.city" matches
				// composing key "city".
				if (childView.dynamicTypePath.split(".").lastOrNull() == composingType.key) {
					setChildViewLayoutParams(view, composingType.hidden)
					val result = (value as ComposedAttribute?)?.get(composingType)
					when (childView) {
						is RequestActionComposedTypeView -> {
							if (result == null || result is ComposedAttribute) childView.setValue(result as Attribute?, composingType, updateDynamicType)
						}
						is RequestActionListView -> {
							if (composingType is DynamicListType<*> && (result == null || result is List<*>)) childView.setResult(result as List<Attribute>?, composingType, updateDynamicType)
						}
						is RequestActionMultiSelectDynamicDropdownView -> {
							if (result == null || result is List<*>) childView.setResult(result as List<ComposedAttribute>?, composingType, updateDynamicType)
						}
						is RequestActionSingleSelectDynamicDropdownView -> {
							if (result == null || result is ComposedAttribute) childView.setResult(result as ComposedAttribute?, composingType, updateDynamicType)
						}
						is RequestActionEditValueTypeView<*> -> {
							if (composingType is DynamicValueType<*>) childView.setResult(result, composingType, updateDynamicType)
						}
						is RequestActionEditMultimediaTypeView -> {
							if (composingType is DynamicMultimediaType<*>) childView.setResult(result, composingType, updateDynamicType)
						}
						else -> Unit
					}
					// Read-only follows the composing type's own flag, combined with the
					// action-level check.
					childView.setReadOnlyState(composingType.readOnly || requestedAction.readOnly || actionTaskHelper.getResponseType(requestedAction)!!.readOnly)
				}
			}
		}
	}

	/**
	 * Hidden types get a zero top margin so they leave no gap; the casts rely on addChildView
	 * having set LinearLayout params.
	 */
	private fun setChildViewLayoutParams(
		childView: View,
		hidden: Boolean,
	) {
		if (childView is RequestActionEditViewContainer) {
			val params = childView.layoutParams as LinearLayout.LayoutParams
			params.topMargin = if (hidden) 0 else sectionPadding
			childView.layoutParams = params
		} else if (childView is BaseRequestActionEditView) {
			val params = childView.layoutParams as LinearLayout.LayoutParams
			params.topMargin = if (hidden) 0 else simpleItemPadding
			params.leftMargin = ResourceHelper.getDimensionPixelSize(R.dimen.step_padding)
			params.rightMargin = ResourceHelper.getDimensionPixelSize(R.dimen.step_padding)
			childView.layoutParams = params
		}
	}

	/**
	 * Clears earlier violations in the whole tree and every container's indicators first.
	 * Violations are grouped by path: the action's own key or an empty path gives a toast with the
	 * first message, or a fallback text. Other paths go to each child whose path equals them or is
	 * a dotted prefix. The view then scrolls to the first Error violation.
	 */
	override fun displayViolations(violations: List<Violation>) {
		removeViolations(binding.dynamicViewContainer)
		(0 until binding.dynamicViewContainer.childCount).forEach { index ->
			val view = binding.dynamicViewContainer.getChildAt(index)
			when (view) {
				is RequestActionEditViewContainer -> {
					view.removeAllErrorIndicatorViews()
					removeViolations(view.innerContainedView)
				}
				else -> Unit
			}
		}

		val violationsByPath = violations.groupBy { it.path }

		violationsByPath.forEach {
			when {
				it.key == requestedAction.key || it.key.isEmpty() -> {
					Toast.makeText(
						context,
						it.value.firstOrNull()?.message ?: ResourceHelper.get(R.string.unknown_failure),
						Toast.LENGTH_SHORT
					).show()
				}
				else -> {
					(0 until binding.dynamicViewContainer.childCount).forEach { index ->
						val view = binding.dynamicViewContainer.getChildAt(index)
						val childView = when (view) {
							is RequestActionEditViewContainer -> view.innerContainedView
							else -> view as BaseRequestActionEditView
						}
						// The trailing dot keeps "a.b" routed to child "a" but not to child "ab".
						if (it.key == childView.dynamicTypePath || it.key.startsWith("${childView.dynamicTypePath}.")) {
							childView.displayViolations(it.value)
						}
					}
				}
			}
		}

		if (violations.any { it.severity == ConstraintSeverity.Error }) {
			// first() cannot fail here because the any() check above found at least one Error.
			val filteredViolations = violations.filter { it.severity == ConstraintSeverity.Error }
			val violationView = getViewForPath(filteredViolations.first().path)
			violationView?.also {
				scrollToView(binding.composedItemScrollView, violationView)
			}
		}
	}

	/**
	 * Returns an exact match, or delegates to the first child whose path is a dotted prefix of the
	 * given path; null when no child matches.
	 */
	override fun getViewForPath(path: String): BaseRequestActionEditView? {
		(0 until binding.dynamicViewContainer.childCount).forEach { index ->
			val view = binding.dynamicViewContainer.getChildAt(index)
			val childView = when (view) {
				is RequestActionEditViewContainer -> view.innerContainedView
				else -> view as BaseRequestActionEditView
			}

			if (childView.dynamicTypePath == path) {
				return childView
			} else if (path.startsWith("${childView.dynamicTypePath}.")) {
				return childView.getViewForPath(path)
			}
		}
		return null
	}

	/**
	 * Scrolls so the view's top edge, summed through its parents, sits at the top of the scroll
	 * view.
	 */
	private fun scrollToView(scrollViewParent: ScrollView, view: View) {
		val offset = Point()

		getDeepChildOffset(scrollViewParent, view.parent, view, offset)
		scrollViewParent.smoothScrollTo(0, offset.y)
	}

	/**
	 * Adds each level's top until the parent is the main scroll view: a view at top 20 in a
	 * container at top 300 whose parent is the scroll view gives y = 320. The view must lie inside
	 * mainParent, or the walk reaches a parent that is not a ViewGroup and the cast throws.
	 */
	private fun getDeepChildOffset(mainParent: ViewGroup, parent: ViewParent, child: View, accumulatedOffset: Point) {
		val parentGroup = parent as ViewGroup
		accumulatedOffset.y += child.top
		if (parentGroup == mainParent) {
			return
		}
		getDeepChildOffset(mainParent, parentGroup.parent, parentGroup, accumulatedOffset)
	}

	/**
	 * Value, list and dropdown views clear their own violations and are not descended into,
	 * because they are tested before ViewGroup. Composed views hide their group violation and are
	 * then searched like any other group.
	 */
	private fun removeViolations(view: View) {
		when (view) {
			is RequestActionEditValueTypeView<*> -> view.removeViolations()
			is RequestActionListView -> view.removeViolations()
			is BaseRequestActionDynamicDropdownView -> view.removeViolations()
			is ViewGroup -> {
				when (view) {
					is RequestActionComposedTypeView -> {
						when (view.parent) {
							is RequestActionEditViewContainer -> view.hideGroupViolation()
							else -> view.hideGroupViolation()
						}
					}
				}
				(0..view.childCount).forEach { index ->
					if (view.getChildAt(index) != null) removeViolations(view.getChildAt(index))
				}
			}
			else -> Unit
		}
	}

	/**
	 * Collects each tagged child's non-null value into one attribute keyed by the child's tag
	 * type. List views get setCalculationResult with the attribute built so far, so they see only
	 * values from children before them. Without a DynAttrNotNull constraint an empty result
	 * becomes null; with one, the empty attribute is returned.
	 */
	override fun <T> getValue(): T {
		val rootDynamicTypeComposedType = actionTaskHelper.getResponseType(requestedAction) as DynamicCompositionType<*>
		if (rootDynamicTypeComposedType.displayHints.contains("AMOUNT")) {
			// Falls back to an empty attribute when child 0 is missing, is not a composed view, or
			// has no tag.
			return ((binding.dynamicViewContainer.getChildAt(0) as? RequestActionComposedTypeView)?.takeIf { it.tag != null }?.getValue() ?: BaseComposedAttribute()) as T
		}
		val completedValue = BaseComposedAttribute()
		(0 until binding.dynamicViewContainer.childCount).forEach { index ->
			when (val view = binding.dynamicViewContainer.getChildAt(index)) {
				is RequestActionComposedTypeView -> {
					if (view.tag != null && view.getValue() != null) {
						completedValue[view.tag as DynamicType<Any?>] = view.getValue()
					}
				}
				is RequestActionListView -> {
					if (view.tag != null) {
						if (view.getValue() != null) completedValue[view.tag as DynamicType<Any?>] = view.getValue()
						view.setCalculationResult(completedValue)
					}
				}
				is RequestActionMultiSelectDynamicDropdownView -> {
					if (view.tag != null && view.getValue() != null) {
						completedValue[view.tag as DynamicType<Any?>] = view.getValue()
					}
				}
				is RequestActionSingleSelectDynamicDropdownView -> {
					if (view.tag != null && view.getValue() != null) {
						completedValue[view.tag as DynamicType<Any?>] = view.getValue()
					}
				}
				is RequestActionEditValueTypeView<*> -> {
					if (view.tag != null && view.getValue() != null) {
						completedValue[view.tag as DynamicType<Any?>] = view.getValue()
					}
				}
				is RequestActionEditCompositionViewContainer -> {
					if (view.innerContainedView.tag != null) {
						view.innerComposedTypeView.getValue()?.let {
							completedValue[view.innerContainedView.tag as DynamicType<Any?>] = it
						}
					}
				}
				is RequestActionEditListViewContainer -> {
					if (view.innerContainedView.tag != null) {
						view.innerListTypeView.getValue()?.let {
							completedValue[view.innerContainedView.tag as DynamicType<Any?>] = it
						}
						view.innerListTypeView.setCalculationResult(completedValue)
					}
				}
			}
		}
		return (
			when (rootDynamicTypeComposedType.constraints.find { it is DynAttrNotNull }) {
				null -> {
					when {
						completedValue.isEmpty -> null
						else -> completedValue
					}
				}
				else -> completedValue
			}
			) as T
	}

	/**
	 * Only containers get indicators, matched when the path equals or lies under their inner
	 * view's path; directly added children get none.
	 */
	override fun showErrorIndicatorView(dynamicTypePath: String, height: Int, top: Float) {
		(0 until binding.dynamicViewContainer.childCount).forEach { index ->
			val view = binding.dynamicViewContainer.getChildAt(index)
			when (view) {
				is RequestActionEditViewContainer -> {
					if (dynamicTypePath == view.innerContainedView.dynamicTypePath || dynamicTypePath.startsWith("${view.innerContainedView.dynamicTypePath}.")) {
						view.addErrorIndicatorView(dynamicTypePath, height, top, dynamicTypePath)
					}
				}
				else -> Unit
			}
		}
	}

	/**
	 * Removes every indicator of a matching container, not just the one for the given path.
	 */
	override fun removeErrorIndicatorViews(dynamicTypePath: String) {
		(0 until binding.dynamicViewContainer.childCount).forEach { index ->
			val view = binding.dynamicViewContainer.getChildAt(index)
			when (view) {
				is RequestActionEditViewContainer -> {
					if (dynamicTypePath == view.innerContainedView.dynamicTypePath || dynamicTypePath.startsWith(
							"${view.innerContainedView.dynamicTypePath}."
						)
					) {
						view.removeAllErrorIndicatorViews()
					}
				}
				else -> Unit
			}
		}
	}
}
