/*
 * A compound text field view: a FrameLayout that takes a DorbenorEditText declared as its first
 * XML child, inflates a decorated layout around it, and moves the edit text into that layout's
 * input area. Construction first fills the shared companion defaults from the theme, then copies
 * styled attributes into the value fields; onFinishInflate builds the views and replays every
 * stored value through its setter, so setters called before inflation mostly just store values.
 * Focus changes, text edits and validation all end in setHighlightColor, which recolors the label,
 * cursor and input background. onError records whether the error look is active, so focus changes
 * don't overwrite it.
 */
package com.dorbenor.android.views.dorbenorEditText

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.text.Editable
import android.text.InputType
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.utils.extensions.isLight
import com.dorbenor.android.utils.extensions.lighter
import com.dorbenor.android.utils.extensions.setReadOnly

/**
 * Subclasses can swap the layout through getLayoutResource and hook in through
 * onEditTextValueChanged, setError, setWarning and removeError; any layout used needs
 * input_layout, txt_help_text and txt_count, because those views are dereferenced with !!.
 */
open class DorbenorTextField : FrameLayout {
    var drawableStart: Drawable? = null
    var drawableEnd: Drawable? = null
    /**
     * Zero means no icon; setStartAndEndIcon tests these fields, not its arguments, before loading
     * a drawable.
     */
    var startIconResourceId: Int = 0
    var endIconResourceId: Int = 0
    var spannableHelperText: SpannableString? = null
    var isActivatedState: Boolean = false

    var useDenseSpacing: Boolean = false
    /**
     * All color fields hold packed ARGB color ints, not resource ids, even where setter parameters
     * are named _colorRes.
     */
    var helperTextColorValue: Int = 0
    var charCountTextColorValue: Int = 0
    var warningColorValue: Int = 0
    var errorColorValue: Int = 0
    var primaryColorValue: Int = 0
    var secondaryColorValue: Int = 0
    /**
     * A value of 0 or less turns the matching bound off in updateCounterText; the same holds for
     * minCharactersValue.
     */
    var maxCharactersValue: Int = 0
    var minCharactersValue: Int = 0
    var isTextFieldEnabledValue: Boolean = false
    /**
     * When true, text edits only rewrite the counter text and leave error state alone, so the
     * caller drives setError, removeError or validate.
     */
    var isManualValidateErrorValue: Boolean = false
    /**
     * The field's own focus flag, kept by setHasFocus; non-error paths use it to pick the primary
     * or secondary color.
     */
    var hasFocusValue: Boolean = false

    var isResponsiveIconColor: Boolean = false

    var inputMethodManager: InputMethodManager? = null

    var label: String? = null
    var helperText: CharSequence? = null

    var hint: String? = null
    var prefix: String? = null

    var editText: DorbenorEditText? = null
    /**
     * True while the error look is shown; setHasFocus leaves the highlight alone while it is set.
     */
    var onError: Boolean = false
    var inputLayout: RelativeLayout? = null
    var panel: View? = null
    var labelTextView: AppCompatTextView? = null
    var helpTextView: AppCompatTextView? = null
    var warningTextView: AppCompatTextView? = null
    var counterLabel: AppCompatTextView? = null
    var ivLock: ImageView? = null
    var ivHint: ImageView? = null

    /**
     * Shared by every instance; initDefaultColor overwrites them from each newly constructed
     * field's theme, so they reflect the field constructed most recently.
     */
    companion object {
        @JvmField
        var DEFAULT_PRIMARY_COLOR: Int = 0
        @JvmField
        var DEFAULT_BG_COLOR: Int = 0
        @JvmField
        var DEFAULT_FG_COLOR: Int = 0
        @JvmField
        var DEFAULT_TEXT_COLOR: Int = 0
        @JvmField
        var DEFAULT_ERROR_COLOR: Int = 0
        @JvmField
        var DEFAULT_DISABLED_TEXT_COLOR: Int = 0
        @JvmField
        var DEFAULT_WARNING_COLOR: Int = 0

        /**
         * Builds a halo frame: a translucent 3dp ring in the primary color at the bottom, with a
         * solid 1dp stroke on top inset by 2dp on every side. The default argument reads
         * colorPrimary through ResourceHelper.
         */
        fun getActiveStateDrawable(context: Context, primaryColorValue: Int = ResourceHelper.getColor(R.color.colorPrimary)): Drawable {
            // mutate() gives this drawable its own state, so setStroke does not alter other
            // drawables loaded from the same resource.
            val drawableStroke = (ContextCompat.getDrawable(context, R.drawable.dorbenor_edit_text_bg_selected_stroke)!!.mutate() as GradientDrawable)

            drawableStroke.setStroke(getPxForDp(1f).toInt(), primaryColorValue)

            val thickStroke = ContextCompat.getDrawable(context, R.drawable.dorbenor_edit_text_bg_selected_stroke_thick)!!.mutate() as GradientDrawable
            val shadowColor = ColorUtil.getColorWithAlpha(primaryColorValue, 0.3f)
            thickStroke.setStroke(getPxForDp(3f).toInt(), shadowColor)


            val layerDrawable = LayerDrawable(arrayOf(thickStroke, drawableStroke))
            val shadowPadding = getPxForDp(2f).toInt()
            // Layer 1 is the thin stroke; insetting it by 2dp places the 1dp line inside the 3dp
            // translucent ring instead of on its outer edge.
            layerDrawable.setLayerInset(1, shadowPadding, shadowPadding, shadowPadding, shadowPadding)

            return layerDrawable
        }
    }


