/*
 * Declares the configuration options that switch product functions on or off and that set their
 * display colors, a box name, the preferred signup option and text overrides. Each option is
 * created once by ConfigOptions.declareWithChecks from a colon-separated key, an
 * AttributeValueType and, for most, a default value. The ConfigOption type parameter matches the
 * value type: Boolean for BOOLEAN and String for TEXT. Nested singleton objects group the options
 * by feature. Because Kotlin initializes an object on first access, the declareWithChecks calls of
 * a nested object run when that object is first touched, not at startup.
 */
package io.dorbenor.shared.configuration.functions

import io.dorbenor.shared.configuration.ConfigOption
import io.dorbenor.shared.configuration.ConfigOptions
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.utils.DORBENOR_PAY_ENABLED

object FunctionOptions {
    /**
     * Declared with only a key and a type, with no default argument. What a read returns when
     * nothing is configured is decided by declareWithChecks, not here.
     */
    val BRAND_ID: ConfigOption<String> =
        ConfigOptions.declareWithChecks("functions:brand-id", AttributeValueType.TEXT)

    /**
     * Like BRAND_ID, this TEXT option gets no default argument.
     */
    val OAUTH_CLIENT_ID: ConfigOption<String> =
        ConfigOptions.declareWithChecks("functions:oauth-client-id", AttributeValueType.TEXT)

    /**
     * Holds one flag whose default is true, so conversations stay on unless configuration sets the
     * key to false.
     */
    object Conversations {
        val ENABLED: ConfigOption<Boolean> =
            ConfigOptions.declareWithChecks("functions:conversations:enabled", AttributeValueType.BOOLEAN, true)
    }

    /**
     * Flags for editing a document's tags, contacts, note, type and box all default to true.
     * ARCHIVE_GUIDE is the one flag declared directly in this object whose default is false.
     */
    object Document {
        val EDIT_TAGS: ConfigOption<Boolean> =
            ConfigOptions.declareWithChecks("functions:document:edit-tags", AttributeValueType.BOOLEAN, true)
        val EDIT_CONTACTS: ConfigOption<Boolean> =
            ConfigOptions.declareWithChecks("functions:document:edit-contacts", AttributeValueType.BOOLEAN, true)
        val EDIT_NOTE: ConfigOption<Boolean> =
            ConfigOptions.declareWithChecks("functions:document:edit-note", AttributeValueType.BOOLEAN, true)
        val EDIT_TYPE: ConfigOption<Boolean> =
            ConfigOptions.declareWithChecks("functions:document:edit-type", AttributeValueType.BOOLEAN, true)
        val EDIT_DORBENOR_BOX: ConfigOption<Boolean> =
            ConfigOptions.declareWithChecks("functions:document:edit-dorbenor-box", AttributeValueType.BOOLEAN, true)
        /**
         * With a default of false, this stays off unless configuration sets it explicitly.
         */
        val ARCHIVE_GUIDE: ConfigOption<Boolean> =
            ConfigOptions.declareWithChecks("functions:document:archive-guide", AttributeValueType.BOOLEAN, false)

