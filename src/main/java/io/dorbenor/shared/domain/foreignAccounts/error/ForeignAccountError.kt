/*
 * Sealed root of the account errors, encoded and decoded through one custom serializer.
 */
package io.dorbenor.shared.domain.foreignAccounts.error

import io.dorbenor.shared.serialization.serializer.foreignAccount.ForeignAccountErrorSerializer

import kotlinx.serialization.Serializable

@Serializable(with = ForeignAccountErrorSerializer::class)
sealed interface ForeignAccountError
