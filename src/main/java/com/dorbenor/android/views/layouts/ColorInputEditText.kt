/*
 * Shows a swatch of the typed hex colour at the start of the field. A text change parses the text
 * into colorInt and requests layout. onLayout then rebuilds the swatch through setup only when
 * colorInt or the view height differs from what was last drawn. setup puts the bitmap in as the
 * left compound drawable and adds the text watcher once.
 */
package com.dorbenor.android.views.layouts

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText

class ColorInputEditText(context: Context, attrs: AttributeSet) : DorbenorEditText(context, attrs) {

    companion object

    /**
     * Also the fallback for any text that isValidHexColor rejects.
     */
    var colorInt = Color.WHITE

    /**
     * Null and -1 never match a real colour and height, so the first layout always runs setup.
     */
    private var drawnColor: Int? = null
    private var drawnHeight = -1
    /**
     * Guards against a new watcher being added on every rebuild.
     */
    private var textWatcherAdded = false

    // Renders the colour indicator into a bitmap as tall as the field.
    fun getBitmapDrawable(color: Int): BitmapDrawable {
        val d = resources.getDrawable(R.drawable.branding_color_indicator_bg)
        // Only a GradientDrawable is tinted; any other drawable is drawn unchanged.
        if (d is GradientDrawable) {
            d.setColor(color)
        }
        val canvas = Canvas()
        // The height must be positive, since createBitmap rejects a zero height. onLayout makes
        // this call only after layout has set the height.
        val bitmap = Bitmap.createBitmap(getPxForDp(27f).toInt(), this.height, Bitmap.Config.ARGB_8888)
        canvas.setBitmap(bitmap)
        // The drawable is inset half a dp on the left, top and bottom, and its right edge is the
        // bitmap edge. At density 2 it fills a 54 px bitmap at (1, 1, 54, height - 1).
        d.setBounds(getPxForDp(0.5f).toInt(), getPxForDp(0.5f).toInt(), getPxForDp(27f).toInt(), this.height - getPxForDp(0.5f).toInt())

        d.draw(canvas)
        return BitmapDrawable(context.resources, bitmap)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // setup calls requestLayout, so this comparison is what stops layout repeating without
        // end.
        if (colorInt != drawnColor || height != drawnHeight) {
            drawnColor = colorInt
            drawnHeight = height
            setup()
        }
    }

    fun setup() {
        setPadding(0, 0, 0, 0)
        compoundDrawablePadding = getPxForDp(3f).toInt()

        setCompoundDrawablesWithIntrinsicBounds(getBitmapDrawable(colorInt), null, null, null)
        // The next onLayout finds matching values and does not call setup again.
        requestLayout()
        setTextChangeListener()
    }

    fun validateColor(color: String) = ColorUtil.isValidHexColor(color)

    fun setTextChangeListener() {
        if (textWatcherAdded) return
        textWatcherAdded = true
        this.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The swatch only changes after requestLayout brings the new value to onLayout.
                colorInt = s.toString().let { txt ->
                    if (validateColor(txt)) ColorUtil.parseColor(txt, false)
                    else Color.WHITE
                }
                this@ColorInputEditText.requestLayout()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
    }

}
