// Stand-in for the material-stepper library (com.stepstone.stepper), which no registry serves:
// a ViewPager adapter whose pages are the steps of a form.
package com.stepstone.stepper.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.viewmodel.StepViewModel;

public abstract class AbstractStepAdapter extends PagerAdapter {

    @NonNull
    protected final Context context;

    public AbstractStepAdapter(@NonNull Context context) {
        this.context = context;
    }

    /**
     * A new step for the page at this position.
     */
    public abstract Step createStep(int position);

    /**
     * The step that shows the page at this position now, if there is one.
     */
    public abstract Step findStep(int position);

    /**
     * What the tab of the page at this position shows.
     */
    @NonNull
    public abstract StepViewModel getViewModel(int position);
}
