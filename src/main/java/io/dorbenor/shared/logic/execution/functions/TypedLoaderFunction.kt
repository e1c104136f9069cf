/*
 * Base for loader functions whose invoke returns its one argument unchanged; single throws unless
 * exactly one argument is given. enforceType checks a loaded value against a type named by a
 * string, where a trailing '?' permits null.
 */
package io.dorbenor.shared.logic.execution.functions

import io.dorbenor.shared.logic.execution.NonOptionalValueMissingException
import io.dorbenor.shared.logic.execution.filter.types
import io.dorbenor.shared.logic.variableController.VariableController

abstract class TypedLoaderFunction() : PreLoadableFunction<Any?> {
	override suspend fun invoke(variableController: VariableController, arguments: List<*>): Any? {
		return arguments.single()
	}

	companion object {
		/**
		 * The name is looked up in types case-insensitively; e.g. for an entry X, "x?" with null
		 * returns null, "X" with null throws NonOptionalValueMissingException, a non-null value of
		 * another class throws IllegalArgumentException, and an unknown name throws
		 * NoSuchElementException.
		 */
		internal inline fun <reified Type> Type.enforceType(name: String, typeArgument: String): Type {
			for (stringType in types) {
				if (stringType.name.lowercase() == typeArgument.removeSuffix("?").lowercase()) {
					val isNullable = typeArgument.endsWith("?")

					if (this != null && !stringType.isInstance(this)) {
						throw IllegalArgumentException("$name is required to be type $stringType but is ${this?.let { it::class }}")
					}

					if (!isNullable && this == null) {
						throw NonOptionalValueMissingException(name)
					}

					require(isNullable || this != null) {
						"$name is not nullable but loaded data is null"
					}
					return this
				}
			}
			throw NoSuchElementException("Collection contains no element matching the predicate.")
		}
	}
}