        /**
         * Every key in this object starts with "functions:document:dynamic-actions:". The BOOLEAN
         * flags here default to true, except ENABLED_FOR_NOT_CLASSIFIED, which defaults to false,
         * and DORBENOR_PAY, which takes a constant.
         */
        object DynamicActions {
            val ENABLED: ConfigOption<Boolean> =
                ConfigOptions.declareWithChecks("functions:document:dynamic-actions:enabled", AttributeValueType.BOOLEAN, true)
            // Declared as its own key, separate from ENABLED. Any combination of the two flags is
            // left to the code that reads them.
            val ENABLED_FOR_NOT_CLASSIFIED: ConfigOption<Boolean> =
                ConfigOptions.declareWithChecks("functions:document:dynamic-actions:enabled-for-not-classified", AttributeValueType.BOOLEAN, false)
            val SHARE: ConfigOption<Boolean> =
                ConfigOptions.declareWithChecks("functions:document:dynamic-actions:share", AttributeValueType.BOOLEAN, true)
            val BE_A_HERO: ConfigOption<Boolean> =
                ConfigOptions.declareWithChecks("functions:document:dynamic-actions:be-a-hero", AttributeValueType.BOOLEAN, true)
            val REMINDER: ConfigOption<Boolean> =
                ConfigOptions.declareWithChecks("functions:document:dynamic-actions:reminder", AttributeValueType.BOOLEAN, true)
            val DELETE: ConfigOption<Boolean> =
                ConfigOptions.declareWithChecks("functions:document:dynamic-actions:delete", AttributeValueType.BOOLEAN, true)
            val ARCHIVE: ConfigOption<Boolean> =
                ConfigOptions.declareWithChecks("functions:document:dynamic-actions:archive", AttributeValueType.BOOLEAN, true)
            val SET_EXPIRY_DATE: ConfigOption<Boolean> =
                ConfigOptions.declareWithChecks("functions:document:dynamic-actions:set-expiry-date", AttributeValueType.BOOLEAN, true)
            val RESCAN: ConfigOption<Boolean> =
                ConfigOptions.declareWithChecks("functions:document:dynamic-actions:rescan", AttributeValueType.BOOLEAN, true)
            val REVISION_LOCK: ConfigOption<Boolean> =
                ConfigOptions.declareWithChecks("functions:document:dynamic-actions:revision-lock", AttributeValueType.BOOLEAN, true)
            val COMPANY_SERVICES: ConfigOption<Boolean> =
                ConfigOptions.declareWithChecks("functions:document:dynamic-actions:company-services", AttributeValueType.BOOLEAN, true)
            // The default is whatever Boolean the shared constant DORBENOR_PAY_ENABLED holds.
            // Changing that constant changes this default without any edit here.
            val DORBENOR_PAY: ConfigOption<Boolean> =
                ConfigOptions.declareWithChecks("functions:document:dynamic-actions:dorbenor-pay", AttributeValueType.BOOLEAN, DORBENOR_PAY_ENABLED)
            val TAX_SERVICES: ConfigOption<Boolean> =
                ConfigOptions.declareWithChecks("functions:document:dynamic-actions:tax-services", AttributeValueType.BOOLEAN, true)
            // The color options are TEXT values written as "#" followed by six hex digits. All of
            // them default to "#0CA678" except SHARED_SPACE_FOREGROUND_COLOR and DELETE_COLOR.
            // Each color is read from its own key, so changing one leaves the others on their
            // defaults.
            val SHARE_COLOR: ConfigOption<String> =
                ConfigOptions.declareWithChecks("functions:document:dynamic-actions:share-color", AttributeValueType.TEXT, "#0CA678")
            val DORBENOR_BOX_COLOR: ConfigOption<String> =
                ConfigOptions.declareWithChecks("functions:document:dynamic-actions:dorbenor-box-color", AttributeValueType.TEXT, "#0CA678")
            val DORBENOR_BOX_COLOR_SHARED: ConfigOption<String> =
                ConfigOptions.declareWithChecks("functions:document:dynamic-actions:dorbenor-box-color-shared", AttributeValueType.TEXT, "#0CA678")
            val BE_A_HERO_COLOR: ConfigOption<String> =
                ConfigOptions.declareWithChecks("functions:document:dynamic-actions:be-a-hero-color", AttributeValueType.TEXT, "#0CA678")
            val REMINDER_COLOR: ConfigOption<String> =
                ConfigOptions.declareWithChecks("functions:document:dynamic-actions:reminder-color", AttributeValueType.TEXT, "#0CA678")
            val SHARED_SPACE_COLOR: ConfigOption<String> =
                ConfigOptions.declareWithChecks("functions:document:dynamic-actions:shared-space-color", AttributeValueType.TEXT, "#0CA678")
            // One of two color defaults that differ from the common value. It is also written in
            // lower-case hex digits, unlike the upper-case defaults around it, so a plain string
            // comparison between defaults treats letter case as significant.
            val SHARED_SPACE_FOREGROUND_COLOR: ConfigOption<String> =
                ConfigOptions.declareWithChecks("functions:document:dynamic-actions:shared-space-foreground-color", AttributeValueType.TEXT, "#ffffff")
            val BADGE_TRUE_COLOR: ConfigOption<String> =
                ConfigOptions.declareWithChecks("functions:document:dynamic-actions:badge-true-color", AttributeValueType.TEXT, "#0CA678")
            // The only color here whose default is "#DF1B41" rather than the common value.
            val DELETE_COLOR: ConfigOption<String> =
                ConfigOptions.declareWithChecks("functions:document:dynamic-actions:delete-color", AttributeValueType.TEXT, "#DF1B41")
            val ARCHIVE_COLOR: ConfigOption<String> =
                ConfigOptions.declareWithChecks("functions:document:dynamic-actions:archive-color", AttributeValueType.TEXT, "#0CA678")
            // This object declares no separate unarchive flag beside ARCHIVE; only this color has
            // its own key.
            val UNARCHIVE_COLOR: ConfigOption<String> =
                ConfigOptions.declareWithChecks("functions:document:dynamic-actions:unarchive-color", AttributeValueType.TEXT, "#0CA678")
            val EXPIRY_DATE_COLOR: ConfigOption<String> =
                ConfigOptions.declareWithChecks("functions:document:dynamic-actions:expiry-date-color", AttributeValueType.TEXT, "#0CA678")
            val RESCAN_COLOR: ConfigOption<String> =
                ConfigOptions.declareWithChecks("functions:document:dynamic-actions:rescan-color", AttributeValueType.TEXT, "#0CA678")
            // PAY_COLOR and DORBENOR_PAY_COLOR are two separate keys with the same default.
            // Changing one does not affect the other.
            val PAY_COLOR: ConfigOption<String> =
                ConfigOptions.declareWithChecks("functions:document:dynamic-actions:pay-color", AttributeValueType.TEXT, "#0CA678")
            val REVISION_LOCK_COLOR: ConfigOption<String> =
                ConfigOptions.declareWithChecks("functions:document:dynamic-actions:revision-lock-color", AttributeValueType.TEXT, "#0CA678")
            val DORBENOR_PAY_COLOR: ConfigOption<String> =
                ConfigOptions.declareWithChecks("functions:document:dynamic-actions:dorbenor-pay-color", AttributeValueType.TEXT, "#0CA678")
            // Unlike the options around it, this TEXT value is a name rather than a color. Its
            // default "dorbenorBox" is spelled the same as the key segment used by the DorbenorBox
            // object below.
            val DORBENOR_BOX_NAME: ConfigOption<String> =
                ConfigOptions.declareWithChecks("functions:document:dynamic-actions:dorbenor-box-name", AttributeValueType.TEXT, "dorbenorBox")
        }
    }

