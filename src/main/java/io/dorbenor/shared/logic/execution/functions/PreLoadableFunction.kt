/*
 * Subtype of LiquidFunction that adds no members of its own.
 */
package io.dorbenor.shared.logic.execution.functions

interface PreLoadableFunction<ResponseType> : LiquidFunction<ResponseType>
