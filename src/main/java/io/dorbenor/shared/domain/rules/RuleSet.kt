/*
 * Groups rules into one serializable unit; an empty rule list is accepted here.
 */
package io.dorbenor.shared.domain.rules

import kotlinx.serialization.Serializable

@Serializable
data class RuleSet(val rules: List<Rule>)
