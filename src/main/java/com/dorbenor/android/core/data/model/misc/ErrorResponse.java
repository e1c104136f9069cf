package com.dorbenor.android.core.data.model.misc;

/**
 * Error response wrapper model
 */
public class ErrorResponse {

}
