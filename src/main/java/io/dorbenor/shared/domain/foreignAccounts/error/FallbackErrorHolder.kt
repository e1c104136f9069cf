package io.dorbenor.shared.domain.foreignAccounts.error

import io.dorbenor.shared.serialization.serializer.foreignAccount.FallbackErrorHolderSerializer

import kotlinx.serialization.Serializable

/*
* keeps the raw json of an error that is not mapped to a known ForeignAccountError
* */
@Serializable(with = FallbackErrorHolderSerializer::class)
data class FallbackErrorHolder(
    val json: String,
    val suggestConfigureAccount: Boolean,
    val suggestReauthenticateAccount: Boolean,
    val suggestRetryLater: Boolean
) : ForeignAccountError {
    /**
     * Declared in the body, so the generated equals, hashCode and toString ignore it; the value is
     * the same for every instance.
     */
    val className: String = FallbackErrorHolder::class.simpleName!!
}
