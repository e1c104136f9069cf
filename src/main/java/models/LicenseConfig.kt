package models

/**
 * docMaxSize is the largest document, in bytes, that may be uploaded.
 */
class LicenseConfig(
    val docMaxSize: Long = Long.MAX_VALUE,
    val debugEnabled: Boolean = false
)
