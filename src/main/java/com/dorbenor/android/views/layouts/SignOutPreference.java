/*
 * A plain preference whose title is drawn in the orange color resource with the regular font. The
 * styling is re-applied on each bind, so recycled rows keep it.
 */
package com.dorbenor.android.views.layouts;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dorbenor.android.core.helpers.ResourceHelper;
import com.dorbenor.android.simpleimport.R;

public class SignOutPreference extends Preference {

    //region Constructors

    public SignOutPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SignOutPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignOutPreference(Context context) {
        super(context);
    }

    //endregion

    //region Overrides

    @Override
    public void onBindView(View view) {
        super.onBindView(view);

        // Looks up the standard title view; the cast assumes the bound layout holds a TextView
        // under that id.
        TextView textView = (TextView) view.findViewById(android.R.id.title);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.f_m_orange));
        // The font comes from the shared resource helper, the same regular font the custom text
        // views use.
        textView.setTypeface(ResourceHelper.getFont(R.font.regular_font));
    }

    //endregion
}
