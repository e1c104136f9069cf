/*
 * Seven serializable runtime environment constants, encoded by their declared names.
 */
package io.dorbenor.shared.enums

import kotlinx.serialization.Serializable

@Serializable
enum class RuntimeEnvironment {
    LIVE, RELEASE_CANDIDATE, STAGING, TEST, LOCAL, VAGRANT_DOCKER, KUBERNETES
}
