/*
 * Exception type that carries no message or cause of its own.
 */
package io.dorbenor.shared.logic.execution.functions

class InvalidArgument : Exception()
