// Stand-in for TextFieldBoxes' ExtendedEditText (studio.carbonylgroup.textfieldboxes), which no
// registry serves: an EditText that draws a fixed prefix before and a suffix after its text.
package studio.carbonylgroup.textfieldboxes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import android.widget.EditText;

public class ExtendedEditText extends EditText {

    private String prefix;
    private String suffix;

    public ExtendedEditText(Context context) {
        super(context);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        // Unlike ExtendedEditText, which reads its prefix and suffix from the layout's attributes,
        // this stub reads neither from the layout, so only the setters give them.
        super(context, attrs);
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String text) {
        prefix = text;
        updatePadding();
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String text) {
        suffix = text;
        updatePadding();
    }

    private void updatePadding() {
        Paint paint = getPaint();
        int start = prefix == null ? getPaddingTop() : Math.round(paint.measureText(prefix)) + getPaddingTop();
        int end = suffix == null ? getPaddingTop() : Math.round(paint.measureText(suffix)) + getPaddingTop();
        setPadding(start, getPaddingTop(), end, getPaddingBottom());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = getPaint();
        float baseline = getBaseline();
        if (prefix != null) {
            canvas.drawText(prefix, getScrollX() + getPaddingTop(), baseline, paint);
        }
        if (suffix != null) {
            canvas.drawText(suffix, getScrollX() + getWidth() - paint.measureText(suffix) - getPaddingTop(), baseline, paint);
        }
    }
}
