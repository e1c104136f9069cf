package com.bartoszlipinski.flippablestackview.exception;

/**
 * Exception thrown if a passed value is incorrect.
 */
public class WrongValueException extends RuntimeException{
    /**
     * Unchecked, so callers need not declare or catch it.
     */
    public WrongValueException(String reason){
        super(reason);
    }
}
