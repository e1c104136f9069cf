// Stand-in for the material-stepper library (com.stepstone.stepper), which no registry serves:
// why a step can't be left, with an optional message for the user.
package com.stepstone.stepper;

import androidx.annotation.Nullable;

public class VerificationError {

    @Nullable
    private final String errorMessage;

    public VerificationError(@Nullable String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Nullable
    public String getErrorMessage() {
        return errorMessage;
    }
}
