/*
 * Abstract unchecked exception base type that passes its message straight to RuntimeException.
 */
package io.dorbenor.shared.logic.execution

abstract class ExpectedLiquidSyntaxException(message: String): RuntimeException(message)
