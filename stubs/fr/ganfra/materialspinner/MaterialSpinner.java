// Stand-in for the MaterialSpinner library (fr.ganfra.materialspinner), which no registry serves:
// a spinner whose arrow and line take the highlight colour while focused and the arrow colour
// otherwise, and that can select an item by its value. It draws no floating label or hint.
package fr.ganfra.materialspinner;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

public class MaterialSpinner extends AppCompatSpinner {

    private int highlightColor;
    private int floatingLabelColor;
    private int arrowColor;
    private int hintColor;

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
        applyTint();
    }

    public int getFloatingLabelColor() {
        return floatingLabelColor;
    }

    public void setFloatingLabelColor(int floatingLabelColor) {
        this.floatingLabelColor = floatingLabelColor;
    }

    public int getArrowColor() {
        return arrowColor;
    }

    public void setArrowColor(int arrowColor) {
        this.arrowColor = arrowColor;
        applyTint();
    }

    public int getHintColor() {
        return hintColor;
    }

    public void setHintColor(int hintColor) {
        this.hintColor = hintColor;
    }

    /**
     * This spinner draws no floating label, so there is nothing to hide.
     */
    public void hideFloatingLabel() {
    }

    /**
     * Selects the first item equal to the given one; nothing changes when there is none.
     */
    public void setSelectedItem(Object item) {
        SpinnerAdapter adapter = getAdapter();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            Object candidate = adapter.getItem(i);
            if (candidate == null ? item == null : candidate.equals(item)) {
                setSelection(i);
                return;
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        applyTint();
    }

    private void applyTint() {
        int color = hasFocus() && highlightColor != 0 ? highlightColor : arrowColor;
        if (color != 0) {
            setSupportBackgroundTintList(ColorStateList.valueOf(color));
        }
    }
}
