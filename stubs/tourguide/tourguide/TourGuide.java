// Stand-in for TourGuide (tourguide.tourguide), which no registry serves: shows a tooltip next to a
// view, over an optional dimming overlay, in the activity's window; cleanUp() takes both away.
package tourguide.tourguide;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TourGuide {

    public enum Technique { Click }

    private final Activity activity;
    private Technique technique;
    private ToolTip toolTip;
    private Overlay overlay;
    private FrameLayout layer;

    private TourGuide(Activity activity) {
        this.activity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    public TourGuide with(Technique technique) {
        this.technique = technique;
        return this;
    }

    /**
     * This stub ignores the pointer, while TourGuide draws it as an animated marker on the target.
     */
    public TourGuide setPointer(Pointer pointer) {
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        this.overlay = overlay;
        return this;
    }

    /** Shows the overlay and the tooltip beside the target's place on screen. */
    public TourGuide playOn(View target) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        layer = new FrameLayout(activity);
        // This stub uses only the overlay's colour and dims the whole window, ignoring its style,
        // whereas TourGuide leaves a circular or rectangular hole around the target.
        if (overlay != null) {
            layer.setBackgroundColor(overlay.backgroundColor);
            layer.setClickable(true);
        }
        if (toolTip != null) {
            LinearLayout tip = new LinearLayout(activity);
            tip.setOrientation(LinearLayout.VERTICAL);
            tip.setBackgroundColor(toolTip.backgroundColor);
            int pad = Math.round(12 * activity.getResources().getDisplayMetrics().density);
            tip.setPadding(pad, pad, pad, pad);
            if (toolTip.title != null) tip.addView(text(toolTip.title, true));
            if (toolTip.description != null) tip.addView(text(toolTip.description, false));
            if (toolTip.onClickListener != null) tip.setOnClickListener(toolTip.onClickListener);
            Rect bounds = new Rect();
            target.getGlobalVisibleRect(bounds);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Above the target for TOP, below it otherwise; centred on it or from its left edge.
            boolean above = (toolTip.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP;
            boolean centred = (toolTip.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;
            params.gravity = (above ? Gravity.BOTTOM : Gravity.TOP) | (centred ? Gravity.CENTER_HORIZONTAL : Gravity.START);
            if (!centred) params.leftMargin = Math.max(0, bounds.left);
            if (above) params.bottomMargin = Math.max(0, decor.getHeight() - bounds.top);
            else params.topMargin = bounds.bottom;
            layer.addView(tip, params);
        }
        decor.addView(layer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public void cleanUp() {
        if (layer != null && layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        layer = null;
    }

    private TextView text(String value, boolean bold) {
        TextView view = new TextView(activity);
        view.setText(value);
        view.setTextColor(Color.WHITE);
        if (bold) view.setTypeface(view.getTypeface(), android.graphics.Typeface.BOLD);
        return view;
    }
}
