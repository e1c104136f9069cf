package com.dorbenor.android.utils.providers

import com.dorbenor.android.views.communication.ConversationDetailFragment
import com.dorbenor.android.views.communication.DorbenorConversationDetailFragment

/**
 * Replaces only the conversation detail screen with the Dorbenor subtype. Every other fragment comes
 * from the base provider.
 */
class DorbenorBrandInjectableFragmentProvider : InjectableFragmentProvider() {
    override fun provideConversationDetailFragment(
        conversationId: String, actionId: String?, deepLink: String?
    ): ConversationDetailFragment = DorbenorConversationDetailFragment.newInstance(
        conversationId, actionId, deepLink
    )
}
