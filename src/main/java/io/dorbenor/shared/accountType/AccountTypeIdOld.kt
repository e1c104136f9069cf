/*
 * Lists the older account types, whose ids are capitalised, such as "Business_Premium"; the
 * inherited isForAccountType still matches them without regard to case.
 */
package io.dorbenor.shared.accountType

enum class AccountTypeIdOld(override val id: String) : AccountTypeId {
    FREE_ACCOUNT_TYPE("Free"),
    PREMIUM_ACCOUNT_TYPE("Premium"),
    PROFESSIONAL_ACCOUNT_TYPE("Professional"),
    BUSINESS_PREMIUM_ACCOUNT_TYPE("Business_Premium"),
    BUSINESS_PROFESSIONAL_ACCOUNT_TYPE("Business_Professional"),
    BUSINESS_ENTERPRISE_ACCOUNT_TYPE("Business_Enterprise"),
}
