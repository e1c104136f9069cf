/*
 * Abstract base for the handlers listed by NativeHandlerProvider; it adds no members.
 */
package io.dorbenor.shared.domain.dynamicActions.handlers

abstract class NativeActionHandler<T> : DynamicActionHandler<T>
