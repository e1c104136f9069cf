/*
 * Shows one editable text field for a primitive value of a dynamic attribute schema and keeps it
 * in line with that value type. bind attaches the view to the re-send SMS presenter, configures
 * the field from the DynamicValueType, fills in the initial value and installs a text watcher
 * whose changes flow into a BehaviorSubject; after one second without new input the parsed value
 * is reported through eventListener. Text and typed values convert through formatToString and
 * magicCast, which read the locale symbols set while numeric types are configured, so
 * updateDynamicValueType must run before either. Fields with the SMS_CODE hint also get a
 * request-TAN button whose clicks go to the presenter, which answers through updateTimer and
 * setResendSMSState.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Handler
import android.text.Editable
import android.text.InputType
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.dorbenor.android.core.extension.StringUtils
import com.dorbenor.android.core.extension.toPlainIBAN
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.core.util.isSamsungKeypad
import com.dorbenor.android.presenters.communication.RequestActionReSendSmsPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutRequestActionEditItemBinding
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.ThousandTextWatcher
import com.dorbenor.android.utils.extensions.displayViolations
import com.dorbenor.android.utils.extensions.getBrandLinkColor
import com.dorbenor.android.utils.extensions.getCompanyWarningColor
import com.dorbenor.android.utils.extensions.setAllowedCharsForNumericKeyboard
import com.dorbenor.android.utils.extensions.setEnabledState
import com.dorbenor.android.utils.extensions.setReadOnly
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.views.dynamicattributes.ValidationHelper
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText
import com.dorbenor.android.views.layouts.DorbenorTextView
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.getFieldDescWithIndicator
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.ConstraintSeverity
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.utils.DynamicTypeHelper
import io.dorbenor.shared.validation.Violation
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Serves both as a field of RequestActionEditValueTypeView and as the presenter's view; the
 * presenter is attached only when bind runs.
 */