    /**
     * The keys in this object use the camelCase segment "dorbenorBox", unlike the hyphenated
     * segments used elsewhere. The string must be matched exactly; renaming the Kotlin property
     * leaves the key unchanged.
     */
    object DorbenorBox {
        /**
         * ENABLED and REGISTRATION are separate keys, and both default to true.
         */
        val ENABLED: ConfigOption<Boolean> =
            ConfigOptions.declareWithChecks("functions:dorbenorBox:enabled", AttributeValueType.BOOLEAN, true)
        val REGISTRATION: ConfigOption<Boolean> =
            ConfigOptions.declareWithChecks("functions:dorbenorBox:registration", AttributeValueType.BOOLEAN, true)
    }

    /**
     * The key segment "dorbenorSpace" is camelCase, the same style as "dorbenorBox", and must be
     * matched exactly. Both flags default to true.
     */
    object DorbenorSpace {
        val ENABLED: ConfigOption<Boolean> =
            ConfigOptions.declareWithChecks("functions:dorbenorSpace:enabled", AttributeValueType.BOOLEAN, true)
        val CREATION: ConfigOption<Boolean> =
            ConfigOptions.declareWithChecks("functions:dorbenorSpace:creation", AttributeValueType.BOOLEAN, true)
    }

    /**
     * Nested in FunctionOptions, yet its key starts with "signup:" rather than "functions:". A
     * lookup by the "functions:" prefix would therefore not find it.
     */
    object Signup {
        /**
         * Contains the concrete option chosen as the preferred signup option.
         */
        val PREFERRED_SIGNUP_OPTION: ConfigOption<String> =
            ConfigOptions.declareWithChecks("signup:preferred-option", AttributeValueType.TEXT)
    }

