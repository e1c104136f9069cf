// Stand-in for BubbleSeekBar (com.xw.repo), which no registry serves: a seek bar over a float range
// split into sections, with the members the app calls. The bubble itself is not drawn.
package com.xw.repo;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.FrameLayout;
import android.widget.SeekBar;

public class BubbleSeekBar extends FrameLayout {

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);
    }

    public interface CustomSectionTextArray {
        SparseArray<String> onCustomize(int sectionCount, SparseArray<String> array);
    }

    /** Collects the range and colours; build() applies them to the bar. */
    public class BubbleConfigBuilder {
        private float min = BubbleSeekBar.this.min;
        private float max = BubbleSeekBar.this.max;
        private int sectionCount = BubbleSeekBar.this.sectionCount;
        private Integer trackColor;
        private Integer sectionTextColor;

        public BubbleConfigBuilder min(float min) { this.min = min; return this; }

        public BubbleConfigBuilder max(float max) { this.max = max; return this; }

        public BubbleConfigBuilder sectionCount(int sectionCount) { this.sectionCount = sectionCount; return this; }

        public BubbleConfigBuilder trackColor(int color) { this.trackColor = color; return this; }

        public BubbleConfigBuilder sectionTextColor(int color) { this.sectionTextColor = color; return this; }

        public void build() {
            BubbleSeekBar.this.min = min;
            BubbleSeekBar.this.max = Math.max(max, min);
            BubbleSeekBar.this.sectionCount = Math.max(sectionCount, 1);
            if (trackColor != null) seekBar.setProgressBackgroundTintList(ColorStateList.valueOf(trackColor));
            BubbleSeekBar.this.sectionTextColor = sectionTextColor;
            seekBar.setMax(BubbleSeekBar.this.sectionCount);
        }
    }

    private final SeekBar seekBar;
    private float min = 0f;
    private float max = 100f;
    private int sectionCount = 10;
    private Integer sectionTextColor;
    private SparseArray<String> sectionTexts = new SparseArray<>();
    private OnProgressChangedListener onProgressChangedListener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = new SeekBar(context);
        seekBar.setMax(sectionCount);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int step, boolean fromUser) {
                if (onProgressChangedListener != null)
                    onProgressChangedListener.onProgressChanged(BubbleSeekBar.this, getProgress(), getProgressFloat());
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (onProgressChangedListener != null) {
                    onProgressChangedListener.getProgressOnActionUp(BubbleSeekBar.this, getProgress(), getProgressFloat());
                    onProgressChangedListener.getProgressOnFinally(BubbleSeekBar.this, getProgress(), getProgressFloat());
                }
            }
        });
    }

    public BubbleConfigBuilder getConfigBuilder() {
        return new BubbleConfigBuilder();
    }

    public OnProgressChangedListener getOnProgressChangedListener() {
        return onProgressChangedListener;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        onProgressChangedListener = listener;
    }

    public void setCustomSectionTextArray(CustomSectionTextArray customSectionTextArray) {
        sectionTexts = customSectionTextArray.onCustomize(sectionCount, sectionTexts);
    }

    /** The label of the section the bar stands on, or null when none was given. */
    public String getSectionText() {
        return sectionTexts.get(seekBar.getProgress());
    }

    public void setProgress(float progress) {
        float clamped = Math.min(Math.max(progress, min), max);
        // Progress moves only in whole sections here, because the inner SeekBar's max is the
        // section count. With min 0, max 100 and 10 sections, setProgress(37) gives step
        // round(3.7) = 4, and getProgressFloat then reads 40. The library's bar instead stops
        // between section marks unless it is set to snap to them.
        seekBar.setProgress(max == min ? 0 : Math.round((clamped - min) / (max - min) * sectionCount));
    }

    public float getProgressFloat() {
        return min + (max - min) * seekBar.getProgress() / sectionCount;
    }

    public int getProgress() {
        return Math.round(getProgressFloat());
    }
}
