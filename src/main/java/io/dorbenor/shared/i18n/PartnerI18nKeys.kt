/*
 * Holds the string keys used to look up partner-facing translated texts, grouped into nested
 * objects by screen or feature. Every key begins with PREFIX, and some groups add their own
 * sub-prefix that ends in a dot, so each key is built with a plain string template. The objects
 * hold only these strings, so they need no setup and no order of calls.
 */
package io.dorbenor.shared.i18n

object PartnerI18nKeys {
    /**
     * Ends in a dot so each key can append its path directly, e.g.
     * "${PREFIX}dashboard.welcome_title" becomes
     * "com.dorbenor.i18n.partner.dashboard.welcome_title".
     */
    const val PREFIX = "com.dorbenor.i18n.partner."

    object Cooperation {
        /**
         * Keys declared const are inlined into calling code when it compiles, so changing one
         * means rebuilding its callers; plain val keys are read from the object at run time.
         */
        val TYPE_NAME = "${PREFIX}cooperation.type.name"
        const val COMPANY_LINK = "${PREFIX}cooperation.company.link"
        const val CAMPAIGN_NAME = "${PREFIX}cooperation.campaign.name"
    }

    object Dashboard {
        val WELCOME_MESSAGE = "${PREFIX}dashboard.welcome_message"
        const val WELCOME_TITLE = "${PREFIX}dashboard.welcome_title"
    }

    object Postbox {
        /**
         * Sub-prefix ending in a dot, e.g. INVITE_TITLE becomes
         * "com.dorbenor.i18n.partner.postbox.invite.title". It must stay const for the consts after
         * it.
         */
        const val POSTBOX = "${PREFIX}postbox."
        const val INVITE_TITLE = "${POSTBOX}invite.title"
        const val INVITE_TASK_TITLE = "${POSTBOX}invite.task.title"
        const val INVITE_TASK_THANKYOU = "${POSTBOX}invite.task.thankyou"
        const val INVITE_TASK_CODESTEP_TITLE = "${POSTBOX}invite.task.codestep.title"
        const val INVITE_TASK_CODESTEP_DESCRIPTION = "${POSTBOX}invite.task.codestep.description"
        const val CONNECTED_MESSAGE = "${POSTBOX}connected.message"
        const val INTRO_MESSAGE = "${POSTBOX}intro.message"
        /**
         * The key path puts sms before code, the reverse of the constant's name.
         */
        const val CODE_SMS = "${POSTBOX}sms.code"
        const val CODE_DESCRIPTION = "${POSTBOX}code.description"
        val CODE_FAIL = "${POSTBOX}code.fail"
    }

    object Verification {
        /**
         * Uses the same sub-prefix pattern as POSTBOX, but the keys below are plain val, so they
         * are built at run time and not inlined.
         */
        const val VERIFICATION = "${PREFIX}verification."
        val INVITE_TITLE = "${VERIFICATION}invite.title"
        val INVITE_TASK_TITLE = "${VERIFICATION}invite.task.title"
        val INVITE_TASK_SUBMIT = "${VERIFICATION}invite.task.submit"
        val INVITE_TASK_THANKYOU = "${VERIFICATION}invite.task.thankyou"
        val INVITE_TASK_CODESTEP_TITLE = "${VERIFICATION}invite.task.codestep.title"
        val INVITE_TASK_CODESTEP_DESCRIPTION = "${VERIFICATION}invite.task.codestep.description"
        val CONNECTED_MESSAGE = "${VERIFICATION}connected.message"
        val INTRO_MESSAGE = "${VERIFICATION}intro.message"
        val CODE_SMS = "${VERIFICATION}sms.code"
        val CODE_DESCRIPTION = "${VERIFICATION}code.description"
        val CODE_HELP = "${VERIFICATION}code.help"
        val CODE_FAIL = "${VERIFICATION}code.fail"
    }

