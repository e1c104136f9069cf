package io.dorbenor.shared.enums

import kotlinx.serialization.Serializable

/**
 * This enum represents the status types of foreignAccounts,
 * given symbolic values.
 */
@Serializable
enum class ForeignAccountProblem {
    /**
     * External account is available and okay
     */
    NO_PROBLEM,

    /**
     * External account cannot be synced fully since the dorbenor account is too small
     */
    TOO_LARGE_FOR_PLAN,

    /**
     * The server does not accept the credentials
     */
    WRONG_CREDENTIALS,

    BROKEN_TOKEN,

    /**
     * External server cannot be reached
     */
    SERVER_UNREACHABLE,

    /**
     * The external service has no secure ssl connection
     */
    UNSECURE_SSL_CONNECTION,

    NOTHING_TO_SYNC,

    API_NOT_SUPPORTED,

    /**
     * The folder which was selected is now removed
     */
    SYNCED_FOLDER_REMOVED,

    NEEDS_OTHER_CREDENTIALS,
    ACCOUNT_TOO_BIG,

    /**
     * Entries are serialized by constant name, so renaming any of them breaks values already
     * stored or sent.
     */
    UNKNOWN_PROBLEM
}
