/*
 * Optional social media account names, all mutable and defaulting to null.
 */
package io.dorbenor.shared.domain.dtos

import kotlinx.serialization.Serializable

@Serializable
data class SocialMediaInformationApiDTO (
        var twitterAccount: String? = null,
        var facebookAccount: String? = null,
        var googlePlusAccount: String? = null)
