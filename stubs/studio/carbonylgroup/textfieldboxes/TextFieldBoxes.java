// Stand-in for TextFieldBoxes (studio.carbonylgroup.textfieldboxes), which no registry serves: a box
// holding a label, an ExtendedEditText (the one given in the layout, or its own) and a bottom line
// that shows the helper text or an error, in the primary and error colours.
package studio.carbonylgroup.textfieldboxes;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextFieldBoxes extends FrameLayout {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public TextView floatingLabel;
    public ExtendedEditText editText;
    protected TextView bottomLine;
    protected boolean enabled = true;

    private final LinearLayout column;
    private int primaryColor = Color.parseColor("#1E88E5");
    private int errorColor = Color.parseColor("#E53935");
    private final int helperColor = Color.GRAY;
    private CharSequence helperText;
    private String errorText;

    public TextFieldBoxes(Context context, AttributeSet attrs) {
        super(context, attrs);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        floatingLabel = new TextView(context);
        floatingLabel.setTextColor(helperColor);
        bottomLine = new TextView(context);
        bottomLine.setVisibility(View.GONE);
        column.addView(floatingLabel);
        column.addView(bottomLine);
        super.addView(column, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        useEditText(new ExtendedEditText(context));
        handleAttributes(context, attrs);
    }

    /** Reads the label (android:hint) from the layout; subclasses set their colours here. */
    protected void handleAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) return;
        // The label is read only from android:hint in this stub, whereas TextFieldBoxes takes it
        // from its own labelText attribute.
        int hintRes = attrs.getAttributeResourceValue(ANDROID_NS, "hint", 0);
        if (hintRes != 0) {
            floatingLabel.setText(hintRes);
        } else {
            String hint = attrs.getAttributeValue(ANDROID_NS, "hint");
            if (hint != null) floatingLabel.setText(hint);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A field given in the layout takes the place of the box's own.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ExtendedEditText) {
                removeViewAt(i);
                useEditText((ExtendedEditText) child);
                break;
            }
        }
    }

    private void useEditText(ExtendedEditText field) {
        if (editText != null) column.removeView(editText);
        editText = field;
        column.addView(field, 1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        field.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) activate(true);
            else deactivate();
        });
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(int color) {
        primaryColor = color;
        if (editText != null && editText.hasFocus() && errorText == null) floatingLabel.setTextColor(color);
    }

    public int getErrorColor() {
        return errorColor;
    }

    public void setErrorColor(int color) {
        errorColor = color;
        if (errorText != null) {
            floatingLabel.setTextColor(color);
            bottomLine.setTextColor(color);
        }
    }

    public void setHelperText(String helperText) {
        this.helperText = helperText;
        if (errorText == null) showBottomText(helperText, helperColor);
    }

    public void setHelperText(SpannableString helperText) {
        this.helperText = helperText;
        if (errorText == null) showBottomText(helperText, helperColor);
    }

    public void setError(String errorText, boolean giveFocus) {
        if (!enabled) return;
        this.errorText = errorText;
        floatingLabel.setTextColor(errorColor);
        showBottomText(errorText, errorColor);
        if (giveFocus) setHasFocus(true);
    }

    public void removeError() {
        errorText = null;
        floatingLabel.setTextColor(editText.hasFocus() ? primaryColor : helperColor);
        showBottomText(helperText, helperColor);
    }

    private void showBottomText(CharSequence text, int color) {
        bottomLine.setText(text);
        bottomLine.setTextColor(color);
        updateBottomViewVisibility();
    }

    /** The bottom line shows only when it has a helper text or an error to tell. */
    public void updateBottomViewVisibility() {
        CharSequence text = bottomLine.getText();
        bottomLine.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /** The field is in use: the label takes the primary colour (unless an error is shown). */
    public void activate(boolean animated) {
        // The animated flag is ignored, and this stub only recolours the label, whereas
        // TextFieldBoxes moves the label up above the field when it becomes active.
        if (errorText == null) floatingLabel.setTextColor(primaryColor);
    }

    public void deactivate() {
        if (errorText == null) floatingLabel.setTextColor(helperColor);
    }

    public void makeCursorBlink() {
        editText.setCursorVisible(true);
    }

    public void setHasFocus(boolean hasFocus) {
        if (hasFocus) {
            editText.requestFocus();
            makeCursorBlink();
            activate(true);
        } else {
            deactivate();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.enabled = enabled;
        if (editText != null) editText.setEnabled(enabled);
    }
}
