package io.dorbenor.shared.enums

import kotlinx.serialization.Serializable

/**
 * The kind of an external account; it decides which ForeignAccountDTO the account is read as.
 */
@Serializable
enum class ForeignAccountType {
    TAXES,
    EMAIL,
    THINK_OWL,
    WEBDAV,
    DROPBOX,
    ONEDRIVE,
    BOX_COM,
    GOOGLE_DRIVE,
    EXPORT,
    EXPORT_TASK_RESULT,
}