    /**
     * Only the XML constructor exists. initialize must run first because handleAttributes falls
     * back to the DEFAULT_* colors that initDefaultColor fills.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize()
        handleAttributes(context, attrs)
    }

    fun initialize() {
        initDefaultColor()
        inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /**
     * Stores attribute values in fields only, since no child views exist yet; triggerSetters
     * applies them after inflation. Any exception is printed, and fields not yet read keep their
     * initial values.
     */
    open fun handleAttributes(context: Context, attrs: AttributeSet) {
        try {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DorbenorTextField)
            // A missing label or helper becomes an empty string, which setLabelText and
            // setHelpText treat as hidden.
            label = if (typedArray.getString(R.styleable.DorbenorTextField_label) == null) "" else typedArray.getString(R.styleable.DorbenorTextField_label)
            helperText = if (typedArray.getString(R.styleable.DorbenorTextField_helper) != null) typedArray.getString(R.styleable.DorbenorTextField_helper) else ""
            helperTextColorValue = typedArray.getInt(R.styleable.DorbenorTextField_helperTextColor, DEFAULT_TEXT_COLOR)
            charCountTextColorValue = typedArray.getInt(R.styleable.DorbenorTextField_charCountTextColor, DEFAULT_TEXT_COLOR)
            errorColorValue = typedArray.getInt(R.styleable.DorbenorTextField_errorColor, DEFAULT_ERROR_COLOR)
            warningColorValue = typedArray.getInt(R.styleable.DorbenorTextField_warningColor, DEFAULT_WARNING_COLOR)
            primaryColorValue = typedArray.getColor(R.styleable.DorbenorTextField_primaryColor, DEFAULT_PRIMARY_COLOR)
            secondaryColorValue = typedArray.getColor(R.styleable.DorbenorTextField_secondaryColor, DEFAULT_TEXT_COLOR)
            maxCharactersValue = typedArray.getInt(R.styleable.DorbenorTextField_maxCharacters, 0)
            minCharactersValue = typedArray.getInt(R.styleable.DorbenorTextField_minCharacters, 0)
            isManualValidateErrorValue = typedArray.getBoolean(R.styleable.DorbenorTextField_manualValidateError, false)
            // Only enabled and responsiveIconColoring default to true; the other flags default to
            // false and the counts to 0.
            isTextFieldEnabledValue = typedArray.getBoolean(R.styleable.DorbenorTextField_enabled, true)
            isResponsiveIconColor = typedArray.getBoolean(R.styleable.DorbenorTextField_responsiveIconColoring, true)
            hasFocusValue = typedArray.getBoolean(R.styleable.DorbenorTextField_hasFocus, false)
            useDenseSpacing = typedArray.getBoolean(R.styleable.DorbenorTextField_useDenseSpacing, false)
            startIconResourceId = typedArray.getResourceId(R.styleable.DorbenorTextField_startIconDrawable, 0)
            endIconResourceId = typedArray.getResourceId(R.styleable.DorbenorTextField_endIconDrawable, 0)
            typedArray.recycle()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads theme attributes into the companion defaults; getColor(0, 0) yields 0 when the theme
     * does not define an attribute.
     */
    fun initDefaultColor() {
        val theme = context.theme

        DEFAULT_ERROR_COLOR = ContextCompat.getColor(context, R.color.textfieldboxes_error_color)

        theme.obtainStyledAttributes(intArrayOf(android.R.attr.colorForeground)).apply {
            // The background default is taken from colorForeground with a 0.06 alpha factor, and
            // the foreground default from colorBackground.
            DEFAULT_BG_COLOR = ColorUtil.getColorWithAlpha(getColor(0, 0), 0.06f)
            recycle()
        }
        theme.obtainStyledAttributes(intArrayOf(android.R.attr.colorBackground)).apply {
            DEFAULT_FG_COLOR = getColor(0, 0)
            recycle()
        }
        // Get default primary color
        theme.obtainStyledAttributes(intArrayOf(R.attr.colorPrimary)).apply {

            // Relies on DEFAULT_BG_COLOR, so the colorForeground block above must run first; on a
            // light background the theme primary is lightened by 0.20.
            DEFAULT_PRIMARY_COLOR = if (DEFAULT_BG_COLOR.isLight()) {
                // Background color is light, must adjust primary color if needed.
                getColor(0, 0).lighter(0.20f)
            } else getColor(0, 0)
            recycle()

        }
        // Get default text color
        theme.obtainStyledAttributes(intArrayOf(android.R.attr.textColorTertiary)).apply {
            DEFAULT_TEXT_COLOR = getColor(0, 0)
            recycle()
        }

        // The disabled text color is the tertiary text color combined with the theme's
        // disabledAlpha, which falls back to 0f when absent.
        val disabledAlphaArray = theme.obtainStyledAttributes(intArrayOf(android.R.attr.disabledAlpha))
        val disabledAlpha = disabledAlphaArray.getFloat(0, 0f)
        disabledAlphaArray.recycle()
        val disabledColorArray = theme.obtainStyledAttributes(intArrayOf(android.R.attr.textColorTertiary))
        DEFAULT_DISABLED_TEXT_COLOR = ColorUtil.getColorWithAlpha(disabledColorArray.getColor(0, 0), disabledAlpha)
        disabledColorArray.recycle()
    }

    /**
     * Child views exist only at this point, so initViews runs here, and triggerSetters then pushes
     * the values gathered by handleAttributes or by earlier setter calls.
     */
    public override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
        triggerSetters()
    }

