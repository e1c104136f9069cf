/*
 * A toolbar that stores a foreground and background color and paints its title, subtitle,
 * navigation, collapse and overflow icons with them. The applyColors overloads store the colors
 * and tint whichever views exist now. The collapse button is created later, so
 * ensureCollapseButtonView reapplies the stored foreground once that button is built, which lets
 * applyColors run before the button exists.
 */
package androidx.appcompat.widget

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet

import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.DrawableCompat

import com.dorbenor.android.utils.getIntPxForDp

open class DorbenorToolbar : Toolbar {

    /**
     * Stays null until applyColors runs, and ensureCollapseButtonView skips tinting while it is
     * null.
     */
    private var foregroundColor: Int? = null
    private var backgroundColor: Int? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleRes
    )

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : super(context)

    /**
     * [mCollapseButtonView] is created lazily, so the stored foreground color
     * is applied here once the button exists.
     */
    override fun ensureCollapseButtonView() {
        // The superclass call must come first, because it creates the mCollapseButtonView that the
        // filter is then set on.
        super.ensureCollapseButtonView()
        // for applying color when the mCollapseButtonView is initialized later
        foregroundColor?.let { textColor ->
            mCollapseButtonView.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)
        }
    }

    fun applyColors(foregroundColor: Int, backgroundColor: Int) {
        this@DorbenorToolbar.foregroundColor = foregroundColor
        this@DorbenorToolbar.backgroundColor = backgroundColor
        setTitleTextColor(foregroundColor)
        setSubtitleTextColor(foregroundColor)
        // SRC_ATOP paints the color only over the icon's opaque pixels, so the icon keeps its
        // shape and changes color.
        navigationIcon?.setColorFilter(foregroundColor, PorterDuff.Mode.SRC_ATOP)
        mCollapseButtonView?.setColorFilter(foregroundColor, PorterDuff.Mode.SRC_ATOP)
        setBackgroundColor(backgroundColor)
        if (overflowIcon != null) {
            DrawableCompat.setTint(overflowIcon!!, foregroundColor)
            // Assigning the tinted drawable back through the setter hands it to the toolbar again.
            overflowIcon = overflowIcon
        }
    }

    /**
     * Works like the two-color overload, except that title and subtitle get titleColor while the
     * icons keep foregroundColor.
     */
    fun applyColors(titleColor: Int, foregroundColor: Int, backgroundColor: Int) {
        this@DorbenorToolbar.foregroundColor = foregroundColor
        this@DorbenorToolbar.backgroundColor = backgroundColor
        setTitleTextColor(titleColor)
        setSubtitleTextColor(titleColor)
        navigationIcon?.setColorFilter(foregroundColor, PorterDuff.Mode.SRC_ATOP)
        mCollapseButtonView?.setColorFilter(foregroundColor, PorterDuff.Mode.SRC_ATOP)
        setBackgroundColor(backgroundColor)
        if (overflowIcon != null) {
            DrawableCompat.setTint(overflowIcon!!, foregroundColor)
            overflowIcon = overflowIcon
        }
    }

    fun setStartIcon(@DrawableRes id: Int) {
        // Does nothing while titleTextView is null. The start slot gets the icon, and the zeros
        // clear the other three slots.
        titleTextView?.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0)
        titleTextView?.compoundDrawablePadding = 2f.getIntPxForDp()
    }
}
