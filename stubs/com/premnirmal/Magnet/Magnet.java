// Stand-in for Magnet (com.premnirmal.Magnet), which no registry serves: an icon floating over other
// apps in an overlay window. It can be dragged, springs back to the nearer side wall when let go,
// is removed (and reported flung away) when dropped on the remove target at the bottom, and reports
// taps to its IconCallback.
package com.premnirmal.Magnet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;

import java.lang.reflect.Constructor;

public class Magnet implements View.OnTouchListener, View.OnClickListener {

    /** Moves the icon's window as the springs move; listeners can be taken off while others animate it. */
    protected class Actor {
        private final SpringListener xListener = new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                layoutParams.x = (int) spring.getCurrentValue();
                updateWindow();
            }
        };
        private final SpringListener yListener = new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                layoutParams.y = (int) spring.getCurrentValue();
                updateWindow();
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                isGoingToWall = false;
            }
        };

        public void addAllListeners() {
            removeAllListeners();
            xSpring.addListener(xListener);
            ySpring.addListener(yListener);
        }

        public void removeAllListeners() {
            xSpring.removeListener(xListener);
            ySpring.removeListener(yListener);
        }
    }

    protected Context context;
    protected View iconView;
    protected ImageView removeView;
    protected WindowManager windowManager;
    protected WindowManager.LayoutParams layoutParams;
    protected IconCallback iconCallback;
    protected final int[] iconPosition = new int[2];
    protected int iconWidth;
    protected int iconHeight;
    protected float xMinValue;
    protected float xMaxValue;
    protected boolean shouldStickToWall = true;
    protected boolean shouldFlingAway = true;
    protected boolean isGoingToWall;
    protected float goToWallVelocity = 1500f;
    protected float hideFactor;
    protected boolean removeIconShouldBeResponsive;
    protected int removeIconResId;
    protected int removeIconShadowResId;
    protected int initialX;
    protected int initialY;
    protected final Spring xSpring;
    protected final Spring ySpring;
    protected final Actor actor;

    private float touchStartX;
    private float touchStartY;
    private int startX;
    private int startY;
    private boolean dragging;

    public Magnet(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        SpringSystem springSystem = SpringSystem.create();
        xSpring = springSystem.createSpring();
        ySpring = springSystem.createSpring();
        actor = new Actor();
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP | Gravity.START;
    }

    /** Puts the icon on screen at its initial position. */
    public void show() {
        if (iconView == null) return;
        iconView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        iconWidth = iconView.getMeasuredWidth();
        iconHeight = iconView.getMeasuredHeight();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        xMinValue = -iconWidth * hideFactor;
        xMaxValue = screenWidth - iconWidth * (1f - hideFactor);
        layoutParams.x = initialX;
        layoutParams.y = initialY;
        xSpring.setCurrentValue(initialX).setAtRest();
        ySpring.setCurrentValue(initialY).setAtRest();
        iconView.setOnTouchListener(this);
        windowManager.addView(iconView, layoutParams);
        actor.addAllListeners();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getRawX();
                touchStartY = event.getRawY();
                startX = layoutParams.x;
                startY = layoutParams.y;
                dragging = false;
                xSpring.setAtRest();
                ySpring.setAtRest();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - touchStartX;
                float dy = event.getRawY() - touchStartY;
                if (!dragging && Math.hypot(dx, dy) > ViewConfiguration.get(context).getScaledTouchSlop()) {
                    dragging = true;
                    showRemoveView();
                }
                if (dragging) {
                    xSpring.setCurrentValue(startX + dx);
                    ySpring.setCurrentValue(startY + dy);
                    if (iconCallback != null) iconCallback.onMove(layoutParams.x, layoutParams.y);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    onClick(view);
                } else if (shouldFlingAway && isOverRemoveView(event.getRawX(), event.getRawY())) {
                    hideRemoveView();
                    if (iconCallback != null) iconCallback.onFlingAway();
                    destroy();
                } else {
                    hideRemoveView();
                    goToWall();
                }
                dragging = false;
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onClick(View view) {
        view.getLocationOnScreen(iconPosition);
        if (iconCallback != null) iconCallback.onIconClick(view, iconPosition[0], iconPosition[1]);
    }

    /** Springs the icon to the nearer side wall. */
    public void goToWall() {
        if (!shouldStickToWall || isGoingToWall || iconView == null) return;
        isGoingToWall = true;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        boolean toTheRight = layoutParams.x + iconWidth / 2 > screenWidth / 2;
        float endPoint = toTheRight ? xMaxValue : xMinValue;
        xSpring.setVelocity(layoutParams.x > endPoint ? -goToWallVelocity : goToWallVelocity);
        xSpring.setEndValue(endPoint);
    }

    /** Takes the icon off screen for good. */
    public void destroy() {
        actor.removeAllListeners();
        hideRemoveView();
        if (iconView != null && iconView.getParent() != null) {
            windowManager.removeView(iconView);
        }
        if (iconCallback != null) iconCallback.onIconDestroyed();
    }

    private void showRemoveView() {
        if (removeIconResId == 0 || context == null) return;
        if (removeView == null) {
            removeView = new ImageView(context);
            removeView.setImageResource(removeIconResId);
            if (removeIconShadowResId != 0) removeView.setBackgroundResource(removeIconShadowResId);
        }
        if (removeView.getParent() == null) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    layoutParams.type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.y = Math.round(48 * context.getResources().getDisplayMetrics().density);
            windowManager.addView(removeView, params);
        }
    }

    protected void hideRemoveView() {
        if (removeView != null && removeView.getParent() != null) {
            windowManager.removeView(removeView);
        }
    }

    private boolean isOverRemoveView(float rawX, float rawY) {
        if (removeView == null || removeView.getParent() == null) return false;
        int[] location = new int[2];
        removeView.getLocationOnScreen(location);
        // In this stub, a responsive remove icon only widens the drop area by half the icon's
        // width on every side, so a 96-pixel-wide icon takes drops up to 48 pixels outside its
        // edges; in the Magnet library, a responsive remove icon moves in answer to the dragged
        // icon instead.
        float slack = removeIconShouldBeResponsive ? removeView.getWidth() / 2f : 0f;
        return rawX >= location[0] - slack && rawX <= location[0] + removeView.getWidth() + slack
                && rawY >= location[1] - slack && rawY <= location[1] + removeView.getHeight() + slack;
    }

    private void updateWindow() {
        if (iconView != null && iconView.getParent() != null) {
            windowManager.updateViewLayout(iconView, layoutParams);
        }
    }

    /** Builds a Magnet, or a subclass with a (Context) constructor, with the given settings. */
    public static class Builder<T extends Magnet> {
        private final T magnet;

        public Builder(Class<T> magnetClass, Context context) {
            try {
                Constructor<T> constructor = magnetClass.getConstructor(Context.class);
                magnet = constructor.newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("A Magnet class needs a public (Context) constructor", e);
            }
        }

        public Builder<T> setIconView(View iconView) {
            magnet.iconView = iconView;
            return this;
        }

        public Builder<T> setIconCallback(IconCallback callback) {
            magnet.iconCallback = callback;
            return this;
        }

        public Builder<T> setRemoveIconResId(int resId) {
            magnet.removeIconResId = resId;
            return this;
        }

        public Builder<T> setRemoveIconShadow(int resId) {
            magnet.removeIconShadowResId = resId;
            return this;
        }

        public Builder<T> setShouldFlingAway(boolean shouldFlingAway) {
            magnet.shouldFlingAway = shouldFlingAway;
            return this;
        }

        public Builder<T> setShouldStickToWall(boolean shouldStickToWall) {
            magnet.shouldStickToWall = shouldStickToWall;
            return this;
        }

        public Builder<T> setInitialPosition(int x, int y) {
            magnet.initialX = x;
            magnet.initialY = y;
            return this;
        }

        public Builder<T> setHideFactor(float hideFactor) {
            magnet.hideFactor = hideFactor;
            return this;
        }

        public Builder<T> setRemoveIconShouldBeResponsive(boolean responsive) {
            magnet.removeIconShouldBeResponsive = responsive;
            return this;
        }

        public T build() {
            return magnet;
        }
    }
}
