/*
 * Shows one value-typed requested action as a header, a description and a single input view built
 * by RequestedActionValueTypeViewFactory, and passes each read-only, value, violation and
 * visibility call on to that inner view. Construction rejects any response type that is not a
 * DynamicValueType. bind() then tries to fetch a prefilled type and falls back to the plain
 * response type if that fails; the input view is built either way. Because the inner view is only
 * assigned inside those callbacks, the forwarding methods require bind() to have delivered it
 * first. Input changes come back through onInputValueChanged to the outer eventListener.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutRequestActionContainerItemBinding
import com.dorbenor.android.utils.hideSoftKeyboard
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText
import com.dorbenor.shared.clients.data.model.company.Company

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.utils.DynamicAttributePath
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.dorbenor.shared.validation.Violation
import com.dorbenor.shared.clients.extensions.log

internal class RequestActionEditItemContainer(
    context: Context,
    val company: Company?,
    private val requestedAction: RequestedAction,
    val actionTaskHelper: ExtendedActionTaskHelper,
    val i18NHelper: I18NHelper
) : RequestActionEditDynamicTypeView(context), RequestedActionValueTypeViewFactory.EventListener {

    /**
     * Assigned only inside bind()'s success or failure callback; every forwarding method below
     * requires it to be set.
     */
    private lateinit var wrappedInputView: RequestActionEditValueTypeView<*>

    /**
     * Pixel size used as the top margin between the description and the inner input view.
     */
    private val sectionPadding = ResourceHelper.getDimensionPixelSize(R.dimen.sections_padding)

    /**
     * attachToParent is true, so the inflated layout becomes this view's children as soon as the
     * object is constructed.
     */
    private val binding: LayoutRequestActionContainerItemBinding =
        LayoutRequestActionContainerItemBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val dynamicType: DynamicType<*>? = actionTaskHelper.getResponseType(requestedAction)

        // A null response type also fails here, since null is never a DynamicValueType, so
        // construction throws for missing types too.
        if (dynamicType !is DynamicValueType<*>) {
            throw IllegalArgumentException("RequestActionEditItemContainer cannot render ${dynamicType?.javaClass}. Only DynamicValueType allowed.")
        }

        // Deferred with post so the check runs later on the view's message queue; read-only
        // applies if either the action or its type is read-only, and nothing here resets it to
        // editable.
        post {
            if (requestedAction.readOnly || dynamicType.readOnly) {
                setReadOnlyState(true)
            }
        }
    }

    override fun bind() {
        binding.headerTxt.apply {
            text = requestedAction.title
            visibility = View.VISIBLE
        }

        // A null description is shown as empty text.
        binding.descriptionTxt.setBrandedText(requestedAction.description ?: "")

        val preFillResponseValueTypeTask = actionTaskHelper.getPreFilledResponseTypeByKey(requestedAction.key)

        // Success path: reads any stored result for the prefilled type and uses it as the initial
        // value of the new input view.
        preFillResponseValueTypeTask.execute({ dynamicType ->
            val value: Any? = actionTaskHelper.results.get(dynamicType!!)

            // Clearing first makes a repeated bind() replace the previous input instead of
            // stacking a second one.
            binding.inputContainer.removeAllViews()

            wrappedInputView = RequestedActionValueTypeViewFactory.get(
                context,
                company,
                requestedAction,
                actionTaskHelper,
                i18NHelper,
                dynamicType as DynamicValueType<*>,
                value,
                emptyList(), // Note: We don't need Violations on container
                this
            )

            // Full width and content height, offset from the content above by sectionPadding.
            val lp = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            lp.topMargin = sectionPadding
            binding.inputContainer.addView(wrappedInputView as View, lp)

            wrappedInputView.bind()

            (wrappedInputView as? MayContainEditText)?.let {
                // Only the last edit text of a view that exposes edit texts gets the keyboard
                // handler; earlier fields keep their default IME behaviour.
                it.getLastEditText()?.let { lastEditText ->
                    handleKeyboardNextClick(lastEditText)
                }
            }
        }, {
            // Failure path: the error is only logged and the input is still built, so the field
            // stays usable.
            log(it)
            // Without a prefilled type, the input is built from the plain response type.
            val responseType = actionTaskHelper.getResponseType(requestedAction) as DynamicValueType<*>
            binding.inputContainer.removeAllViews()
            wrappedInputView = RequestedActionValueTypeViewFactory.get(
                context, company, requestedAction, actionTaskHelper, i18NHelper, responseType,
                actionTaskHelper.results.get(responseType), emptyList(), this
            )
            val lp = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            lp.topMargin = sectionPadding
            binding.inputContainer.addView(wrappedInputView as View, lp)
            wrappedInputView.bind()
        })
    }

    /**
     * Recomputed on every access; the !! relies on the response type existing, as checked in init.
     */
    override val dynamicTypePath: String get() {
        return DynamicAttributePath(actionTaskHelper.getResponseType(requestedAction)!!).fullPath
    }

    /**
     * Matches only this container's own path and does not search inside the wrapped view.
     */
    override fun getViewForPath(path: String): BaseRequestActionEditView? =
        if (dynamicTypePath == path) this else null

    /**
     * The requestedAction is attached so the outer listener knows which action changed; the
     * modified flag is set even when no listener is registered.
     */
    override fun <T> onInputValueChanged(responseType: DynamicType<out T>, value: T?, hadUserInteraction: Boolean) {
        eventListener?.onInputValueChanged(requestedAction, responseType, value, hadUserInteraction)
        isInputModified = true
    }

    override fun onUpdatePhoneNumberClick() {
        eventListener?.onUpdatePhoneNumberClick()
    }

    override fun setReadOnlyState(isReadOnly: Boolean) {
        wrappedInputView.setReadOnlyState(isReadOnly)
    }

    /**
     * Any of GO, SEARCH, SEND, NEXT or DONE hides the soft keyboard and consumes the event.
     */
    private fun handleKeyboardNextClick(fileeEditText: DorbenorEditText) {
        fileeEditText.setOnEditorActionListener(object : OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                var handled = false
                when (actionId) {
                    EditorInfo.IME_ACTION_GO,
                    EditorInfo.IME_ACTION_SEARCH,
                    EditorInfo.IME_ACTION_SEND,
                    EditorInfo.IME_ACTION_NEXT,
                    EditorInfo.IME_ACTION_DONE,
                    -> {
                        v!!.hideSoftKeyboard()
                        handled = true
                    }
                    else -> {
                        // Those events are not handled.
                        // As they are not handled (false), the next handle in the chain gets the event and handles it
                    }
                }
                // false lets the default editor handling process the action.
                return handled
            }
        })
    }

    /**
     * Resets the modified flag, so isInputModified afterwards reports only changes made since the
     * view became visible.
     */
    override fun onViewVisible() {
        wrappedInputView.onViewVisible()
        isInputModified = false
    }

    override fun setValue(value: Attribute?, dynamicType: DynamicType<*>, updateDynamicType: Boolean) {
        wrappedInputView.setValue(value, dynamicType, updateDynamicType)
    }

    override fun displayViolations(violations: List<Violation>) {
        wrappedInputView.displayViolations(violations)
    }

    /**
     * The cast is unchecked because of erasure; a wrong T fails only where the caller uses the
     * result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> getValue(): T {
        return wrappedInputView.getValue() as T
    }
}
