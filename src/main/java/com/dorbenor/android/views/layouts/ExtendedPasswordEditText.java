/*
 * A password field built on the text-field-boxes ExtendedEditText, where a tap on the right eye
 * icon flips `visible` and so switches between masked and plain text. The constructor loads both
 * icons, gives them bounds and mutates them, and `useStrikeThrough` starts false and changes only
 * through its setter. setup derives the transformation method and the right icon from those two
 * flags; it runs after each layout, after each prefix or suffix change and after each toggle.
 * Touch handling, typeface keeping and the throwing setError overloads match the Dorbenor password
 * field.
 */
package com.dorbenor.android.views.layouts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dorbenor.android.core.helpers.ResourceHelper;
import com.dorbenor.android.simpleimport.R;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;

/**
 * A subclass of ExtendedEditText. Only suitable for password fields.
 * The right drawable is an eye icon that toggles the visibility of the password.
 */

public class ExtendedPasswordEditText extends ExtendedEditText {

    public boolean visible;
    public Drawable eye;
    public Drawable eyeWithStrike;
    public boolean useStrikeThrough;
    public boolean drawableClick;
    public Typeface typeface;

    /**
     * Forbid the use of this constructor
     */
    @SuppressWarnings({"unused", "SameReturnValue"})
    protected ExtendedPasswordEditText() {
        super(null, null);
    }

    public ExtendedPasswordEditText(Context context) {
        // Delegates with null attributes, so the icons are still loaded.
        this(context, null);
    }

    public ExtendedPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setCompoundDrawables and onTouchEvent use the icons' bounds as they are, so they are set
        // here; mutate() keeps the tint in resetPasswordDrawableState off other users of the icon.
        eye = context.getDrawable(R.drawable.ic_eye_small).mutate();
        eye.setBounds(0, 0, eye.getIntrinsicWidth(), eye.getIntrinsicHeight());
        eyeWithStrike = context.getDrawable(R.drawable.ic_eye_closed).mutate();
        eyeWithStrike.setBounds(0, 0, eyeWithStrike.getIntrinsicWidth(), eyeWithStrike.getIntrinsicHeight());
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Tinting comes first so that a struck-through icon picked by setup is already grey.
        resetPasswordDrawableState();
        setup();
    }

    @Override
    public void setSuffix(String text) {
        super.setSuffix(text);
        // Re-applies masking and the eye icon once the parent has handled the new suffix.
        setup();
    }

    @Override
    public void setPrefix(String text) {
        super.setPrefix(text);
        setup();
    }

    /**
     * Change the behavior according to a flag (visible/invisible password)
     */
    public void setup() {
        // Saved so the caret keeps its place after the transformation method is swapped.
        final int selectionStart = getSelectionStart();
        final int selectionEnd = getSelectionEnd();

        setTransformationMethod(visible
                ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());

        setSelection(selectionStart, selectionEnd);

        // Struck-through eye only when strike-through is on and the password is hidden; otherwise
        // the plain eye.
        final Drawable right = useStrikeThrough && !visible ? eyeWithStrike : eye;

        final Drawable[] compoundDrawables = getCompoundDrawables();
        // Only the right slot, index 2, changes; the other three drawables are kept.
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], right, compoundDrawables[3]);
    }

    public void resetPasswordDrawableState() {
        // Only the struck-through icon gets the grey SRC_IN tint; the plain eye keeps its own
        // colors.
        if (eyeWithStrike != null) {
            eyeWithStrike.clearColorFilter();
            eyeWithStrike.setColorFilter(
                    ResourceHelper.getColor(R.color.f_dark_grey),
                    PorterDuff.Mode.SRC_IN
            );
        }
    }

    public void setUseStrikeThrough(boolean useStrikeThrough) {
        // Takes effect at the next setup call, which comes from a layout, a prefix or suffix
        // change or a tap.
        this.useStrikeThrough = useStrikeThrough;
    }

    /**
     * Toggles the password visibility when the right drawable is tapped.
     *
     * @param event the touch event
     * @return whether the event was consumed
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCompoundDrawables()[2] == null) {
            return super.onTouchEvent(event);
        }

        final float x = event.getX();
        final Rect bounds = getCompoundDrawables()[2].getBounds();
        final int rightEdge = getWidth() - getPaddingRight();
        // Hit area is the icon's width inward from the padding edge: width 400, right padding 16
        // and icon width 24 give x from 360 to 384.
        final int leftEdge = rightEdge - bounds.width();

        final boolean isInsideDrawable1 = x >= leftEdge && x <= rightEdge;

        if (event.getAction() == MotionEvent.ACTION_DOWN && isInsideDrawable1) {
            // Consumed so the press skips the normal text handling and the release can be matched
            // here.
            drawableClick = true;
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Both press and release must fall inside the icon; any other release just clears the
            // flag.
            if (isInsideDrawable1 && drawableClick) {
                drawableClick = false;
                visible = !visible;
                setup();
                invalidate();
                return true;
            } else {
                drawableClick = false;
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setInputType(int type) {
        // The parent's setInputType can swap the typeface, for instance to monospace for password
        // types, so it is saved and set back.
        typeface = getTypeface();
        super.setInputType(type);
        setTypeface(typeface);
    }

    @Override
    public void setError(CharSequence error) {
        // Throws on every call, so errors go through the surrounding layout and never through this
        // field.
        throw new RuntimeException("Please use TextInputLayout.setError() instead!");
    }

    @Override
    public void setError(CharSequence error, Drawable icon) {
        throw new RuntimeException("Please use TextInputLayout.setError() instead!");
    }
}
