// Stand-in for MaterialChipsInput's ChipView (com.pchmn.materialchips), which no registry serves: a
// chip with an optional round avatar (id "icon"), its label and an optional delete button.
package com.pchmn.materialchips;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pchmn.materialchips.model.ChipInterface;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChipView extends LinearLayout {

    /** Collects the chip's options; build() makes the view. */
    public static class Builder {
        private final Context context;
        private boolean hasAvatarIcon;
        private boolean deletable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder hasAvatarIcon(boolean hasAvatarIcon) {
            this.hasAvatarIcon = hasAvatarIcon;
            return this;
        }

        public Builder deletable(boolean deletable) {
            this.deletable = deletable;
            return this;
        }

        public ChipView build() {
            ChipView view = new ChipView(context);
            view.setHasAvatarIcon(hasAvatarIcon);
            view.setDeletable(deletable);
            return view;
        }
    }

    private final CircleImageView avatar;
    private final TextView label;
    private final ImageButton delete;
    private final GradientDrawable background = new GradientDrawable();

    public ChipView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        avatar = new CircleImageView(context);
        avatar.setId(butterknife.R.id.icon);
        avatar.setVisibility(GONE);
        addView(avatar, new LayoutParams(size, size));
        label = new TextView(context);
        addView(label);
        delete = new ImageButton(context);
        delete.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        delete.setBackground(null);
        delete.setVisibility(GONE);
        addView(delete, new LayoutParams(size, size));
        background.setCornerRadius(size);
        setBackground(background);
    }

    /** Shows the chip's label. */
    public void inflate(ChipInterface chip) {
        // Only the label is filled in here; the library's ChipView.inflate also loads the chip's
        // avatar image, which this stub leaves empty.
        label.setText(chip.getLabel());
    }

    public void setHasAvatarIcon(boolean hasAvatarIcon) {
        avatar.setVisibility(hasAvatarIcon ? VISIBLE : GONE);
    }

    public void setDeletable(boolean deletable) {
        delete.setVisibility(deletable ? VISIBLE : GONE);
    }

    public void setChipBackgroundColor(int color) {
        background.setColor(color);
    }
}
