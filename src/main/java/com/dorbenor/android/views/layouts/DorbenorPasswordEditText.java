/*
 * A password field built on DorbenorEditText whose right compound drawable is an eye icon; tapping
 * the icon flips `visible`, which switches the text between masked and plain. init reads the
 * strike-through option and loads the two icons once, at construction. setup then derives both the
 * transformation method and the right icon from `visible` and `useStrikeThrough`, and it runs
 * after each layout, after each prefix or suffix change and after each toggle. onTouchEvent uses
 * `drawableClick` to require a press and a release both inside the icon area. setInputType keeps
 * the current typeface across input type changes, and both setError overloads throw.
 */
package com.dorbenor.android.views.layouts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.dorbenor.android.core.helpers.ResourceHelper;
import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText;

/**
 * A subclass of DorbenorEditText. Only suitable for password fields.
 * The right drawable is an eye icon that toggles the visibility of the password.
 */
    public class DorbenorPasswordEditText extends DorbenorEditText {

        /**
         * False means the text is masked; only a completed tap on the icon flips it.
         */
        public boolean visible = false;
        public Drawable eye;
        /**
         * Shown instead of `eye` only while `useStrikeThrough` is set and the password is hidden.
         */
        public Drawable eye_closed;
        public boolean useStrikeThrough = false;
        /**
         * Set when a press lands inside the icon area and cleared on the next release, wherever
         * that release lands.
         */
        public boolean drawableClick;
        /**
         * Holds the typeface across the call to the parent's setInputType.
         */
        public Typeface typeface;

        public DorbenorPasswordEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(attrs);
        }

        /**
         * The attribute is read only when `attrs` is non-null, so code-created views keep the
         * defaults; the icons are loaded in every case.
         */
        public final void init(AttributeSet attrs) {

            if (attrs != null) {
                final TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.DorbenorPasswordEditText, 0, 0);

                try {
                    // Index 0 is the first entry of the DorbenorPasswordEditText styleable.
                    useStrikeThrough = typedArray.getBoolean(0, false);
                } finally {
                    // Recycling in finally returns the TypedArray even when the read throws.
                    typedArray.recycle();
                }
            }

                // mutate() gives this view its own drawable state, so the color filters set here
                // and in resetPasswordDrawableState do not change other users of the same icon.
                eye = getVectorDrawableWithIntrinsicBounds(getContext(), R.drawable.ic_eye_small).mutate();

                eye_closed = getVectorDrawableWithIntrinsicBounds(getContext(), R.drawable.ic_eye_closed).mutate();

                // Only the open eye is tinted here; the closed eye gets its tint on every layout
                // in resetPasswordDrawableState.
                eye.setColorFilter(
                        ResourceHelper.getColor(R.color.f_dark_grey),
                        PorterDuff.Mode.SRC_IN
                );
        }

        @Override
        public void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // The tint is re-applied before setup so that a closed eye chosen by setup is already
            // tinted.
            resetPasswordDrawableState();
            setup();
        }

        @Override
        public void showSuffix(String text) {
            super.showSuffix(text);
            // Re-runs setup after the parent handles the suffix, so the masking and the eye icon
            // are applied again.
            setup();
        }

        @Override
        public void showPrefix(String text) {
            super.showPrefix(text);
            setup();
        }


        @NonNull
        public final Drawable getVectorDrawableWithIntrinsicBounds(@NonNull Context context, @DrawableRes int id) {
            Drawable drawable = getVectorDrawable(context, id);
            // setCompoundDrawables uses bounds as given and onTouchEvent reads their width, so a
            // drawable without bounds would neither draw nor be hit-tested; an icon of intrinsic
            // size 24 by 24 gets bounds (0, 0, 24, 24).
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }


        @NonNull
        public final Drawable getVectorDrawable(@NonNull Context context, @DrawableRes int drawableResId) {
            // From API 23 the platform inflates vector resources itself; older versions go through
            // VectorDrawableCompat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return context.getDrawable(drawableResId);
            } else {
                return VectorDrawableCompat.create(context.getResources(), drawableResId, context.getTheme());
            }
        }

        /**
         * Change the behavior according to a flag (visible/invisible password)
         */
         public void setup() {
            // The selection is saved before the transformation method changes and restored
            // afterwards, so the caret stays where the user left it.
            int selectionStart = getSelectionStart();
            int selectionEnd = getSelectionEnd();

            setTransformationMethod(visible
                    ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());

            setSelection(selectionStart, selectionEnd);

            // Closed eye only for strike-through with a hidden password; the open eye for a
            // visible password or when strike-through is off.
            final Drawable right = useStrikeThrough && !visible ? eye_closed : eye;

            final Drawable[] compoundDrawables = getCompoundDrawables();
            // Only the right slot, index 2, is replaced; the left, top and bottom drawables are
            // passed back unchanged.
            setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], right, compoundDrawables[3]);
        }

        public void resetPasswordDrawableState() {
            if (eye_closed != null) {
                eye_closed.clearColorFilter();
                eye_closed.setColorFilter(
                        ResourceHelper.getColor(R.color.f_dark_grey),
                        PorterDuff.Mode.SRC_IN
                );
            }
        }

        public void setUseStrikeThrough(boolean useStrikeThrough) {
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
            // Without a right drawable there is no icon to hit, so every event takes the normal
            // text handling.
            if (getCompoundDrawables()[2] == null) {
                return super.onTouchEvent(event);
            }

            final float x = event.getX();
            final Rect bounds = getCompoundDrawables()[2].getBounds();
            final int rightEdge = getWidth() - getPaddingRight();
            // The hit area runs from the inner padding edge leftwards by the icon's width: with
            // width 500, right padding 20 and an icon 24 wide, x from 456 to 480 counts as inside.
            // Only x is tested.
            final int leftEdge = rightEdge - bounds.width();

            final boolean isInsideDrawable1 = x >= leftEdge && x <= rightEdge;

            if (event.getAction() == MotionEvent.ACTION_DOWN && isInsideDrawable1) {
                drawableClick = true;
                // Consuming the press keeps it from the normal text handling and lets the matching
                // release be checked here.
                return true;
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The toggle needs both the press and the release inside the icon; a release
                // elsewhere only clears the flag.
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
            // The parent's setInputType can change the typeface, for example to monospace for
            // password types, so the current one is saved and set again.
            typeface = getTypeface();
            super.setInputType(type);
            setTypeface(typeface);
        }

        @Override
        public void setError(CharSequence error) {
            // Both setError overloads always throw, so errors cannot be shown on this field
            // directly.
            throw new RuntimeException("Please use TextInputLayout.setError() instead!");
        }

        @Override
        public void setError(CharSequence error, Drawable icon) {
            throw new RuntimeException("Please use TextInputLayout.setError() instead!");
        }


    }
