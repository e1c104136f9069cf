// Stand-in for the material-stepper library (com.stepstone.stepper), which no registry serves:
// a page of a step-by-step form, which says whether the user may go on and shows why not.
package com.stepstone.stepper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Step {

    /**
     * Null when the user may go on to the next step.
     */
    @Nullable
    VerificationError verifyStep();

    void onError(@NonNull VerificationError error);
}
