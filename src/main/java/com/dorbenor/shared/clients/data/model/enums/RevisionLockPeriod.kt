package com.dorbenor.shared.clients.data.model.enums

/**
 * Offers two revision-lock lengths, each carrying its duration in years.
 */
enum class RevisionLockPeriod(val years: Int) {
    TEN_YEARS(10),
    SIX_YEARS(6)
}