    /**
     * The layout must declare a DorbenorEditText as the first child. Otherwise nothing is inflated
     * and every view reference stays null.
     */
    private fun initViews() {
        editText = findEditTextChild()

        if (editText == null) return

        // The inflated layout is attached with attachToRoot false and added as a child first, so
        // the findViewById calls below find its ids under this view.
        addView(LayoutInflater.from(context).inflate(getLayoutResource(), this, false))

        // A view can have only one parent, so the edit text leaves this FrameLayout before it is
        // added to inputLayout.
        removeView(editText)

        // A transparent background lets the inputLayout drawables from setHighlightColor show
        // through as the field frame.
        editText!!.setBackgroundColor(Color.TRANSPARENT)
        editText!!.setDropDownBackgroundDrawable(ColorDrawable(DEFAULT_FG_COLOR))
        editText!!.minimumWidth = 10

        panel = findViewById(R.id.panel)
        inputLayout = findViewById(R.id.input_layout)
        labelTextView = findViewById(R.id.txt_label)
        // LinkMovementMethod makes clickable spans in the helper text respond to taps.
        helpTextView = findViewById<AppCompatTextView>(R.id.txt_help_text).apply {
            movementMethod = LinkMovementMethod.getInstance()
        }

        warningTextView = findViewById(R.id.txt_warning_text)

        counterLabel = findViewById(R.id.txt_count)
        ivLock = findViewById(R.id.iv_lock)
        ivHint = findViewById(R.id.iv_hint)


        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )

        params.addRule(RelativeLayout.CENTER_VERTICAL)
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT


        inputLayout!!.addView(editText, params)


