/*
 * Exposes a statement set, plus a check returning false for null that tests whether trimmed text
 * starts with two opening braces.
 */
package io.dorbenor.shared.domain

interface HasStatements {
    val statements: Set<String>
}

internal fun String?.isStatementOrVariable() = this?.trim()?.startsWith("{{") ?: false