internal class RequestActionEditPrimitiveView<T>(
    context: Context,
    val company: Company?,
    dynamicValueType: DynamicValueType<out T>,
    private val value: T?,
    pathToAttribute: List<String>,
    private val presenter: RequestActionReSendSmsPresenter<RequestActionReSendSmsPresenter.View>,
) : RequestActionEditValueTypeView<T>(context, dynamicValueType, pathToAttribute), MayContainEditText,
    RequestActionReSendSmsPresenter.View {

    /**
     * Loaded once and reused each time the TAN button shows its spinner; setResendSMSState starts
     * and stops it by casting to Animatable, so the drawable has to implement that interface.
     */
    private val tanProgressBar: Drawable? by lazy {
        ContextCompat.getDrawable(context, R.drawable.rotating_spinner)
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating the view; it defers
     * reading numeric text until the current change has been handled.
     */
    private val inputEventHandler = Handler()

    /**
     * Holds the last text pushed by a watcher; the default watcher compares against it to drop
     * repeats, and bind debounces it into value reports.
     */
    private val _textInput: BehaviorSubject<String> = BehaviorSubject.create()

    /**
     * Assigned only in the DOUBLE/NUMERIC_KEYBOARD and INTEGER/LONG branches of
     * updateDynamicValueType. formatToString and magicCast read it only for INTEGER and DOUBLE,
     * which always reach one of those branches, provided updateDynamicValueType has run first.
     */
    lateinit var decimalFormatSymbols: DecimalFormatSymbols

    /**
     * Inflated and attached to this view at construction, so the layout exists before bind.
     */
    private val binding = LayoutRequestActionEditItemBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * True while the latest displayed violations include an Error; each edit, removeViolations and
     * each debounced emission reset it.
     */
    private var isErrorViolation: Boolean = false

    /**
     * Current TAN button, kept so a later reconfiguration can remove it before adding a new one
     * and so setResendSMSState can toggle its enabled state.
     */
    private var requestButton: View? = null

    /**
     * Text inside requestButton; null until an SMS_CODE field has been configured, so updateTimer
     * and setResendSMSState do nothing before that.
     */
    private var tvRequestTan: DorbenorTextView? = null

    override fun bind() {

        attachToPresenter()

        // Configuration comes before the text is set, because formatToString needs
        // decimalFormatSymbols for numeric types.
        updateDynamicValueType(dynamicValueType)

        value?.let {
            when (it) {
                is ValueAttribute<*> -> {
                    // A ValueAttribute wrapper is unwrapped so only its inner value is formatted.
                    binding.valueTxt.setText(formatToString(it.value as T))
                }
                else -> binding.valueTxt.setText(formatToString(it))
            }
        }

        // INTEGER, LONG and DOUBLE get the grouping watcher; every other type, including strings
        // shown with a numeric keyboard, gets the plain one.
        if (listOf(AttributeValueType.DOUBLE, AttributeValueType.INTEGER, AttributeValueType.LONG).contains(dynamicValueType.valueType)) {
            addNumberInputTextChangedListener(binding.valueTxt)
        } else {
            addDefaultTextChangedListener(binding.valueTxt)
        }

        // Keystrokes less than one second apart collapse into a single report of the latest text.
        _textInput.debounce(1000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // A value that last produced an Error-severity violation is not reported once. The
                // flag is cleared afterwards and on every edit, so a changed value is reported.
                if (isErrorViolation.not()) {
                    eventListener?.onInputValueChanged(dynamicValueType, getValue(), true)
                }
                isErrorViolation = false
            }
    }

    /**
     * Runs from bind and again from setResult when the value type is replaced.
     */
    fun updateDynamicValueType(dynamicValueType: DynamicValueType<out T>) {
        tag = dynamicValueType

        val isSMSCodeField = dynamicValueType.displayHints.contains("SMS_CODE")

        binding.valueContainer.setLabelText(dynamicValueType.getFieldDescWithIndicator())

        binding.valueContainer.setHelpText(dynamicValueType.helpText.orEmpty())

        if (!dynamicValueType.fieldSuffix.isNullOrBlank()) {
            binding.valueTxt.setSuffix(dynamicValueType.fieldSuffix)
        }

        binding.valueContainer.apply {
            setWarningColor(company?.let { getCompanyWarningColor(it) }
                ?: ResourceHelper.getColor(R.color.warning_color))
        }

        when {
            // Branches are tried in order, so DOUBLE or NUMERIC_KEYBOARD wins over any later hint;
            // for example a field hinted both NUMERIC_KEYBOARD and SMS_CODE gets a decimal keypad
            // and no TAN button.
            dynamicValueType.valueType == AttributeValueType.DOUBLE || dynamicValueType.displayHints.contains("NUMERIC_KEYBOARD") -> {
                decimalFormatSymbols = DecimalFormatSymbols(Locale.getDefault())
                binding.valueTxt.setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                binding.valueTxt.imeOptions = EditorInfo.IME_ACTION_NEXT
                binding.valueTxt.maxLines = 1
                binding.valueTxt.setAllowedCharsForNumericKeyboard()
            }
            // Signed number keypad without a decimal flag; grouping comes from the watcher
            // installed in bind.
            dynamicValueType.valueType == AttributeValueType.INTEGER || dynamicValueType.valueType == AttributeValueType.LONG -> {
                decimalFormatSymbols = DecimalFormatSymbols(Locale.getDefault())
                binding.valueTxt.setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED)
                binding.valueTxt.imeOptions = EditorInfo.IME_ACTION_NEXT
                binding.valueTxt.maxLines = 1
            }
            dynamicValueType.displayHints.contains("EMAIL") -> {
                binding.valueTxt.setRawInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                binding.valueTxt.imeOptions = EditorInfo.IME_ACTION_NEXT
                binding.valueTxt.maxLines = 1
                if (dynamicValueType.fieldSuffix.isNullOrBlank()) {
                    binding.valueTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_envelope_small, 0)
                }
            }
            // Multi-line fields show at least three top-aligned lines and set no IME action,
            // leaving the Enter key to the multi-line input.
            dynamicValueType.displayHints.contains("MULTILINE") -> {
                binding.valueTxt.setRawInputType(
                    InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                binding.valueTxt.setMinLines(3)
                binding.valueTxt.isSingleLine = false
                binding.valueTxt.gravity = Gravity.TOP
                binding.valueTxt.imeOptions = EditorInfo.IME_ACTION_NONE
                binding.valueTxt.height = getIntPxForDp(60f)
            }
            dynamicValueType.displayHints.contains("Passcode") ||
                dynamicValueType.displayHints.contains("SMS_CODE") -> {
                binding.valueTxt.setRawInputType(
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                binding.valueTxt.transformationMethod = PasswordTransformationMethod.getInstance()
                binding.valueTxt.maxLines = 1
                binding.valueTxt.imeOptions = EditorInfo.IME_ACTION_NEXT
                // The upper length bound applies only to Passcode fields; SMS_CODE fields skip it
                // and instead get the resend help text and the TAN button.
                val minMax = DynamicTypeHelper.getValidMinMax(dynamicValueType)
                if (minMax != null && !isSMSCodeField) {
                    binding.valueContainer.setMaxCharacters(minMax.second)
                }
                if (isSMSCodeField) {
                    binding.valueContainer.setHelpText(getResendSmsHelpText())
                    // Removing the previous button first keeps a single button when the type is
                    // applied again.
                    requestButton?.let { binding.mainContainer.removeView(it) }
                    binding.mainContainer.addView(getRequestTanButton())
                }
            }
            else -> {
                binding.valueTxt.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                binding.valueTxt.imeOptions = EditorInfo.IME_ACTION_NEXT
                binding.valueTxt.maxLines = 1
            }
        }

        // A null readOnly counts as editable and a null hidden as visible.
        setReadOnlyState(dynamicValueType.readOnly ?: false)
        binding.valueContainer.visibility = if (dynamicValueType.hidden == true) View.GONE else View.VISIBLE
    }

    /**
     * Inflated without attaching; updateDynamicValueType adds the result to mainContainer. Clicks
     * go to the presenter, which answers through updateTimer and setResendSMSState.
     */
    private fun getRequestTanButton(): View? {
        requestButton = LayoutInflater.from(context).inflate(R.layout.layout_request_tan_button, binding.mainContainer, false)
        val mainComponentColor = company?.let { getBrandLinkColor(it) } ?: ResourceHelper.getColor(R.color.interaction)
        tvRequestTan = requestButton!!.findViewById(R.id.tv_request_tan)
        tvRequestTan!!.apply {
            setTextColor(getTextSelector(mainComponentColor, Color.BLACK))
            background = getBackgroundSelector(mainComponentColor, Color.BLACK)
        }
        tvRequestTan!!.setOnClickListener {
            presenter.onReSendSMSClick()
        }
        return requestButton
    }

    /**
     * The first matching state wins: an enabled or pressed view gets the drawable tinted with
     * enabledColor, and anything else falls through to the empty state set and gets the one tinted
     * with disabledColor.
     */
    fun getBackgroundSelector(enabledColor: Int, disabledColor: Int): StateListDrawable {
        val enabledDrawable = ColorUtil.getDrawableWithTint(context, disabledColor, R.drawable.rounded_interaction_30)
        val disabledDrawable = ColorUtil.getDrawableWithTint(context, enabledColor, R.drawable.rounded_interaction_30)

        val listDrawable = StateListDrawable()
        listDrawable.addState(intArrayOf(android.R.attr.state_enabled), disabledDrawable)
        listDrawable.addState(intArrayOf(android.R.attr.state_pressed), disabledDrawable)
        listDrawable.addState(intArrayOf(), enabledDrawable)
        return listDrawable
    }

    /**
     * Enabled text uses enabledColor and every other state disabledColor; the TAN button passes
     * the brand link color and black, as for its background.
     */
    fun getTextSelector(enabledColor: Int, disabledColor: Int): ColorStateList {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf()
        )

        val colors = intArrayOf(enabledColor, disabledColor)

        return ColorStateList(states, colors)
    }

    /**
     * Each number is zero-padded to two digits, so 1 minute 5 seconds shows 01:05 inside the
     * tan_requested string.
     */
    override fun updateTimer(minutes: Long, seconds: Long) {
        tvRequestTan?.text = String.format("%02d:%02d", minutes, seconds).let {
            ResourceHelper.getFormatted(R.string.tan_requested, it)
        }
    }

    override fun notifyError(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * requestButton is set together with tvRequestTan, so the assertion holds once the button
     * exists. Disabling puts the spinner at the start and narrows start padding to 8 dp; enabling
     * restores 16 dp and the request label.
     */
    override fun setResendSMSState(enabled: Boolean) {
        tvRequestTan?.apply {
            requestButton!!.setEnabledState(enabled)
            val p8 = getIntPxForDp(8f)
            val p16 = getIntPxForDp(16f)
            if (!enabled) {
                setPadding(p8, p8, p16, p8)
                setCompoundDrawablesWithIntrinsicBounds(tanProgressBar, null, null, null)
                ((compoundDrawables[0]) as Animatable).start()
            } else {
                setPadding(p16, p8, p16, p8)
                ((compoundDrawables[0]) as Animatable).stop()
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                text = ResourceHelper.get(R.string.request_tan)
            }
        }
    }

    // No progress of its own: the TAN request shows its spinner through setResendSMSState.
    override fun showProgress() {}
    override fun hideProgress() {}

    fun attachToPresenter() {
        presenter.attachView(this)
    }

    /**
     * Read-only fields pass false to setAsDisabled when hinted TABLE_CALCULATION_FIELD and true
     * otherwise; read-only also makes the container non-clickable.
     */
    override fun setReadOnlyState(isReadOnly: Boolean) {
        if (isReadOnly) {
            binding.valueContainer.setAsDisabled(dynamicValueType.displayHints.contains("TABLE_CALCULATION_FIELD").not())
        } else {
            binding.valueContainer.setAsEnabled()
        }
        binding.valueContainer.isClickable = !isReadOnly
        binding.valueContainer.setReadOnly(isReadOnly)
        binding.valueTxt.setReadOnly(isReadOnly)
    }

    override fun getHintView(): ImageView? {
        return binding.valueContainer.hintView
    }

    /**
     * Reports the current value with false as the last argument, unlike the debounced report in
     * bind, which passes true.
     */
    override fun onViewVisible() {
        eventListener?.onInputValueChanged(dynamicValueType, getValue(), false)
    }

    override fun displayViolations(violations: List<Violation>) {
        // Only Error severity raises the flag; warnings alone clear it, so they do not hold back
        // the next debounced report.
        isErrorViolation = violations.any { it.severity == ConstraintSeverity.Error }
        binding.valueContainer.displayViolations(violations)
    }

    /**
     * A null value clears the field. Otherwise the text is rewritten only when the formatted value
     * differs from the trimmed current text, which keeps the cursor and avoids firing the text
     * watchers for an unchanged value; after a rewrite the cursor moves to the end.
     */
    override fun setResult(value: Any?, dynamicValueType: DynamicValueType<*>, updateDynamicType: Boolean) {
        if (updateDynamicType) {
            this.dynamicValueType = dynamicValueType as DynamicValueType<out T>
            updateDynamicValueType(this.dynamicValueType)
        }
        value?.run {
            val formattedValue = formatToString((if (this is ValueAttribute<*>) this.value else this) as T)
            if (binding.valueTxt.text.toString().trim() != formattedValue) {
                binding.valueTxt.setText(formattedValue)
                binding.valueTxt.setSelection(binding.valueTxt.length())
            }
        } ?: binding.valueTxt.setText("")
    }

    /**
     * Blank or whitespace-only text yields null; anything else is parsed by magicCast according to
     * the value type.
     */
    override fun getValue(): T? {
        return binding.valueTxt.text.trim().toString().let {
            if (it.isNotEmpty()) {
                if (dynamicValueType is DynamicValueType<*>) magicCast(it) else it as T
            } else {
                null
            }
        }
    }

    override fun getLastEditText(): DorbenorEditText {
        return binding.valueTxt
    }

    override fun removeViolations() {
        isErrorViolation = false
        binding.valueContainer.removeError()
    }

    /**
     * Turns field text into a typed value. INTEGER text goes straight to parseValidInteger, DOUBLE
     * text is stripped of locale formatting before parsing, and other types keep the string,
     * except IBAN-hinted ones, which toPlainIBAN normalizes. LONG takes that last path and stays a
     * string.
     */
    @Suppress("UNCHECKED_CAST")
    fun magicCast(stringValue: String): T? {
        var result: Any? = stringValue
        when (dynamicValueType.valueType) {
            AttributeValueType.INTEGER -> {
                result = ValidationHelper.INSTANCE.parseValidInteger(stringValue)
            }
            AttributeValueType.DOUBLE -> {
                if (stringValue.isNotEmpty()) {
                    var parsed = ValidationHelper.INSTANCE.parseValidDouble(StringUtils.removeNumberFormat(stringValue, decimalFormatSymbols))
                    // PERCENTAGE fields store a fraction: text that parses to 12.5 becomes 0.125,
                    // and formatToString multiplies it back to 12.5.
                    if (dynamicValueType.displayHints.contains("PERCENTAGE")) {
                        parsed = parsed?.div(100)
                    }
                    result = parsed
                    // INTEGERS_ONLY truncates toward zero and yields an Int, so 7.9 becomes 7.
                    if (dynamicValueType.displayHints.contains("INTEGERS_ONLY")) {
                        result = parsed?.toInt()
                    }
                } else {
                    result = null
                }
            }
            else -> {
                if (dynamicValueType.displayHints.contains("IBAN")) {
                    result = stringValue.toPlainIBAN()
                }
            }
        }
        return result as? T
    }

    /**
     * Inverse of magicCast for display, with separators from the default locale. INTEGER uses
     * grouping only, so 1234567 becomes 1,234,567. DOUBLE also accepts an Int, scales PERCENTAGE
     * by 100 and keeps at most two fraction digits, so 1234.567 becomes 1,234.57; INTEGERS_ONLY
     * shows no fraction digits. Other types, LONG included, use toString without grouping.
     */
    fun formatToString(value: T): String {
        return when (dynamicValueType.valueType) {
            AttributeValueType.INTEGER -> {
                DecimalFormat("#,###", decimalFormatSymbols).format(value)
            }
            AttributeValueType.DOUBLE -> {
                var result = if (value is Int) {
                    value.toDouble()
                } else value as Double
                if (dynamicValueType.displayHints.contains("PERCENTAGE")) {
                    result *= 100
                }
                if (dynamicValueType.displayHints.contains("INTEGERS_ONLY")) {
                    DecimalFormat("#,###", decimalFormatSymbols).format(result)
                } else {
                    DecimalFormat("#,###.##", decimalFormatSymbols).format(result)
                }
            }
            else -> {
                value.toString()
            }
        }
    }

    /**
     * Puts an error on the EditText for text that is not a valid integer or number; empty text
     * passes and other types are not checked. This runs on every change, apart from the violations
     * shown on the container.
     */
    fun validateInput(input: String) {
        when (dynamicValueType.valueType) {
            AttributeValueType.INTEGER -> {
                if (input.isNotEmpty() && !ValidationHelper.INSTANCE.isValidInt(input)) {
                    binding.valueTxt.setError(ResourceHelper.get(R.string.invalid_integer))
                }
            }
            AttributeValueType.DOUBLE -> {
                if (input.isNotEmpty() && !ValidationHelper.INSTANCE.isValidDouble(input)) {
                    binding.valueTxt.setError(ResourceHelper.get(R.string.invalid_number))
                }
            }
            else -> {
                // No input validation needed for other types
            }
        }
    }

    /**
     * Watcher for non-numeric types: it pushes the full text into _textInput and validates it,
     * leaving the text itself unchanged.
     */
    fun addDefaultTextChangedListener(valueTxt: EditText) {
        valueTxt.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Only changes that alter the text from the last pushed value are pushed.
                // Validation still runs for every change.
                if (_textInput.value != valueTxt.text.toString()) {
                    isErrorViolation = false
                    _textInput.onNext(valueTxt.text.toString())
                }
                validateInput(valueTxt.text.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Not needed
            }

            override fun afterTextChanged(s: Editable) {
                // Not needed
            }
        })
    }
    
    /**
     * Watcher for numeric types. DOUBLE allows up to two decimals and INTEGER, LONG or
     * INTEGERS_ONLY none, matching the patterns in formatToString.
     */
    fun addNumberInputTextChangedListener(valueTxt: EditText) {
        val maxDecimals = if (dynamicValueType.valueType == AttributeValueType.DOUBLE &&
            dynamicValueType.displayHints.contains("INTEGERS_ONLY").not()
        ) {
            2
        } else {
            0
        }
        val thousandTextWatcher = object : ThousandTextWatcher(valueTxt, Locale.getDefault(), maxDecimals) {
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Changes that replace as many characters as they insert are not pushed, for
                // example typing one digit over a selected digit (before 1, count 1).
                if (before != count) {
                    isErrorViolation = false
                    val editText = valueTxt
                    // The text is read in a posted runnable, so it is taken after the current
                    // change, including afterTextChanged below, has been handled.
                    inputEventHandler.post {
                        _textInput.onNext(editText.text.toString())
                    }
                }
                validateInput(valueTxt.text.toString())
            }

            override fun afterTextChanged(editable: Editable?) {
                val dfs = DecimalFormatSymbols(Locale.getDefault())

                // On Samsung keyboards with a comma decimal separator, a trailing '.' is turned into ','
                if (dfs.decimalSeparator == ',' && isSamsungKeypad(context) && editable.toString().endsWith(".")) {
                    // For example "12." is passed on as "12,", as a new Editable rather than the
                    // field's own.
                    val result = editable.toString()
                    val newStr = result.substring(0, result.length - 1) + ","
                    super.afterTextChanged(Editable.Factory.getInstance().newEditable(newStr))
                } else {
                    super.afterTextChanged(editable)
                }
            }
        }
        valueTxt.addTextChangedListener(thousandTextWatcher)
    }

    /**
     * Builds the SMS_CODE help text with the update_phone_num_title string as a link that calls
     * eventListener.onUpdatePhoneNumberClick, drawn in the company's link color or else
     * colorPrimary.
     */
    private fun getResendSmsHelpText(): SpannableString {
        val fieldNameString = ResourceHelper.get(R.string.update_phone_num_title)
        val smsMessage = ResourceHelper.getFormatted(R.string.resend_sms_help, fieldNameString)
        val spannable = SpannableString(smsMessage)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                eventListener?.onUpdatePhoneNumberClick()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = company?.let { getBrandLinkColor(it) } ?: ResourceHelper.getColor(R.color.colorPrimary)
            }
        }
        // The span covers the first occurrence of the title inside the formatted message.
        val spanIndex = smsMessage.indexOf(fieldNameString)
        spannable.setSpan(clickableSpan, spanIndex, spanIndex + fieldNameString.length, 0)
        return spannable
    }

}