        // initOnClick dereferences editText with !!, so it runs only after the null guard above.
        initOnClick()
    }

    /**
     * The lock icon appears only when requested and this view is VISIBLE at call time;
     * setTextFieldEnabled(false) also clears any error and the focus.
     */
    fun setAsDisabled(withLock: Boolean) {
        panel?.isEnabled = false
        ivLock?.visibility = if (withLock && visibility == View.VISIBLE) View.VISIBLE else View.GONE
        editText?.setReadOnly(true)
        setTextFieldEnabled(false)
    }

    /**
     * Reverses setAsDisabled; setTextFieldEnabled(true) recomputes the counter and resets the
     * highlight to the secondary color.
     */
    fun setAsEnabled() {
        panel?.isEnabled = true
        panel?.isClickable = true
        ivLock?.visibility = View.GONE
        editText?.setReadOnly(false)
        setTextFieldEnabled(true)
    }

    /**
     * Leaves the edit text enabled and clickable but not focusable, so it looks idle yet still
     * takes clicks, and the panel listener returns early. isTextFieldEnabledValue is unchanged, so
     * later errors still show.
     */
    fun appearAsDisabled() {
        removeError()
        setHasFocus(false)
        editText!!.isFocusable = false
        editText!!.isFocusableInTouchMode = false
        editText!!.isClickable = true
        editText!!.isEnabled = true
        helpTextView?.visibility = View.INVISIBLE
        counterLabel!!.visibility = View.INVISIBLE
    }

    /**
     * Values below 2 switch to single-line mode; for example, 3 allows up to three wrapped lines.
     */
    fun setHelpTextLines(lines: Int) {
        helpTextView?.apply {
            maxLines = lines
            isSingleLine = lines < 2
        }
    }

    /**
     * Fixes the height at exactly lines rows. setRawInputType runs after isSingleLine because
     * changing single-line mode also rewrites input flags, and this order leaves the IME with the
     * text class plus the IME multi-line flag.
     */
    fun setEditTextLines(lines: Int) {
        editText?.apply {
            minLines = lines
            maxLines = lines
            setLines(lines)
            isSingleLine = false
            setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE)
        }
    }

    //handle when a user click or focus on the edit text
    fun initOnClick() {
        // Taps are ignored while the edit text cannot take focus. If it already had focus, no
        // focus change fires the listener below, so performClick is called here to still deliver
        // this view's click.
        panel?.setOnClickListener {
            if (!editText!!.isFocusable && !editText!!.isFocusableInTouchMode) return@setOnClickListener
            val alreadyFocused = editText!!.isFocused
            setHasFocus(true)
            inputMethodManager!!.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            if (alreadyFocused) performClick()
        }

        // Gaining focus is mirrored into setHasFocus, opens the keyboard, and fires this view's
        // performClick, so click listeners on the field react to focus as well.
        editText!!.setDefaultOnFocusChangeListener(View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                setHasFocus(true)
                inputMethodManager!!.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
                performClick()
            } else {
                setHasFocus(false)
            }
        })


        // In manual mode only the counter text is refreshed; otherwise validate() reruns the full
        // check on every edit. Subclasses then receive the new string.
        editText!!.addTextChangedListener(object : TextWatcher {
            var lastValue = ""

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                if (isManualValidateErrorValue) {
                    updateCounterText(false)
                } else {
                    validate()
                }
                val value = editable.toString()
                if (lastValue != value) {
                    lastValue = value
                }
                onEditTextValueChanged(value)
            }

        })
    }

    /**
     * No-op hook, called after validation on every text change, including programmatic setText
     * calls.
     */
    open fun onEditTextValueChanged(value: String) {

    }

    /**
     * Order matters: setTextFieldEnabled(true) resets the highlight to secondary, and setHasFocus
     * runs afterwards so a focused field ends with the primary color. updateBottomViewVisibility
     * runs last, once the help and counter texts are known.
     */
    fun triggerSetters() {
        setLabelText(label)
        setHelpText(helperText)
        setHelperTextColor(helperTextColorValue)
        setCharCountTextColor(charCountTextColorValue)
        setPrimaryColor(primaryColorValue)
        setSecondaryColor(secondaryColorValue)
        setMaxCharacters(maxCharactersValue)
        setMinCharacters(minCharactersValue)

        setStartAndEndIcon(startIconResourceId, endIconResourceId)

        setTextFieldEnabled(isTextFieldEnabledValue)
        setHasFocus(hasFocusValue)
        setEditTextPrefix(prefix)
        setEditTextHint(hint)
        updateCounterText(!isManualValidateErrorValue)

        updateBottomViewVisibility()
    }

    /**
     * Each icon loads only when its stored field is non-zero, and the arguments give the ids to
     * load. When a field is 0, the earlier drawableStart or drawableEnd is reapplied unchanged.
     * Both icons get the same fixed tint.
     */
    fun setStartAndEndIcon(startedDrawableResId: Int, endedDrawableResId: Int) {
        if (startIconResourceId != 0) {
            drawableStart = ContextCompat.getDrawable(context, startedDrawableResId)?.mutate()
            drawableStart?.setTint(ContextCompat.getColor(context, R.color.dark_alpha_99))
        }
        if (endIconResourceId != 0) {
            drawableEnd = ContextCompat.getDrawable(context, endedDrawableResId)?.mutate()
            drawableEnd?.setTint(ContextCompat.getColor(context, R.color.dark_alpha_99))
        }
        editText?.setCompoundDrawablesWithIntrinsicBounds(drawableStart, null, drawableEnd, null)
        editText?.compoundDrawablePadding = getIntPxForDp(context, 8f)
    }

    /**
     * Replaces the compound drawables with the start icon alone, which removes an end icon from
     * the view while the drawableEnd field keeps it; an id of 0 does nothing.
     */
    fun setStartIcon(startedDrawableResId: Int) {
        if (startedDrawableResId != 0) {
            val drawable = ContextCompat.getDrawable(context, startedDrawableResId)?.mutate().apply {
                this?.setTint(ContextCompat.getColor(context, R.color.dark_alpha_99))
            }
            drawableStart = drawable
            editText?.setCompoundDrawablesWithIntrinsicBounds(drawableStart, null, null, null)
            editText?.compoundDrawablePadding = getIntPxForDp(context, 8f)
        }
    }
    /**
     * If startIconResourceId is 0, drawableStart keeps whatever was set before and is reapplied
     * alone.
     */
    fun removeEndIcon() {
        setStartIcon(startIconResourceId)
        drawableEnd = null
        editText?.setCompoundDrawablesWithIntrinsicBounds(drawableStart, null, null, null)
    }

    /**
     * The value is always stored for triggerSetters, but null leaves the current hint in place
     * instead of clearing it.
     */
    fun setEditTextHint(_text: String?) {
        hint = _text
        if (editText != null && _text != null)
            editText!!.hint = _text
    }

    /**
     * As with the hint, null is stored but not pushed to the edit text.
     */
    fun setEditTextPrefix(_text: String?) {
        prefix = _text
        if (editText != null && _text != null)
            editText!!.showPrefix(_text)
    }

    /**
     * Null or empty hides the label with GONE, so it takes no space.
     */
    fun setLabelText(_labelString: String?) {
        label = _labelString
        if (_labelString == null || _labelString.isEmpty()) {
            labelTextView?.visibility = View.GONE
        } else {
            labelTextView?.visibility = View.VISIBLE
            labelTextView?.text = _labelString
        }
    }

    /**
     * This is the text that removeError restores after setError has replaced the helper line.
     */
    fun setHelpText(_helpText: CharSequence?) {
        helperText = _helpText
        if (_helpText == null || _helpText.isEmpty()) {
            helpTextView?.visibility = View.GONE
        } else {
            helpTextView?.visibility = View.VISIBLE
            helpTextView?.text = _helpText
        }
    }

    fun setHelperTextColor(_colorRes: Int) {
        helperTextColorValue = _colorRes
        helpTextView?.setTextColor(_colorRes)
    }

    /**
     * Only stores the color; it appears on the next setError, setCounterError or
     * setHighlightColor(errorColorValue).
     */
    fun setErrorColor(_colorRes: Int) {
        errorColorValue = _colorRes
    }
    fun setWarningColor(_colorRes: Int) {
        warningColorValue = _colorRes
    }
    /**
     * Tints a mutated copy of the warning icon and places it at the start of the warning text.
     */
    fun showWarningIndicator() {
        val drawable = ResourceHelper.getDrawable(R.drawable.ic_warning_indicator)!!.mutate().apply {
            setTint(warningColorValue)
        }
        warningTextView?.setTextColor(warningColorValue)
        warningTextView?.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }

    fun setCharCountTextColor(_colorRes: Int) {
        charCountTextColorValue = _colorRes
        counterLabel?.setTextColor(_colorRes)
    }

    /**
     * Applied at once only while focused; setSecondaryColor below applies only while unfocused,
     * and the other color takes effect on the next focus change.
     */
    fun setPrimaryColor(_colorRes: Int) {
        primaryColorValue = _colorRes
        if (hasFocusValue) {
            setHighlightColor(_colorRes)
        }
    }

    fun setSecondaryColor(_colorRes: Int) {
        secondaryColorValue = _colorRes
        if (!hasFocusValue)
            setHighlightColor(_colorRes)
    }

    /**
     * Recomputes the counter at once; error state changes only when manual validation is off.
     */
    fun setMaxCharacters(_maxCharacters: Int) {
        maxCharactersValue = _maxCharacters
        updateCounterText(!isManualValidateErrorValue)
    }

    fun setMinCharacters(_minCharacters: Int) {
        minCharactersValue = _minCharacters
        updateCounterText(!isManualValidateErrorValue)
    }

    /**
     * The background is picked by value equality in the order primary, secondary, error. If
     * primary equals secondary, an unfocused field also gets the active halo, and a color matching
     * none of the three leaves the background unchanged.
     */
    fun setHighlightColor(_colorRes: Int) {
        labelTextView?.setTextColor(_colorRes)
        editText?.let { setCursorDrawableColor(it, _colorRes) }

        if (_colorRes == primaryColorValue) {
            inputLayout?.background = getActiveStateDrawable(context, primaryColorValue)
        } else if (_colorRes == secondaryColorValue) {
            inputLayout?.background = getNormalStateDrawable(context)
        } else if (_colorRes == errorColorValue) {
            inputLayout?.background = getErrorStateDrawable(context)
        }
    }

    /**
     * Counts characters after removing spaces and newlines, so "ab c\nd" counts 4. The counter
     * pattern receives "count / ", a bound, a marker and a second bound: with 5 characters, min 3
     * and max 10 give ("5 / ", "3", "-", "10"); max 10 alone gives ("5 / ", "10", "", ""); min 3
     * alone gives ("5 / ", "3", "+", "").
     */
    fun updateCounterText(performValidation: Boolean) {
        val textActual = (editText as EditText).text.toString().replace(" ".toRegex(), "")
        val texActualWithoutRC = textActual.replace("\n".toRegex(), "")
        val actualCharactersCount = texActualWithoutRC.length
        val counterPattern = resources.getString(R.string.counter_label_text)

        val texLeft = "$actualCharactersCount / "

        if (maxCharactersValue > 0) {
            if (minCharactersValue > 0) {
                counterLabel!!.text = String.format(
                        counterPattern,
                        texLeft,
                        minCharactersValue.toString(),
                        "-",
                        maxCharactersValue.toString()
                )
                if (performValidation) {
                    // Both bounds are inclusive: with min 3 and max 10, counts 3 and 10 pass,
                    // while 2 and 11 set the counter error.
                    if (actualCharactersCount < minCharactersValue || actualCharactersCount > maxCharactersValue) {
                        setCounterError()
                    } else {
                        removeCounterError()
                    }
                }
            } else {
                counterLabel!!.text = String.format(
                        counterPattern,
                        texLeft,
                        maxCharactersValue.toString(),
                        "",
                        ""
                )
                if (performValidation) {
                    if (actualCharactersCount > maxCharactersValue) {
                        setCounterError()
                    } else {
                        removeCounterError()
                    }
                }
            }
        } else {
            if (minCharactersValue > 0) {
                counterLabel!!.text = String.format(
                        counterPattern,
                        texLeft,
                        minCharactersValue.toString(),
                        "+",
                        ""
                )
                if (performValidation) {
                    if (actualCharactersCount < minCharactersValue) {
                        setCounterError()
                    } else {
                        removeCounterError()
                    }
                }
            } else {
                // With no bounds the counter is empty, which lets updateBottomViewVisibility hide
                // the bottom row when the help text is empty too.
                counterLabel!!.text = ""
                if (performValidation) removeCounterError()
            }
        }
    }

    /**
     * Colors the frame and the counter but not the help text; validate() adds that through
     * setError(null, false).
     */
    fun setCounterError() {
        onError = true
        setHighlightColor(errorColorValue)
        counterLabel!!.setTextColor(errorColorValue)
    }

    /**
     * Restores the highlight that matches focus and resets the counter color.
     */
    fun removeCounterError() {
        onError = false

        if (hasFocusValue) {
            setHighlightColor(primaryColorValue)
        } else {
            setHighlightColor(secondaryColorValue)
        }

        counterLabel!!.setTextColor(charCountTextColorValue)
    }

    /*
   * CursorDrawable
   * */
    fun setCursorDrawableColor(_editText: DorbenorEditText, _colorRes: Int) {

        // Uses reflection on TextView's private cursor fields to put tinted copies of the cursor
        // drawable into the editor. Any failure, such as a field that doesn't exist, is swallowed,
        // and the cursor keeps its default look.
        try {
            val fCursorDrawableRes = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            fCursorDrawableRes.isAccessible = true
            val mCursorDrawableRes = fCursorDrawableRes.getInt(_editText)
            val fEditor = TextView::class.java.getDeclaredField("mEditor")
            fEditor.isAccessible = true
            val editor = fEditor.get(_editText)
            val fCursorDrawable = editor.javaClass.getDeclaredField("mCursorDrawable")
            fCursorDrawable.isAccessible = true
            // The editor field receives a two-element array, so two separately tinted drawables
            // are loaded rather than one shared instance.
            val drawables = arrayOf(
                    ContextCompat.getDrawable(_editText.context, mCursorDrawableRes),
                    ContextCompat.getDrawable(_editText.context, mCursorDrawableRes)
            )
            drawables[0]!!.setColorFilter(_colorRes, PorterDuff.Mode.SRC_IN)
            drawables[1]!!.setColorFilter(_colorRes, PorterDuff.Mode.SRC_IN)
            fCursorDrawable.set(editor, drawables)
        } catch (ignored: Throwable) {

        }
    }

    /**
     * Enabling shows the help text and counter with VISIBLE even when empty, and triggerSetters
     * later hides them through updateBottomViewVisibility. Disabling sets the flag first, so
     * setHasFocus(false) then leaves the highlight alone; INVISIBLE keeps the bottom row's space.
     */
    fun setTextFieldEnabled(_enabled: Boolean) {
        isTextFieldEnabledValue = _enabled
        if (_enabled) {
            editText!!.isEnabled = true
            editText!!.isFocusableInTouchMode = true
            editText!!.isFocusable = true
            helpTextView?.visibility = View.VISIBLE
            counterLabel!!.visibility = View.VISIBLE
            updateCounterText(!isManualValidateErrorValue)
            setHighlightColor(secondaryColorValue)
            panel?.alpha = 1.0f
        } else {
            removeError()
            setHasFocus(false)
            editText!!.isEnabled = false
            editText!!.isFocusableInTouchMode = false
            editText!!.isFocusable = false
            helpTextView?.visibility = View.INVISIBLE
            counterLabel!!.visibility = View.INVISIBLE
            panel?.alpha = 0.8f
        }
    }

    /**
     * Null until onFinishInflate finds a DorbenorEditText child.
     */
    val editView: DorbenorEditText?
        get() = editText

    val hintView: ImageView?
        get() = ivHint

    /**
     * Affects only how later text changes are handled; the current error state stays as it is.
     */
    fun setManualValidateError(_manualValidateError: Boolean) {
        isManualValidateErrorValue = _manualValidateError
    }


    /**
     * Restores the helper text and its color, hides the warning, and picks the highlight by focus.
     * The counter's color is left as is; removeCounterError resets that.
     */
    open fun removeError() {
        onError = false

        if (hasFocusValue) {
            setHighlightColor(primaryColorValue)
        } else {
            setHighlightColor(secondaryColorValue)
        }

        helpTextView?.setTextColor(helperTextColorValue)
        helpTextView?.text = helperText

        warningTextView?.visibility = View.GONE

        updateBottomViewVisibility()
    }

    /**
     * Help text and counter are shown or hidden together: both become GONE only when both texts
     * are empty, and an empty help line beside a counter stays VISIBLE.
     */
    fun updateBottomViewVisibility() {
        if (helpTextView?.text.isNullOrEmpty() &&
                counterLabel?.text.isNullOrEmpty()) {
            helpTextView!!.visibility = View.GONE
            counterLabel!!.visibility = View.GONE
        } else {
            helpTextView!!.visibility = View.VISIBLE
            counterLabel!!.visibility = View.VISIBLE
        }
    }

    /**
     * Setting isSelected on this ViewGroup passes the selected state to its children, so
     * state-list backgrounds such as getErrorStateDrawable switch looks. While onError is set or
     * the field is disabled, the highlight is left untouched.
     */
    fun setHasFocus(_hasFocus: Boolean) {
        hasFocusValue = _hasFocus
        if (_hasFocus) {
            this.isSelected = true
            // requestFocus fires the focus listener, which calls setHasFocus(true) again; a second
            // requestFocus on an already focused view changes nothing, so it does not recurse.
            editText!!.requestFocus()
            makeCursorBlink()
            if (!onError && isTextFieldEnabledValue)
                setHighlightColor(primaryColorValue)
        } else {
            this.isSelected = false
            if (!onError && isTextFieldEnabledValue)
                setHighlightColor(secondaryColorValue)
            editText!!.clearFocus()
        }
    }

    /**
     * Sets the hint to a space and back, so the stored hint, including null, ends unchanged while
     * the view processes two hint updates.
     */
    fun makeCursorBlink() {
        val hintStr = editText!!.hint
        editText!!.hint = " "
        editText!!.hint = hintStr
    }

    /**
     * Clears the error state, reruns the bounded count with validation on, and applies the error
     * color to the help text when the count fails. For example, max 5 with 7 characters calls
     * setCounterError and then setError(null, false), so validate returns false.
     */
    fun validate(): Boolean {
        removeError()
        updateCounterText(true)

        if (onError)
            setError(null, false)

        return !onError
    }

    /**
     * Does nothing while disabled. A null text keeps the current help line but turns it the error
     * color; other text replaces it until removeError restores helperText.
     */
    open fun setError(errorText: String?, giveFocus: Boolean) {
        if (isTextFieldEnabledValue) {
            onError = true

            setHighlightColor(errorColorValue)

            helpTextView?.setTextColor(errorColorValue)


            warningTextView?.visibility = View.GONE

            errorText?.let {
                helpTextView?.text = errorText
                updateBottomViewVisibility()
            }

            // Runs after onError is set, so setHasFocus keeps the error highlight instead of
            // switching to primary.
            if (giveFocus) setHasFocus(true)

            makeCursorBlink()
        }
    }

    /**
     * Clears onError without recoloring the frame, so an error frame stays until the next
     * setHasFocus, removeError or highlight change; a null text keeps the previous warning text.
     */
    open fun setWarning(warningText: String?) {
        if (isTextFieldEnabledValue) {
            onError = false
            warningTextView?.visibility = View.VISIBLE
            warningTextView?.setTextColor(warningColorValue)
            showWarningIndicator()

            warningText?.let {
                warningTextView?.text = warningText
            }
        }
    }

    /**
     * Only index 0 is checked; a DorbenorEditText at any other position is ignored.
     */
    fun findEditTextChild(): DorbenorEditText? {
        if (childCount > 0 && getChildAt(0) is DorbenorEditText)
            return getChildAt(0) as DorbenorEditText
        return null
    }


    /**
     * The first matching state wins, so selected, focused or pressed shows the error halo, and the
     * empty state set placed last acts as the fallback faint fill.
     */
    fun getErrorStateDrawable(context: Context): Drawable {
        return StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_selected), getErrorStateFocussedDrawable(context))
            addState(intArrayOf(android.R.attr.state_focused), getErrorStateFocussedDrawable(context))
            addState(intArrayOf(android.R.attr.state_pressed), getErrorStateFocussedDrawable(context))
            addState(intArrayOf(), getErrorStateNormalDrawable(context))
        }
    }

    /**
     * Same layering as getActiveStateDrawable, but in the error color and with a faint fill that
     * uses a 0.06 alpha factor.
     */
    fun getErrorStateFocussedDrawable(context: Context): Drawable {
        val drawableStroke = (ContextCompat.getDrawable(context, R.drawable.dorbenor_edit_text_bg_selected_stroke)!!.mutate() as GradientDrawable)

        drawableStroke.setStroke(getPxForDp(1f).toInt(), errorColorValue)
        drawableStroke.setColor(ColorUtil.getColorWithAlpha(errorColorValue, 0.06f))

        val thickStroke = ContextCompat.getDrawable(context, R.drawable.dorbenor_edit_text_bg_selected_stroke_thick)!!.mutate() as GradientDrawable
        val shadowColor = ColorUtil.getColorWithAlpha(errorColorValue, 0.3f)
        thickStroke.setStroke(getPxForDp(3f).toInt(), shadowColor)


        val layerDrawable = LayerDrawable(arrayOf(thickStroke, drawableStroke))
        val shadowPadding = getPxForDp(2f).toInt()
        layerDrawable.setLayerInset(1, shadowPadding, shadowPadding, shadowPadding, shadowPadding)

        return layerDrawable
    }

    fun getErrorStateNormalDrawable(context: Context): Drawable {
        val drawableStroke = (ContextCompat.getDrawable(context, R.drawable.dorbenor_edit_text_bg_selected_stroke)!!.mutate() as GradientDrawable)
        // A stroke width of 0 draws no border, leaving only the faint error fill.
        drawableStroke.setStroke(0, errorColorValue)

        drawableStroke.setColor(ColorUtil.getColorWithAlpha(errorColorValue, 0.06f))

        return drawableStroke
    }

    fun getNormalStateDrawable(context: Context): Drawable {
        return ContextCompat.getDrawable(context, R.drawable.dorbenor_edit_text_bg_normal)!!
    }

    /**
     * Subclasses override this to use another layout, which still needs the view ids looked up in
     * initViews.
     */
    open fun getLayoutResource(): Int {
        return R.layout.layout_dorbenor_edit_text
    }
}
