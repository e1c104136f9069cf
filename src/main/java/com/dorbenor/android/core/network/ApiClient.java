/*
 * Abstract class with no members, so it can be subclassed but not instantiated.
 */
package com.dorbenor.android.core.network;

public abstract class ApiClient {
}
