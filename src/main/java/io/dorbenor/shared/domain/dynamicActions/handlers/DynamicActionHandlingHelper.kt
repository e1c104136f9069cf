/*
 * Base for helpers that give handlers an optional object of type T.
 */
package io.dorbenor.shared.domain.dynamicActions.handlers

abstract class DynamicActionHandlingHelper<T>(
    val nativeHelper: T? = null
)
