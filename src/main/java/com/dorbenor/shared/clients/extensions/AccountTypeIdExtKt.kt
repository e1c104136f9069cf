/*
 * Maps each account type from either enum to a display name, a hex colour string, a maximum upload
 * size in bytes and an integer upload limit. Each getter is a when chain of equality checks tried
 * from top to bottom. Old and 2023 entries of the same tier usually share a result, and anything
 * unmatched falls through to the free values.
 */
package com.dorbenor.shared.clients.extensions

import io.dorbenor.shared.accountType.AccountTypeId
import io.dorbenor.shared.accountType.AccountTypeId2023
import io.dorbenor.shared.accountType.AccountTypeIdOld

/**
 * Old premium and old business premium both map to "Premium"; any type not listed, including
 * either free entry, is named "Free".
 */
val AccountTypeId.planName: String
    get() {
        return when {
            this == AccountTypeIdOld.PREMIUM_ACCOUNT_TYPE || this == AccountTypeIdOld.BUSINESS_PREMIUM_ACCOUNT_TYPE || this == AccountTypeId2023.Premium -> "Premium"
            this == AccountTypeIdOld.PROFESSIONAL_ACCOUNT_TYPE || this == AccountTypeIdOld.BUSINESS_PROFESSIONAL_ACCOUNT_TYPE || this == AccountTypeId2023.Professional -> "Professional"
            this == AccountTypeIdOld.BUSINESS_ENTERPRISE_ACCOUNT_TYPE || this == AccountTypeId2023.Enterprise -> "Enterprise"
            this == AccountTypeId2023.Basic -> "Basic"
            this == AccountTypeId2023.Smart -> "Smart"
            this == AccountTypeId2023.Family -> "Family"
            else -> "Free"
        }
    }

/**
 * Unlike planName, colours split the old consumer and business types: old premium shares Basic's
 * colour, while old business premium shares Premium's.
 */
val AccountTypeId.planColor: String
    get() {
        return when {
            this == AccountTypeIdOld.PREMIUM_ACCOUNT_TYPE || this == AccountTypeId2023.Basic -> "#0D96F0"
            this == AccountTypeIdOld.PROFESSIONAL_ACCOUNT_TYPE || this == AccountTypeId2023.Smart -> "#6593F0"
            this == AccountTypeId2023.Family -> "#9D83DC"
            this == AccountTypeIdOld.BUSINESS_PREMIUM_ACCOUNT_TYPE || this == AccountTypeId2023.Premium -> "#0074CC"
            this == AccountTypeIdOld.BUSINESS_PROFESSIONAL_ACCOUNT_TYPE || this == AccountTypeId2023.Professional -> "#3B6DD1"
            this == AccountTypeIdOld.BUSINESS_ENTERPRISE_ACCOUNT_TYPE || this == AccountTypeId2023.Enterprise -> "#3D4E66"
            else -> "#0CA678"
        }
    }

// Maximum upload size in bytes (MiB multiples)
val AccountTypeId.uploadSize: Long
    get() {
        val uploadSize = when {
            // For example, Free gives 15L * 1024 * 1024 = 15,728,640 bytes, the same as the else
            // branch.
            this == AccountTypeId2023.Free -> 15L * 1024 * 1024
            this == AccountTypeId2023.Basic -> 25L * 1024 * 1024
            this == AccountTypeId2023.Smart || this == AccountTypeId2023.Premium || this == AccountTypeIdOld.PREMIUM_ACCOUNT_TYPE || this == AccountTypeIdOld.BUSINESS_PREMIUM_ACCOUNT_TYPE -> 50L * 1024 * 1024
            this == AccountTypeId2023.Professional || this == AccountTypeIdOld.PROFESSIONAL_ACCOUNT_TYPE || this == AccountTypeIdOld.BUSINESS_PROFESSIONAL_ACCOUNT_TYPE -> 100L * 1024 * 1024
            // Enterprise is the largest size: 200 MiB, or 209,715,200 bytes.
            this == AccountTypeId2023.Enterprise || this == AccountTypeIdOld.BUSINESS_ENTERPRISE_ACCOUNT_TYPE ->
                200L * 1024 * 1024
            else -> 15L * 1024 * 1024
        }
        return uploadSize
    }

val AccountTypeId.uploadLimit: Int
    get() {
        // Smart gets 100 here, although uploadSize groups it with Premium at 50 MiB.
        val uploadLimit = when {
            this == AccountTypeId2023.Free -> 10
            this == AccountTypeId2023.Basic -> 50
            this == AccountTypeId2023.Smart -> 100
            this == AccountTypeId2023.Premium || this == AccountTypeIdOld.PREMIUM_ACCOUNT_TYPE || this == AccountTypeIdOld.BUSINESS_PREMIUM_ACCOUNT_TYPE -> 150
            this == AccountTypeId2023.Professional || this == AccountTypeIdOld.PROFESSIONAL_ACCOUNT_TYPE || this == AccountTypeIdOld.BUSINESS_PROFESSIONAL_ACCOUNT_TYPE -> 1000
            this == AccountTypeId2023.Enterprise || this == AccountTypeIdOld.BUSINESS_ENTERPRISE_ACCOUNT_TYPE -> 5000
            else -> 10
        }
        return uploadLimit
    }
