/*
 * Checked exception that hands its caller's message straight to Exception, adding nothing else.
 */
package com.commonsware.cwac.cam2.exceptions;

public class SizesNotFoundException extends Exception {
    public SizesNotFoundException(String message) {
        super(message);
    }
}
