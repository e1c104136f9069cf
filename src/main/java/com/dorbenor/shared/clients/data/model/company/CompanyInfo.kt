/*
 * Holds a company plus an optional team company, message count and address, with equality, hashing
 * and text built from all four fields.
 */
package com.dorbenor.shared.clients.data.model.company

class CompanyInfo(
    val company: Company,
    val teamCompany: Company? = null,
    val messagesCount: Long? = null,
    val address: String? = null,
) {

    /**
     * Two instances are equal when each field matches, with two nulls counting as a match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CompanyInfo) return false

        if (company != other.company) return false
        if (teamCompany != other.teamCompany) return false
        if (messagesCount != other.messagesCount) return false
        if (address != other.address) return false

        return true
    }

    /**
     * Folds the fields in declaration order with multiplier 31, and null fields add 0, so equal
     * instances hash alike.
     */
    override fun hashCode(): Int {
        var result = company.hashCode()
        result = 31 * result + (teamCompany?.hashCode() ?: 0)
        result = 31 * result + (messagesCount?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CompanyInfo(company=$company, teamCompany=$teamCompany, messagesCount=$messagesCount, address=$address)"
    }
}
