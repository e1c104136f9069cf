// Stand-in for the material-stepper library (com.stepstone.stepper), which no registry serves:
// what a step's tab shows, its title.
package com.stepstone.stepper.viewmodel;

import android.content.Context;

import androidx.annotation.Nullable;

public class StepViewModel {

    @Nullable
    private final CharSequence title;

    private StepViewModel(@Nullable CharSequence title) {
        this.title = title;
    }

    public static class Builder {

        @Nullable
        private CharSequence title;

        public Builder(Context context) {
        }

        public Builder setTitle(@Nullable CharSequence title) {
            this.title = title;
            return this;
        }

        public StepViewModel create() {
            return new StepViewModel(title);
        }
    }
}
