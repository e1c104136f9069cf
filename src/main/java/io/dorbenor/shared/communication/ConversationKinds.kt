package io.dorbenor.shared.communication

/**
 * Object that holds all knowledge about conversation kinds.
 * This should be the central place to declare conversation kinds to not confuse the types and mixup the contexts in which they are used.
 */
object ConversationKinds {
    /**
     * Contains all conversationKinds which exist.
     * Should only be used for destructive actions like deleting all conversations of a kind.
     */
    val KNOWN_KINDS = setOf(
        "be_a_hero",
        "contact_maintenance",
        "new_box_order",

        "new_subscription_premium",
        "new_subscription_pro",

        "branding_company_main",
        "external_subscription",

        "beeline_submit",

        "integrationpass_submit",

        // Kind for lexoffice connection request
        "lexoffice",

        // Export
        "export",

        // Share DMS items
        "simple_share",
        "agenda"
    )
}
