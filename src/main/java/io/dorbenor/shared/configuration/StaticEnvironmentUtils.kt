/*
 * Picks the runtime environment for a user. In LIVE, a user in the dev-api group is switched to
 * RELEASE_CANDIDATE. In every other case, including a null user or null groups, the given
 * environment comes back unchanged.
 */
package io.dorbenor.shared.configuration

import io.dorbenor.shared.domain.dtos.UserApiDTO
import io.dorbenor.shared.enums.RuntimeEnvironment

object StaticEnvironmentUtils {

    @JvmField
    val GROUP_ENVIRONMENT_MAPPING: Map<RuntimeEnvironment, Map<String, RuntimeEnvironment>> = mapOf(
        RuntimeEnvironment.LIVE to mapOf(
            "dev-api" to RuntimeEnvironment.RELEASE_CANDIDATE
        )
    )

    fun getUserAlteredEnvironment(runtimeEnvironment: RuntimeEnvironment, user: UserApiDTO?): RuntimeEnvironment {
        if (user?.groups == null) {
            return runtimeEnvironment
        }
        // An environment without an entry, such as STAGING, returns unchanged even for a user in
        // dev-api.
        val groupMapping = GROUP_ENVIRONMENT_MAPPING[runtimeEnvironment] ?: return runtimeEnvironment
        // the first of the user's groups that has a mapping decides the environment
        for (group in user.groups!!) {
            val userAlteredEnvironment = groupMapping[group]
            if (userAlteredEnvironment != null) {
                return userAlteredEnvironment
            }
        }
        return runtimeEnvironment
    }
}
