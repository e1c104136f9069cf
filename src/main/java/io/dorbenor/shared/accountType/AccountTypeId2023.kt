/*
 * Lists the 2023 account types, checks that each id is lowercase as it is built, and finds them by
 * id without regard to case.
 */
package io.dorbenor.shared.accountType

enum class AccountTypeId2023(override val id: String) : AccountTypeId {
    Free("free"),
    Basic("basic_2023"),
    Smart("smart_2023"),
    Family("family_2023"),
    Premium("premium_2023"),
    Professional("professional_2023"),
    Enterprise("enterprise_2023");

    /**
     * This runs once per constant while the enum initialises, so a mixed-case id makes the class
     * fail to load with IllegalArgumentException.
     */
    init {
        require(id == id.lowercase()) {
            "only lowercase ids are allowed"
        }
    }

    companion object {
        /**
         * Returns null when nothing matches; "BASIC_2023" finds Basic because both sides are
         * lowercased.
         */
        @JvmStatic
        fun findById(accountTypeId: String): AccountTypeId2023? = entries.find { it.id.lowercase() == accountTypeId.lowercase() }
    }
}