    /**
     * Every key here is "i18n:overwrite:" followed by a dotted message key. All options are TEXT,
     * and none is given a default.
     */
    object Texts {
        val POSSESSIVE_2_SINGULAR: ConfigOption<String> =
            ConfigOptions.declareWithChecks("i18n:overwrite:de.com.dorbenor.i18n.poss-pron.singular.2", AttributeValueType.TEXT)
        val REFLEXIVE_2_SINGULAR: ConfigOption<String> =
            ConfigOptions.declareWithChecks("i18n:overwrite:de.com.dorbenor.i18n.reflex-pron.singular.2", AttributeValueType.TEXT)
        val HAVE_2_SINGULAR: ConfigOption<String> =
            ConfigOptions.declareWithChecks("i18n:overwrite:de.com.dorbenor.i18n.have.singular.2", AttributeValueType.TEXT)
        val CLICK_2_SINGULAR: ConfigOption<String> =
            ConfigOptions.declareWithChecks("i18n:overwrite:de.com.dorbenor.i18n.click.singular.2", AttributeValueType.TEXT)
        val REGISTER_2_SINGULAR: ConfigOption<String> =
            ConfigOptions.declareWithChecks("i18n:overwrite:de.com.dorbenor.i18n.register.singular.2", AttributeValueType.TEXT)
        val AGREE_2_SINGULAR: ConfigOption<String> =
            ConfigOptions.declareWithChecks("i18n:overwrite:de.com.dorbenor.i18n.agree.singular.2", AttributeValueType.TEXT)
        val OWN_PARTICIPANT: ConfigOption<String> =
            ConfigOptions.declareWithChecks("i18n:overwrite:de.com.dorbenor.i18n.own-participant", AttributeValueType.TEXT)
        val OWN_PARTICIPANT_REF: ConfigOption<String> =
            ConfigOptions.declareWithChecks("i18n:overwrite:de.com.dorbenor.i18n.own-participant-ref", AttributeValueType.TEXT)
        val CONVERSATION_JOINED_PREFIX_YOU: ConfigOption<String> =
            ConfigOptions.declareWithChecks("i18n:overwrite:de.com.dorbenor.i18n.conversation.joined.prefix.you", AttributeValueType.TEXT)
        val TASK_SUMMARY_TITLE: ConfigOption<String> =
            ConfigOptions.declareWithChecks("i18n:overwrite:de.com.dorbenor.i18n.task-summary", AttributeValueType.TEXT)
        /**
         * The password pair uses "prefix" and "postfix", while the resend-wait pair below uses
         * "prefix" and "suffix". Each key string must be used exactly as written.
         */
        val CONVERSATION_PASSWORD_PREFIX: ConfigOption<String> =
            ConfigOptions.declareWithChecks("i18n:overwrite:de.com.dorbenor.i18n.conversation-password-prefix", AttributeValueType.TEXT)
        val CONVERSATION_PASSWORD_POSTFIX: ConfigOption<String> =
            ConfigOptions.declareWithChecks("i18n:overwrite:de.com.dorbenor.i18n.conversation-password-postfix", AttributeValueType.TEXT)
        val CONVERSATION_YOU_JOINED: ConfigOption<String> =
            ConfigOptions.declareWithChecks("i18n:overwrite:de.com.dorbenor.i18n.conversation.you-joined", AttributeValueType.TEXT)
        val CONVERSATION_YOU_LEFT: ConfigOption<String> =
            ConfigOptions.declareWithChecks("i18n:overwrite:de.com.dorbenor.i18n.conversation.you-left", AttributeValueType.TEXT)
        val CONVERSATION_INVITATION_PREFIX: ConfigOption<String> =
            ConfigOptions.declareWithChecks("i18n:overwrite:de.com.dorbenor.i18n.conversation.invitation.prefix", AttributeValueType.TEXT)
        val CONVERSATION_INVITATION_QUESTION: ConfigOption<String> =
            ConfigOptions.declareWithChecks("i18n:overwrite:de.com.dorbenor.i18n.conversation.invitation.question", AttributeValueType.TEXT)
        /**
         * Forms a pair with CONVERSATION_SECRET_RESEND_WAIT_SUFFIX. Both are declared separately
         * and appear next to each other in allTexts.
         */
        val CONVERSATION_SECRET_RESEND_WAIT_PREFIX: ConfigOption<String> =
            ConfigOptions.declareWithChecks("i18n:overwrite:de.com.dorbenor.i18n.conversation.secret.resend-wait.prefix", AttributeValueType.TEXT)
        val CONVERSATION_SECRET_RESEND_WAIT_SUFFIX: ConfigOption<String> =
            ConfigOptions.declareWithChecks("i18n:overwrite:de.com.dorbenor.i18n.conversation.secret.resend-wait.suffix", AttributeValueType.TEXT)
        /**
         * A hand-kept list holding each of the 18 text options above exactly once, in an order
         * that differs from the declarations. A new text option is missing from this list until it
         * is added here. The list must stay below the declarations: object properties initialize
         * in source order, so referencing a val declared later would put null into the list. The
         * element type ConfigOption<out Any> also accepts options of other value types.
         */
        val allTexts: List<ConfigOption<out Any>> = listOf(
            OWN_PARTICIPANT,
            HAVE_2_SINGULAR,
            OWN_PARTICIPANT_REF,
            POSSESSIVE_2_SINGULAR,
            CLICK_2_SINGULAR,
            REGISTER_2_SINGULAR,
            AGREE_2_SINGULAR,
            REFLEXIVE_2_SINGULAR,
            CONVERSATION_JOINED_PREFIX_YOU,
            TASK_SUMMARY_TITLE,
            CONVERSATION_PASSWORD_POSTFIX,
            CONVERSATION_PASSWORD_PREFIX,
            CONVERSATION_YOU_JOINED,
            CONVERSATION_YOU_LEFT,
            CONVERSATION_INVITATION_QUESTION,
            CONVERSATION_INVITATION_PREFIX,
            CONVERSATION_SECRET_RESEND_WAIT_PREFIX,
            CONVERSATION_SECRET_RESEND_WAIT_SUFFIX
        )
    }

    /**
     * Both tour flags default to true, so each tour stays on unless its key is set to false.
     */
    object Tours {
        val WELCOME_TOUR_ENABLED: ConfigOption<Boolean> =
            ConfigOptions.declareWithChecks("functions:tours:welcome-tour-enabled", AttributeValueType.BOOLEAN, true)
        val PRE_LOGIN_TOUR_ENABLED: ConfigOption<Boolean> =
            ConfigOptions.declareWithChecks("functions:tours:pre-login-tour-enabled", AttributeValueType.BOOLEAN, true)
    }
}