    object Conversation {
        object Action {
            /**
             * Nested groups name the outer PREFIX in full, and here the key path follows the
             * object nesting, giving "com.dorbenor.i18n.partner.conversation.action.header".
             */
            val HEADER = "${PartnerI18nKeys.PREFIX}conversation.action.header"
            val TEXT = "${PartnerI18nKeys.PREFIX}conversation.action.text"
        }

        object Landing {
            const val APP_AD = "${PartnerI18nKeys.PREFIX}conversation.landing.app_ad"
            val HERO_IMG = "${PartnerI18nKeys.PREFIX}conversation.landing.heroImg"
            const val BG_IMG = "${PartnerI18nKeys.PREFIX}conversation.landing.background"

            object Buttons {
                /**
                 * The key path follows Conversation.Landing.Buttons, ending in
                 * "continueWithOutAccount" with a capital O, while the next key ends in
                 * "continueWithAccount".
                 */
                val CONTINUE_WITHOUT_ACCOUNT =
                    "${PartnerI18nKeys.PREFIX}conversation.landing.buttons.continueWithOutAccount"
                const val CONTINUE_WITH_ACCOUNT =
                    "${PartnerI18nKeys.PREFIX}conversation.landing.buttons.continueWithAccount"
            }
        }

        object Leaving {
            object Dialog {
                const val TITLE = "${PartnerI18nKeys.PREFIX}conversation.leaving.dialog.title"
                val DESCRIPTION = "${PartnerI18nKeys.PREFIX}conversation.leaving.dialog.description"
            }
        }

        object Pin {
            val HEADER = "${PartnerI18nKeys.PREFIX}conversation.pin.header"
            val DESCRIPTION = "${PartnerI18nKeys.PREFIX}conversation.pin.description"
            val BUTTON = "${PartnerI18nKeys.PREFIX}conversation.pin.button"
        }

        object Signup {
            val HEADER = "${PartnerI18nKeys.PREFIX}conversation.signup.header"
            val DESCRIPTION = "${PartnerI18nKeys.PREFIX}conversation.signup.description"
        }

        object TOS {
            val LABEL = "${PartnerI18nKeys.PREFIX}conversation.tos.label"
            val DESCRIPTION = "${PartnerI18nKeys.PREFIX}conversation.tos.description"
            val TEXT = "${PartnerI18nKeys.PREFIX}conversation.tos.text"
        }

        object Task {
            val HELP_TEXT = "${PartnerI18nKeys.PREFIX}conversation.task.help_text"

            object AutomaticResponse {
                /**
                 * The key path leaves out the AutomaticResponse level: it is
                 * "conversation.task.decision.accepted", not a path built from the object names.
                 */
                val DECISION_ACCEPTED = "${PartnerI18nKeys.PREFIX}conversation.task.decision.accepted"
                val DECISION_DECLINED = "${PartnerI18nKeys.PREFIX}conversation.task.decision.declined"
            }
        }
    }

    object LandingPage {
        object MainSection {
            const val IMAGE = "${PartnerI18nKeys.PREFIX}landing.main.image"
            val HEADER = "${PartnerI18nKeys.PREFIX}landing.main.header"
            val DESCRIPTION = "${PartnerI18nKeys.PREFIX}landing.main.description"
            const val BUTTON = "${PartnerI18nKeys.PREFIX}landing.main.button"
            /**
             * Unlike the other keys, this one's last segment uses a hyphen, "logo-url".
             */
            const val LOGO_URL = "${PartnerI18nKeys.PREFIX}landing.main.logo-url"
        }
    }

    object Mobile {
        object SignUp {
            object PreparingAccount {
                /**
                 * The key path leaves out the SignUp level, so the result is
                 * "com.dorbenor.i18n.partner.mobile.preparing-account.text".
                 */
                val TEXT = "${PartnerI18nKeys.PREFIX}mobile.preparing-account.text"
            }
        }
    }
}
