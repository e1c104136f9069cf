/*
 * Defines a serializable export category whose equality, hash and text form cover all three
 * properties: remote id, display name and rule set.
 */
package io.dorbenor.shared.domain.taxes

import io.dorbenor.shared.domain.rules.RuleSet
import kotlinx.serialization.Serializable

@Serializable
public open class TaxesExportCategory(val remoteId: String, val displayName: String, val ruleSet: RuleSet = RuleSet(listOf())) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TaxesExportCategory) return false
        if (remoteId != other.remoteId) return false
        if (displayName != other.displayName) return false
        if (ruleSet != other.ruleSet) return false
        return true
    }

    /**
     * Combines fields with factor 31 in the order equals compares them, so equal categories hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = remoteId.hashCode()
        result = 31 * result + displayName.hashCode()
        result = 31 * result + ruleSet.hashCode()
        return result
    }

    override fun toString(): String {
        return "TaxesExportCategory(remoteId='$remoteId', displayName='$displayName', ruleSet='$ruleSet')"
    }
}
