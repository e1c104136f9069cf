package io.dorbenor.shared.domain.dtos

import kotlinx.serialization.Serializable

/**
 * A problem with the user's account (AccountStatusDTO.problem), serialized by constant name. The
 * first commit names no problem kind, so none is listed.
 */
@Serializable
enum class AccountStatusProblem
