/*
 * Override set shared by both Agenda function modes. It switches off the box, space,
 * conversations, tours and most document actions and editors. It also ties the brand id to the
 * Agenda company id and replaces second-person texts with formal German forms. Subclasses append
 * their own entries in their init blocks, which run after this one and add to the same
 * collections.
 */
package io.dorbenor.shared.configuration.functions.overrides

import io.dorbenor.shared.configuration.ConfigOptions
import io.dorbenor.shared.configuration.StaticCompanyIds
import io.dorbenor.shared.configuration.functions.FunctionOptions

open class AgendaBaseOverrides : FunctionConfiguration() {

    init {
        // Each plain add lands in defaultOverrides, so it holds in every runtime environment
        // unless an entry for the same option exists for that environment.
        add(ConfigOptions.override(FunctionOptions.DorbenorBox.ENABLED, false))
        add(ConfigOptions.override(FunctionOptions.Document.EDIT_DORBENOR_BOX, false))

        add(ConfigOptions.override(FunctionOptions.Document.DynamicActions.BE_A_HERO, false))
        add(ConfigOptions.override(FunctionOptions.Document.DynamicActions.REMINDER, false))
        add(ConfigOptions.override(FunctionOptions.Document.DynamicActions.SHARE, false))
        add(ConfigOptions.override(FunctionOptions.Document.DynamicActions.ARCHIVE, false))
        add(ConfigOptions.override(FunctionOptions.Document.DynamicActions.SET_EXPIRY_DATE, false))
        add(ConfigOptions.override(FunctionOptions.Document.DynamicActions.RESCAN, false))
        add(ConfigOptions.override(FunctionOptions.Document.DynamicActions.REVISION_LOCK, false))
        add(ConfigOptions.override(FunctionOptions.Document.DynamicActions.DELETE, false))
        add(ConfigOptions.override(FunctionOptions.Document.DynamicActions.COMPANY_SERVICES, false))
        add(ConfigOptions.override(FunctionOptions.Document.DynamicActions.DORBENOR_PAY, false))

        add(ConfigOptions.override(FunctionOptions.Document.ARCHIVE_GUIDE, false))
        add(ConfigOptions.override(FunctionOptions.Document.EDIT_TAGS, false))
        add(ConfigOptions.override(FunctionOptions.Document.EDIT_CONTACTS, false))
        add(ConfigOptions.override(FunctionOptions.Document.EDIT_DORBENOR_BOX, false))
        add(ConfigOptions.override(FunctionOptions.Document.EDIT_TYPE, false))

        add(ConfigOptions.override(FunctionOptions.DorbenorSpace.ENABLED, false))

        add(ConfigOptions.override(FunctionOptions.Conversations.ENABLED, false))

        add(ConfigOptions.override(FunctionOptions.Tours.WELCOME_TOUR_ENABLED, false))
        add(ConfigOptions.override(FunctionOptions.Tours.PRE_LOGIN_TOUR_ENABLED, false))
        // BRAND_ID takes the Agenda id's default value as its default. It also gets one
        // environment entry for each environment where EnvironmentOverrides overrides that id. For
        // example, if LIVE overrides it, LIVE gets that value as brand id, and other environments
        // use the default.
        copy(StaticCompanyIds.AGENDA) { id -> ConfigOptions.override(FunctionOptions.BRAND_ID, id) }

        // Unlike the entries above, these switch a feature on or set a value instead of disabling
        // something.
        add(ConfigOptions.override(FunctionOptions.Document.DynamicActions.ENABLED_FOR_NOT_CLASSIFIED, true))
        add(ConfigOptions.override(FunctionOptions.Document.DynamicActions.BADGE_TRUE_COLOR, "#4b5660"))
        // The texts from here on use formal German address, such as "Sie" and "Ihrer", in place of
        // informal second-person wording.
        add(ConfigOptions.override(FunctionOptions.Texts.OWN_PARTICIPANT, "Sie"))
        add(ConfigOptions.override(FunctionOptions.Texts.OWN_PARTICIPANT_REF, "Sie"))
        add(ConfigOptions.override(FunctionOptions.Texts.REFLEXIVE_2_SINGULAR, "sich"))
        add(ConfigOptions.override(FunctionOptions.Texts.HAVE_2_SINGULAR, "haben"))
        add(ConfigOptions.override(FunctionOptions.Texts.CONVERSATION_JOINED_PREFIX_YOU, " haben "))
        add(ConfigOptions.override(FunctionOptions.Texts.POSSESSIVE_2_SINGULAR, "Ihrer"))
        add(ConfigOptions.override(FunctionOptions.Texts.CLICK_2_SINGULAR, "klicken"))
        add(ConfigOptions.override(FunctionOptions.Texts.REGISTER_2_SINGULAR, "registrieren"))
        add(ConfigOptions.override(FunctionOptions.Texts.AGREE_2_SINGULAR, "stimmen"))
        add(ConfigOptions.override(FunctionOptions.Texts.TASK_SUMMARY_TITLE, "Ihre Aufgaben"))
    }
}
