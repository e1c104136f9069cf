package com.dorbenor.android.core.data.model.enums;

/**
 * Activation needs to be done
 */
public enum ActivationRequired {
    /**
     * REQUIRED means activation still has to be done; NOT_REQUIRED means it does not.
     */
    REQUIRED,
    NOT_REQUIRED
}
