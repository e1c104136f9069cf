/*
 * Supplies the OAuth client id and secret to shared code, reading both from string resources on
 * each access.
 */
package com.dorbenor.android.utils.providers

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import io.dorbenor.shared.domain.interfaces.ClientAuthInfoProvider

object AuthInfoProvider : ClientAuthInfoProvider() {
    override val clientId: String
        get() = ResourceHelper.get(R.string.oauth_client_id)
    override val clientSecret: String
        get() = ResourceHelper.get(R.string.oauth_client_secret)
}
