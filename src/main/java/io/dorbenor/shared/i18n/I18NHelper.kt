/*
 * Supplies localized text for an English and a German user interface through one interface whose
 * implementers resolve keys and fill placeholders, while the interface itself holds the static
 * tables and a few default helpers. Strings flow from a lookup by key, through fillVariables to
 * replace placeholders, and out to the caller; fillVariablesNullable and getDays are defaults that
 * build on the abstract members. The only state the interface reads is currentLanguage, which
 * decides which weekday table getDays returns. The companion tables for messages, months and
 * weekdays are built once and shared by every implementation.
 */
package io.dorbenor.shared.i18n

import com.soywiz.klock.DateTime
import io.dorbenor.core.shared.enums.Language
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.AddressSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.AmountSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.BankAccountSchema
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.TimespanSchema
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.utils.Variables

/**
 * Implementers supply getValue, fillVariables, currentLanguage and getDateForSummary. This
 * interface adds fillVariablesNullable and getDays on top of them as default methods, so those two
 * work the same way in every implementation unless one overrides them. Every table in the
 * companion, including the full ENGLISH and GERMAN message maps, is reachable here, and an
 * implementation can pick from them by currentLanguage in the same way getDays does. Besides
 * I18NSupplier and LanguageChangable, this interface declares no state of its own; everything
 * language-dependent is read through currentLanguage.
 */
interface I18NHelper: I18NSupplier, LanguageChangable {

  /**
   * A key without a value comes back unchanged, so the result is never null.
   */
  override fun getValue(key: String): String

  /**
   * Abstract, so how placeholders are found and replaced is up to each implementation. Message
   * values in the companion maps carry placeholders in two forms: literal double-brace names such
   * as {{count}} or {{taskTitle}}, and text built at initialisation by Variables.wrap. The caller
   * passes extra name-to-value pairs in additionalVariables, which defaults to an empty map.
   * Kotlin does not let an overriding function restate a default argument, so implementers inherit
   * this empty-map default. Callers that omit the argument get whatever the implementation fills
   * without extra values.
   */
  fun fillVariables(stringWithVariables: String, additionalVariables: Map<String, String> = mapOf()): String

  /**
   * Default helper for optional text. A null input returns null straight away and fillVariables is
   * never called. Any non-null input, including an empty string, is passed to fillVariables with
   * the same additionalVariables, and that result is returned unchanged. The result is therefore
   * null exactly when the input is null. The argument is smart-cast to non-null inside let, so the
   * lambda's own parameter is not needed. Implementations may override this, but then callers of
   * the nullable form lose the guarantee that it behaves like fillVariables.
   */
  fun fillVariablesNullable(
      stringWithVariables: String?,
      additionalVariables: Map<String, String> = mapOf()
  ): String? = stringWithVariables?.let { fillVariables(stringWithVariables, additionalVariables) }

  /**
   * The language that selects which tables apply. Inside this interface, only getDays reads it,
   * and it does so on every call with no caching. A change made through the LanguageChangable side
   * therefore shows up in the next getDays result, provided the implementing property returns the
   * updated value. Only the GERMAN value is tested anywhere here; every other Language value is
   * treated like English.
   */
  val currentLanguage: Language

  /**
   * Abstract formatter for a klock DateTime. Nothing in this interface fixes its output format, so
   * callers get whatever the implementing class produces. The companion offers month abbreviations
   * per language, zero-based from January, and date separators per language ("/" and ", " in
   * English, "." and ". " in German) that such a formatter can draw on. Any shape a caller relies
   * on must come from the implementation, not from this declaration.
   */
  fun getDateForSummary(dateTime: DateTime): String

  /**
   * Returns the short weekday names for the current language by reading currentLanguage and
   * choosing one of the two private weekday tables. Both tables are keyed 0 to 6, starting with
   * Monday at 0 and ending with Sunday at 6. A caller holding a weekday number in another scheme
   * has to convert it to this Monday-first numbering before the lookup. An index outside 0..6
   * gives null through the normal Map get.
   */
  fun getDays(): Map<Int, String> {
    // Exact equality with GERMAN picks the German table; any other language, including values not
    // shown here, falls back to English. Worked example: with currentLanguage GERMAN, getDays()[2]
    // is "Mi"; with any other value it is "Wed". The table that comes back is the shared companion
    // instance, typed as a read-only Map, not a copy.
    return if (currentLanguage == Language.GERMAN) GERMAN_DAYS
    else ENGLISH_DAYS
  }

  /**
   * Static tables shared by every I18NHelper implementation, built once when the companion is
   * first initialised. Keys are partly computed at that moment. For example,
   * "DOCUMENT".lowercase() produces "document", giving the key
   * com.dorbenor.i18n.conversation.actions.type.document. Kotlin's lowercase() ignores the device
   * locale, so a key such as "IBAN" becomes "iban" on any platform. Schema-based keys come from
   * the private getKey extension at the bottom of this file. Each table is created by mapOf, which
   * keeps insertion order when iterated. If two entries end up with the same key, the later one
   * wins.
   */
  companion object {
    /**
     * English month abbreviations with zero-based keys, so January is 0 and December is 11. A
     * one-based month number must be decremented first; for month 3, ENGLISH_MONTH[3 - 1] gives
     * "Mar". A key outside 0..11 returns null. Unlike the weekday tables, both month maps are
     * public and there is no language-switching getter for them, so callers choose between
     * ENGLISH_MONTH and GERMAN_MONTH themselves.
     */
    val ENGLISH_MONTH = mapOf(
        0 to "Jan",
        1 to "Feb",
        2 to "Mar",
        3 to "Apr",
        4 to "May",
        5 to "Jun",
        6 to "Jul",
        7 to "Aug",
        8 to "Sep",
        9 to "Oct",
        10 to "Nov",
        11 to "Dec"
    )

    /**
     * German counterpart of ENGLISH_MONTH with the same zero-based keys 0..11. Every value already
     * ends in a period ("Mrz.", "Dez."), so a formatter that adds its own period after the month
     * would double it. Example: the key 4 gives "Mai." here and "May" in the English table.
     */
    val GERMAN_MONTH = mapOf(
        0 to "Jan.",
        1 to "Feb.",
        2 to "Mrz.",
        3 to "Apr.",
        4 to "Mai.",
        5 to "Jun.",
        6 to "Jul.",
        7 to "Aug.",
        8 to "Sep.",
        9 to "Okt.",
        10 to "Nov.",
        11 to "Dez."
    )

    /**
     * Private English weekday names, keyed Monday 0 through Sunday 6. They are reachable only
     * through getDays, which returns this table whenever currentLanguage is not GERMAN.
     */
    private val ENGLISH_DAYS = mapOf(
        0 to "Mon",
        1 to "Tue",
        2 to "Wed",
        3 to "Thu",
        4 to "Fri",
        5 to "Sat",
        6 to "Sun"
    )


    /**
     * Private German two-letter weekday names on the same Monday-first 0..6 keys as ENGLISH_DAYS.
     * getDays returns this table only when currentLanguage equals GERMAN.
     */
    private val GERMAN_DAYS = mapOf(
        0 to "Mo",
        1 to "Di",
        2 to "Mi",
        3 to "Do",
        4 to "Fr",
        5 to "Sa",
        6 to "So"
    )

    /**
     * English message table: key to text. The key set does not exactly match GERMAN, so a key
     * found in one table can be absent from the other. Keys include dotted literals, bare words
     * ("submitted", "usage"), constants from CommonI18NKeys, PartnerI18nKeys and
     * SupportedCountries, schema keys, and validation templates kept in braces so a Bean
     * Validation message such as "{javax.validation.constraints.NotNull.message}" can be looked up
     * as written. Prefix/suffix pairs wrap a runtime value, and their spaces matter: "<name>" + "
     * has joined the conversation". Some values contain HTML anchors or "\n" joined with "+".
     */
    val ENGLISH = mapOf(
      "com.dorbenor.i18n.own-participant" to "You",
      "com.dorbenor.i18n.own-participant-ref" to "You",
      "com.dorbenor.i18n.some-participant" to "Somebody",
      "com.dorbenor.i18n.unknown-participant" to "Unknown",
      "com.dorbenor.i18n.a-user" to "A user",

      "com.dorbenor.i18n.have.singular.2" to "have",
      "com.dorbenor.i18n.have.singular.3" to "has",
      "com.dorbenor.i18n.create.singular.3.past" to "created",

      "com.dorbenor.i18n.a-document" to "a document",
      "com.dorbenor.i18n.documents" to "documents",
      "com.dorbenor.i18n.count-documents" to "{{count}} documents",
      "com.dorbenor.i18n.no-messages" to "(No messages yet)",
      "com.dorbenor.i18n.no-message-text" to "(No text)",
      "com.dorbenor.i18n.task-summary" to "Your tasks",

      "com.dorbenor.i18n.partner.conversation.task.help_text" to "In this list you will find tasks, which might need documents or information submitted by you. Please complete the tasks individually by directly clicking on them.",

      "com.dorbenor.i18n.document-shared" to "Document shared",
      "com.dorbenor.i18n.document-unshared" to "Sharing link deleted",
      "com.dorbenor.i18n.document-unshared-error" to "Error while deleting sharing link.",
      "com.dorbenor.i18n.documents-shared" to "Documents shared",
      "com.dorbenor.i18n.document-requested" to "Document requested",
      "com.dorbenor.i18n.documents-requested" to "Documents requested",
      "com.dorbenor.i18n.start-conversation" to "Start",
      "com.dorbenor.i18n.conversation-password-prefix" to "Your dorbenor Security Code is: ",
      "com.dorbenor.i18n.conversation-password-postfix" to ". Keep this code confidential.",
      "com.dorbenor.i18n.call-prefix" to "Call with",
      "com.dorbenor.i18n.push.one-new-doc" to "New document added",
      "com.dorbenor.i18n.push.multiple-new-doc" to "new documents",
      "com.dorbenor.i18n.push.one-new-conversation-messages" to "One new conversation with unread messages.",
      "com.dorbenor.i18n.push.multiple-new-conversation-messages" to "new conversations with unread messages.",
      "com.dorbenor.i18n.push.one-new-conversation" to "One new conversation",
      "com.dorbenor.i18n.push.multiple-new-conversation" to "new conversations",
      "com.dorbenor.i18n.push.new-task" to "new task has been added",
      "com.dorbenor.i18n.push.updated-task" to "task has been updated",

      "com.dorbenor.i18n.time.yesterday" to "Yesterday",
      "com.dorbenor.i18n.time.just-now" to "Just now",

      "com.dorbenor.i18n.time.choice-or" to "or",

      "submitted" to "submitted",
      "accepted" to "accepted",
      "rejected" to "declined",

      "com.dorbenor.i18n.action.contact" to "Contact ",
      "com.dorbenor.i18n.action.beAHero" to "Analysis improvement",
      "com.dorbenor.i18n.action.share" to "Share",
      "com.dorbenor.i18n.action.unshare" to "Delete Sharing Link",
      "com.dorbenor.i18n.action.reminder" to "New task",
      "com.dorbenor.i18n.action.share-with" to "Share with ",
      "com.dorbenor.i18n.action.delete" to "Delete",
      "com.dorbenor.i18n.action.archive" to "Archive",
      "com.dorbenor.i18n.action.unarchive" to "Move to dashboard",
      "com.dorbenor.i18n.action.set-expiry" to "Set expiration date",
      "com.dorbenor.i18n.action.change-expiry" to "Edit expiration date",
      "com.dorbenor.i18n.action.rescan" to "Analyze again",
      "com.dorbenor.i18n.action.revision-lock" to "Revision-proof filing",
      "com.dorbenor.i18n.action.dorbenor-pay" to "Dorbenor pay",
      "com.dorbenor.i18n.conversation.contact-maintenance.title" to "Public Contact Maintenance",
      "com.dorbenor.i18n.conversation.contact-maintenance.chat" to "Thank you for notifying us about missing contact information. Our team will update the information in the next days.",
      "com.dorbenor.i18n.branding.main-conversation.prefix" to "Welcome to ",
      "com.dorbenor.i18n.branding.main-conversation.suffix" to ". We appreciate that you connected your dorbenor account.",
      "com.dorbenor.i18n.conversation.shared-document-will-be-checked" to "Thanks for sending us the document. It will be checked and we will keep you up to date",
      "com.dorbenor.i18n.conversation.not-enough-bonus-points" to "Unfortunately you do not have enough points. Your points: ",
      "com.dorbenor.i18n.conversation.shared-document-ok" to "The document has been checked and your points rewarded.",

      "com.dorbenor.i18n.conversation.hero.title" to "Analysis improvement",
      "com.dorbenor.i18n.conversation.hero.initial" to "Thanks for sharing your document with dorbenor. Our analysis team will try to solve the problem.",
      "com.dorbenor.i18n.conversation.hero.bonus" to "We have credited a bonus document to your account.",
      "com.dorbenor.i18n.conversation.hero.bad-ocr" to "The automatic text recognition for your document was incorrect. The cause of this could be very small print or poor scan quality.",
      "com.dorbenor.i18n.conversation.hero.not-a-document" to "The dorbenor analysis is only intended for document properties such as date, address, etc., not for photos or newspaper clippings.",
      "com.dorbenor.i18n.conversation.hero.improved" to "We adapted the dorbenor analysis now. Similar documents should be recognized better in a future release.",
      "com.dorbenor.i18n.conversation.hero.completed" to "Process completed.",

      "com.dorbenor.i18n.conversation.simple_share.title" to "Shared: {{title}}",

      "com.dorbenor.i18n.conversation.share-document.prefix" to "Document shared with ",
      "com.dorbenor.i18n.conversation.share-document.suffix" to ".",

      "com.dorbenor.i18n.conversation.you-joined" to "You have joined the conversation",
      "com.dorbenor.i18n.conversation.you-left" to "You have left the conversation",

      "com.dorbenor.i18n.conversation.joined" to " has joined the conversation",
      "com.dorbenor.i18n.conversation.left" to " has left the conversation",

      "com.dorbenor.i18n.conversation.joined.prefix" to " added ",
      "com.dorbenor.i18n.conversation.joined.prefix.you" to " added ",
      "com.dorbenor.i18n.conversation.joined.suffix" to "",

      "com.dorbenor.i18n.conversation.left.prefix" to " removed ",
      "com.dorbenor.i18n.conversation.left.prefix.you" to " removed ",
      "com.dorbenor.i18n.conversation.left.suffix" to "",

      "com.dorbenor.i18n.conversation.joined.infix.plural" to " were added by ",
      "com.dorbenor.i18n.conversation.joined.infix.singular" to " was added by ",
      "com.dorbenor.i18n.conversation.left.infix.plural" to " were removed by ",
      "com.dorbenor.i18n.conversation.left.infix.singular" to " was removed by ",

      "com.dorbenor.i18n.conversation.document-added" to "${Variables.wrap("sender.have")} added the document “{{documentTitle}}”",
      "com.dorbenor.i18n.conversation.document-added.fallback" to "A document has been added",

      "com.dorbenor.i18n.conversation.document-added.several-documents" to "{{sender.have}} added {{severalDocuments}}",

      "com.dorbenor.i18n.conversation.document-removed" to "${Variables.wrap("sender.have")} removed the document “{{documentTitle}}”",
      "com.dorbenor.i18n.conversation.document-removed..fallback" to "A document has been removed",

      "com.dorbenor.i18n.conversation.document-assigned-to-task" to "${Variables.wrap("sender.have")} assigned the document “{{documentTitle}}” to task “{{taskTitle}}”",
      "com.dorbenor.i18n.conversation.document-assigned-to-task.fallback" to "A document has been assigned to a task",
      "com.dorbenor.i18n.conversation.document-removed-from-task" to "${Variables.wrap("sender.have")} removed the document “{{documentTitle}}” from task “{{taskTitle}}”",
      "com.dorbenor.i18n.conversation.document-removed-from-task.fallback" to "A document haas been removed from a task",
      "com.dorbenor.i18n.conversation.information-submitted-for-task" to "Task “{{taskTitle}}” has been completed by ${Variables.wrap("sender", "name")}",
      "com.dorbenor.i18n.conversation.information-submitted-for-task.fallback" to "A task has been completed",
      "com.dorbenor.i18n.conversation.all-tasks-done" to "All tasks have been completed",
      "com.dorbenor.i18n.conversation.task-list-updated" to "The task list has been updated",

      "com.dorbenor.i18n.conversation.actions.result-submitted" to "Data was submitted",
      "com.dorbenor.i18n.conversation.actions.result-submitted.prefix" to "Data was submitted for “",
      "com.dorbenor.i18n.conversation.actions.result-submitted.suffix" to "”",

      "com.dorbenor.i18n.conversation.invitation.prefix" to "New invitation to “",
      "com.dorbenor.i18n.conversation.invitation.suffix" to "” from ",
      "com.dorbenor.i18n.conversation.invitation.question" to "Accept invitation?",
      "com.dorbenor.i18n.accept-messages-only-when-trust-in-inviter" to "Accept only if you trust the one who invited you.",

      "com.dorbenor.i18n.conversation.feedback.button.description" to "Feedback",
      "com.dorbenor.i18n.conversation.help.button.description" to "More Information",
      "com.dorbenor.i18n.conversation.actions.type.${"DOCUMENT".lowercase()}" to "Document request",
      "com.dorbenor.i18n.conversation.actions.type.${"VALUE".lowercase()}" to "Form",
      "com.dorbenor.i18n.conversation.actions.type.${"EXTERNAL".lowercase()}" to "External URL",
      "com.dorbenor.i18n.conversation.actions.type.${"SIGNATURE".lowercase()}" to "Signature",
      "com.dorbenor.i18n.conversation.actions.type.${"DECISION".lowercase()}" to "Decision",
      "com.dorbenor.i18n.conversation.actions.type.${"HTML".lowercase()}" to "HTML",
      "com.dorbenor.i18n.conversation.actions.type.${"IDENT".lowercase()}" to "Identification",
      "com.dorbenor.i18n.conversation.actions.type.${"END".lowercase()}" to "End",
      "com.dorbenor.i18n.conversation.actions.templates.text" to "Text field",
      "com.dorbenor.i18n.conversation.actions.templates.text_area" to "Text area",
      "com.dorbenor.i18n.conversation.actions.templates.email" to "Email",
      "com.dorbenor.i18n.conversation.actions.templates.double" to "Number",
      "com.dorbenor.i18n.conversation.actions.templates.boolean" to "Checkbox",
      "com.dorbenor.i18n.conversation.actions.templates.date" to "Date",
      "com.dorbenor.i18n.conversation.actions.templates.amount" to "Amount",
      "com.dorbenor.i18n.conversation.actions.templates.bank_account" to "Bank account",
      "com.dorbenor.i18n.conversation.actions.templates.address" to "Address",
      "com.dorbenor.i18n.conversation.actions.templates.time" to "Time",
      "com.dorbenor.i18n.dynattr.constraints.${"SIZE".lowercase()}" to "Length",
      "com.dorbenor.i18n.dynattr.constraints.${"IBAN".lowercase()}" to "IBAN",
      "com.dorbenor.i18n.dynattr.constraints.${"MAX".lowercase()}" to "Maximum",
      "com.dorbenor.i18n.dynattr.constraints.${"MIN".lowercase()}" to "Minimum",
      "com.dorbenor.i18n.dynattr.constraints.${"PATTERN".lowercase()}" to "Pattern",
      "com.dorbenor.i18n.dynattr.constraints.${"NOT_NULL".lowercase()}" to "Not empty",
      "com.dorbenor.i18n.dynattr.constraints.${"NO_NULL_ELEMENTS".lowercase()}" to "Not without values",
      "com.dorbenor.i18n.dynattr.constraints.${"VALID_VALUES".lowercase()}" to "Valid values",
      "com.dorbenor.i18n.dynattr.constraints.${"ASSERT_TRUE".lowercase()}" to "Positive answer required",
      "com.dorbenor.i18n.dynattr.constraints.${"ASSERT_FALSE".lowercase()}" to "Negative answer required",
      "com.dorbenor.i18n.dynattr.constraints.${"RELATIVE_DATE_MIN".lowercase()}" to "Not before",
      "com.dorbenor.i18n.dynattr.constraints.${"RELATIVE_DATE_MAX".lowercase()}" to "Not after",
      "com.dorbenor.i18n.dynattr.constraints.${"FORBIDDEN_WEEKDAYS".lowercase()}" to "Weekdays",
      CommonI18NKeys.ConstraintKeys.ForbiddenWeekdays.ALL_DAYS_FORBIDDEN to "No day possible. Please contact support.",
      "com.dorbenor.i18n.dynattr.groups" to "Group",
      "com.dorbenor.i18n.dynattr.choice" to "Multiple choice",
      "com.dorbenor.i18n.dynattr.multimedia.text" to "Text Element",
      "com.dorbenor.i18n.dynattr.multimedia.image" to "Image Element",
      "com.dorbenor.i18n.dynattr.multimedia.video" to "Video Element",
      "com.dorbenor.i18n.dynattr.collection" to "Table field",
      "com.dorbenor.i18n.action.conditions.amount_is_set" to "The amount needs to be set",
      "com.dorbenor.i18n.action.conditions.amount_larger_prefix" to "The amount needs to be above ",
      "com.dorbenor.i18n.action.conditions.amount_larger_suffix" to "",
      "com.dorbenor.i18n.action.conditions.amount_smaller_prefix" to "The amount needs to be below ",
      "com.dorbenor.i18n.action.conditions.amount_smaller_suffix" to "",
      "com.dorbenor.i18n.action.conditions.amount_equal_prefix" to "The amount needs to be exactly ",
      "com.dorbenor.i18n.action.conditions.amount_equal_suffix" to "",
      "com.dorbenor.i18n.action.conditions.sender_is_set" to "The sender needs to be set",
      "com.dorbenor.i18n.action.conditions.specific_sender_is_set" to "A specific sender needs to be set",
      "com.dorbenor.i18n.action.conditions.issue_date_in_current_month" to "The date must be within the current month",
      "com.dorbenor.i18n.action.conditions.fallback" to "A condition for this action is unmet",
      "REQUEST_ACTION" to "INFO REQUEST",
      "REQUEST_DOCUMENTS" to "FILE REQUEST",
      "com.dorbenor.i18n.conversation.secret.resend-wait.prefix" to "Please wait ",
      "com.dorbenor.i18n.conversation.secret.resend-wait.suffix" to " before you retry to send the pin via SMS",
      "com.dorbenor.i18n.conversation.sms.resend-wait.prefix" to "Please wait ",
      "com.dorbenor.i18n.conversation.sms.resend-wait.suffix" to " before you retry to send the SMS",
      "com.dorbenor.i18n.conversation.open-link-text" to "Open the message in dorbenor",
      "com.dorbenor.i18n.export.failed.account" to "An error occurred while we tried to export the document. It seems the connected account does not work. Try to disconnect and reconnect your account.",
      "com.dorbenor.i18n.export.failed.unknown" to "An error occurred while we tried to export the document. Please try again later. If the error persists, please contact the support.",
      "com.dorbenor.i18n.error.password-wrong" to "Your provided TAN is wrong",
      "com.dorbenor.i18n.error.unknown" to "A problem occurred",
      "com.dorbenor.i18n.error.api-exception.BoxAlreadyRegistered" to "Box with this QR code is registered to another user. He has to remove it from his account first.",
      "com.dorbenor.i18n.error.api-exception.BoxNotKnown" to "No box known with this QR code",
      "com.dorbenor.i18n.error.api-exception.domain_not_allowed" to "The email address has to end with ${Variables.wrap("domains")}.",
      "com.dorbenor.i18n.error.api-exception.team_member_deactivated" to "Your account has been deactivated. Please contact an admin from your team for further questions.",
      "com.dorbenor.i18n.error.api-exception.two_factor_token_invalid" to "2FA Token is invalid.",

      "com.dorbenor.i18n.conversation.sponsored-account.conversation-title.prefix" to "Your dorbenor ",
      "com.dorbenor.i18n.conversation.sponsored-account.conversation-title.suffix" to " account",
      "com.dorbenor.i18n.conversation.sponsored-account.conversation-message.prefix" to "If you have any questions about your ",
      "com.dorbenor.i18n.conversation.sponsored-account.conversation-message.suffix" to " plan, please contact ",
      "com.dorbenor.i18n.conversation.sponsored-account.conversation-message.contact-fallback" to "our support",
      "com.dorbenor.i18n.register-options.terms" to "If you click on ${Variables.wrap("options")} and you do not have a dorbenor account yet, you register and agree to the use of your data (name, email address and address) as well as the <a href='https://www.company.example/agb/' target='_blank'>Terms</a> and the <a href='https://www.company.example/datenschutzbestimmungen' target='_blank'>Privacy Policy</a> of dorbenor.",
      "com.dorbenor.i18n.register-options.login" to "“Sign in with ${Variables.wrap("option")}“",
      "com.dorbenor.i18n.register.terms" to "With registering at dorbenor you agree to the <a href='https://www.company.example/agb/' target='_blank'>terms and conditions</a> and the <a href='https://www.company.example/datenschutzbestimmungen' target='_blank'>privacy policy</a> of dorbenor.",

      "com.dorbenor.i18n.action.pay" to "Pay",

      CommonI18NKeys.CommonDocumentAttributeKeys.TITLE to "Title",
      CommonI18NKeys.CommonDocumentAttributeKeys.ISSUE_DATE to "Issue Date",
      CommonI18NKeys.CommonDocumentAttributeKeys.DOCUMENT_TYPE_ID to "Type",
      CommonI18NKeys.CommonDocumentAttributeKeys.SENDER to "Sender",
      CommonI18NKeys.CommonDocumentAttributeKeys.RECEIVER to "Receiver",
      CommonI18NKeys.CommonDocumentAttributeKeys.DORBENOR_BOX to "dorbenorBox",
      CommonI18NKeys.CommonDocumentAttributeKeys.TAGS to "Tags",
      CommonI18NKeys.CommonDocumentAttributeKeys.NOTE to "Note",
      CommonI18NKeys.CommonDocumentAttributeKeys.UPLOAD_DATE to "Upload Date",
      "com.dorbenor.i18n.document.nr-of-pages" to "Pages",
      // bank account
      BankAccountSchema.ACCOUNT_HOLDER.getKey() to "Account Holder",
      BankAccountSchema.BIC.getKey() to "BIC",
      BankAccountSchema.IBAN.getKey() to "IBAN",
      BankAccountSchema.BANK.getKey() to "BANK",
      // address
      AddressSchema.NAME.getKey() to "Name",
      AddressSchema.CITY.getKey() to "City",
      AddressSchema.STATE.getKey() to "State",
      AddressSchema.FIRST_NAME.getKey() to "First Name",
      AddressSchema.LAST_NAME.getKey() to "Last Name",
      AddressSchema.STREET.getKey() to "Street",
      AddressSchema.POSTAL_CODE.getKey() to "Zip Code",
      AddressSchema.SECOND_LINE.getKey() to "Second Line",
      AddressSchema.COUNTRY_CODE.getKey() to "Country Code",
      "com.dorbenor.i18n.dynattr.schemas.bank_account.${BankAccountSchema.ACCOUNT_HOLDER.getKey()}" to "Account Holder",
      "com.dorbenor.i18n.dynattr.schemas.bank_account.${BankAccountSchema.IBAN.getKey()}" to "IBAN",
      "com.dorbenor.i18n.dynattr.schemas.bank_account.${BankAccountSchema.BIC.getKey()}" to "BIC",
      "com.dorbenor.i18n.dynattr.schemas.bank_account.${BankAccountSchema.BANK.getKey()}" to "Bank",

      "com.dorbenor.i18n.dynattr.schemas.address.${AddressSchema.NAME.getKey()}" to "Name",
      "com.dorbenor.i18n.dynattr.schemas.address.${AddressSchema.FIRST_NAME.getKey()}" to "First Name",
      "com.dorbenor.i18n.dynattr.schemas.address.${AddressSchema.LAST_NAME.getKey()}" to "Last Name",
      "com.dorbenor.i18n.dynattr.schemas.address.${AddressSchema.STREET.getKey()}" to "Street",
      "com.dorbenor.i18n.dynattr.schemas.address.${AddressSchema.CITY.getKey()}" to "City",
      "com.dorbenor.i18n.dynattr.schemas.address.${AddressSchema.STATE.getKey()}" to "State",
      "com.dorbenor.i18n.dynattr.schemas.address.${AddressSchema.POSTAL_CODE.getKey()}" to "Zip Code",
      "com.dorbenor.i18n.dynattr.schemas.address.${AddressSchema.SECOND_LINE.getKey()}" to "Second Line",
      "com.dorbenor.i18n.dynattr.schemas.address.${AddressSchema.COUNTRY_CODE.getKey()}" to "Country Code",
      // timespan
      "com.dorbenor.i18n.dynattr.schemas.timespan.${TimespanSchema.END.getKey()}"
          to "End",
      "com.dorbenor.i18n.dynattr.schemas.timespan.${TimespanSchema.START.getKey()}"
          to "Start",
      // amount
      "com.dorbenor.i18n.dynattr.schemas.amount.${AmountSchema.VALUE.getKey()}"
          to "Value",
      "com.dorbenor.i18n.dynattr.schemas.amount.${AmountSchema.CURRENCY.getKey()}"
          to "Currency",
      "contract1" to "My Financing",
      "contract1.paidAmount" to "Already Paid",
      "contract1.restAmount" to "Payable",
      "contract1.fullAmount" to "Full Loan ",
      "contract1.customerId" to "Customer Id ",

      "usage" to "Payment Reference",
      "payoutDate" to "Date",
      "com.dorbenor.i18n.conversation.templates.system.title" to "dorbenor system messages",
      "com.dorbenor.i18n.conversation.templates.system.welcome" to "Here you find all system messages from dorbenor, e.g. those concerning you account or your payment methods.",
      "com.dorbenor.i18n.conversation.templates.system.payment_problem1" to "We encountered an error processing the payment for your dorbenor account. Please check your payment details in your account settings. If you continue having problems, please contact our support.",
      "com.dorbenor.i18n.conversation.templates.system.payment_soon_to_expire1" to "The current payment method for your dorbenor account (e.g. your credit card) will expire on ${Variables.wrap("expireMonth")}/${Variables.wrap("expireYear")}. You can check and update your payment details in your account settings.",

      "com.dorbenor.i18n.conversation.templates.box_order.title" to "Your dorbenor order",
      "com.dorbenor.i18n.conversation.templates.box_order.thank_you" to "Thank you for ordering at dorbenor!",
      "com.dorbenor.i18n.conversation.templates.box_order.presale_coupon" to "<b>Important note</b>: You have a pre-sale coupon in your shopping cart. We will create the corresponding coupon code for you and send it to you within the next 2-3 working days at the latest.",
      "com.dorbenor.i18n.conversation.templates.box_order.invoice_document" to "Your dorbenorBox invoice",
      "com.dorbenor.i18n.conversation.templates.box_order.invoice_attaches" to "You can find the invoice for your order attached.",
      "com.dorbenor.i18n.conversation.templates.box_order.free_order" to "This order is free of charge to you.",
      "com.dorbenor.i18n.conversation.templates.box_order.shipping_estimate" to "Your order will be shipped soon (if in stock), we will inform you again, as soon as we dispatched it.",
      "com.dorbenor.i18n.conversation.templates.box_order.shipping_notification" to "Good news! Your order has just been shipped! We handed it over to ${Variables.wrap("shippingVendor")} today and it's now on the way to you.",
      "com.dorbenor.i18n.conversation.templates.box_order.shipping_status" to "You can check your shipment status at ${Variables.wrap("shippingVendor")} here: ${Variables.wrap("shippingLink")}",
      "com.dorbenor.i18n.conversation.templates.box_order.self_pickup_notification" to "Good news! Your order is ready for pickup! You can get it from Monday to Friday between 9am and 4pm at our office at Beispielweg 1, 12345 Beispielstadt",
      "com.dorbenor.i18n.conversation.templates.box_order.refund_requested" to "We are sorry to hear that the dorbenorBox could not convince you. We received your refund request and will process it in the next working days.\n" +
      "We will inform you again, as soon as we have refunded the paid amount.",
      "com.dorbenor.i18n.conversation.templates.box_order.refund" to "We accommodated your request and fully refunded the paid amount.\n" +
      "Please keep in mind that depending on your payment method it can take a few working days until the amount has been credited to your account.",
      "com.dorbenor.i18n.conversation.templates.box_order.improvements" to "Help us to improve our products and our ordering process by giving us your feedback at support@mail.example.",

      "{javax.validation.constraints.NotNull.message}" to "Must be filled",
      "{javax.validation.constraints.AssertTrue.dynattrtmp.message}" to "Must be accepted",
      "{javax.validation.constraints.AssertFalse.dynattrtmp.message}" to "Must be rejected",
      "{com.dorbenor.core.shared.validation.constraints.ForbiddenWeekdays.message}" to "Only ${Variables.wrap("allowedDays")} is allowed",
      "{javax.validation.constraints.IBAN.dynattrtmp.message}" to "Invalid IBAN",
      "{javax.validation.constraints.IBAN.dynattrtmp.nospaces.message}" to "Must not contain spaces",
      "{javax.validation.constraints.Max.dynattrtmp.message}" to "Value too high",
      "{javax.validation.constraints.Min.dynattrtmp.message}" to "Value too low",
      "{com.dorbenor.core.shared.validation.constraints.RelativeDateMax.message}" to "Date too late",
      "{com.dorbenor.core.shared.validation.constraints.RelativeDateMin.message}" to "Date too early",
      "{com.dorbenor.core.shared.validation.constraints.NotNullList.message}" to "No null elements allowed",
      "{com.dorbenor.core.server.validation.constraints.OnlyUniqueObjects.message}" to "No duplicates allowed",
      "{javax.validation.constraints.Pattern.message}" to "Does not match wanted pattern",
      "{javax.validation.constraints.Size.dynattrtmp.message}" to "Length is outside of allowed range",
      "{com.dorbenor.core.shared.validation.ValidValues.dynattrtmp.message}" to "Value is not in the allowed set",
      PartnerI18nKeys.Verification.INVITE_TITLE to "Verification",
      PartnerI18nKeys.Verification.INVITE_TASK_TITLE to "Enter the verification code",
      PartnerI18nKeys.Verification.INVITE_TASK_CODESTEP_TITLE to "Enter the verification code",
      PartnerI18nKeys.Verification.INVITE_TASK_CODESTEP_DESCRIPTION to "Please enter your 4-digit verification code.",
      PartnerI18nKeys.Verification.INVITE_TASK_SUBMIT to "Verification code successfully entered.",
      PartnerI18nKeys.Verification.INVITE_TASK_THANKYOU to "You have entered your verification code and now have access to all corresponding functions.",
      PartnerI18nKeys.Verification.CODE_DESCRIPTION to "Verification code",
      PartnerI18nKeys.Verification.CODE_HELP to "",
      PartnerI18nKeys.Verification.CONNECTED_MESSAGE to "You have entered your verification code and now have access to all corresponding functions.",
      PartnerI18nKeys.Verification.CODE_SMS to "Your verification code: ${Variables.wrap("code")}",
      PartnerI18nKeys.Verification.CODE_FAIL to "The verification code does not match!",
      PartnerI18nKeys.Postbox.CODE_FAIL to "The activation code does not match!",
      "com.dorbenor.i18n.concatenator.or" to "or",
      "com.dorbenor.i18n.concatenator.to" to "to",
      PartnerI18nKeys.Conversation.Task.AutomaticResponse.DECISION_ACCEPTED to "Thank you for choosing an option. You will be informed about the next steps.",
      PartnerI18nKeys.Conversation.Task.AutomaticResponse.DECISION_DECLINED to "Apparently there wasn't a suitable option for you. You will be informed as soon as new options are available.",
      "com.dorbenor.i18n.sms.ident_link" to "Hello dear customer, the following link can be used to start the identification using the Nect app: ",
      "com.dorbenor.i18n.date.separator.complete_date" to "/",
      "com.dorbenor.i18n.date.separator.only_day_month" to ", ",
      SupportedCountries.GERMANY.i18nKey to "Germany",
      SupportedCountries.UK.i18nKey to "United Kingdom",
      SupportedCountries.AUSTRIA.i18nKey to "Austria",
      SupportedCountries.SWEDEN.i18nKey to "Sweden",
      SupportedCountries.SWITZERLAND.i18nKey to "Switzerland",
      SupportedCountries.US.i18nKey to "United States",
      SupportedCountries.BE.i18nKey to "Belgium",
      SupportedCountries.NL.i18nKey to "Netherlands",
      SupportedCountries.IT.i18nKey to "Italy",
      SupportedCountries.LU.i18nKey to "Luxembourg",
      SupportedCountries.JAPAN.i18nKey to "Japan",
      SupportedCountries.SPAIN.i18nKey to "Spain",
      SupportedCountries.REST.i18nKey to "Another Country",
      "com.dorbenor.i18n.html.task-summary.footer.page" to "Page",
      "com.dorbenor.i18n.html.signature.clear-button" to "Clear",
      "com.dorbenor.i18n.html.signature.submit-button" to "Submit Signature",
      "com.dorbenor.i18n.html.signature.error.no-signature" to "Please enter your signature before submitting",
      "com.dorbenor.i18n.html.signature.task-name-prefix" to "Signature",
      "com.dorbenor.i18n.html.signature.task-done-message" to "completed \"{{taskTitle}}\"",
    )

    /**
     * German message table with the same purpose as ENGLISH, but its entries appear in a different
     * order and its key set differs. For example, it holds pronoun and verb-form entries ("hast",
     * "klickst") that the English table lacks, alongside a register-options.terms text with more
     * wrapped placeholders. Empty English suffixes become real words here. English " added " +
     * value + "" becomes " hat " + value + " hinzugefügt", so sentences where the verb comes last
     * need both parts. The amount-condition suffixes likewise append ",- liegen". Date separators
     * differ as well: "." and ". " instead of "/" and ", ".
     */
    val GERMAN = mapOf(
      "com.dorbenor.i18n.own-participant" to "Du",
      "com.dorbenor.i18n.own-participant-ref" to "Dich",
      "com.dorbenor.i18n.some-participant" to "Jemand",
      "com.dorbenor.i18n.unknown-participant" to "Unbekannt",
      "com.dorbenor.i18n.a-user" to "Ein Nutzer",

      "com.dorbenor.i18n.poss-pron.singular.2" to "Deiner",
      "com.dorbenor.i18n.reflex-pron.singular.2" to "Dich",
      "com.dorbenor.i18n.have.singular.2" to "hast",
      "com.dorbenor.i18n.have.singular.3" to "hat",
      "com.dorbenor.i18n.create.singular.3.past" to "erstellt",
      "com.dorbenor.i18n.click.singular.2" to "klickst",
      "com.dorbenor.i18n.register.singular.2" to "registrierst",
      "com.dorbenor.i18n.agree.singular.2" to "stimmst",

      "com.dorbenor.i18n.a-document" to "ein Dokument",
      "com.dorbenor.i18n.documents" to "Dokumente",
      "com.dorbenor.i18n.count-documents" to "{{count}} Dokumente",
      "com.dorbenor.i18n.no-messages" to "(Noch keine Nachrichten)",
      "com.dorbenor.i18n.no-message-text" to "(Kein Text)",
      "com.dorbenor.i18n.task-summary" to "Deine Aufgaben",

      "com.dorbenor.i18n.partner.conversation.task.help_text" to "In dieser Liste befinden sich Aufgaben, zu denen z.B. Dokumente bereitgestellt oder Informationen eingetragen werden können. Bitte erfüllen Sie die Aufgaben einzeln über das direkte Anklicken einer Aufgabe.",

      "com.dorbenor.i18n.document-shared" to "Dokument wurde geteilt",
      "com.dorbenor.i18n.document-unshared" to "Freigabelink wurde entfernt",
      "com.dorbenor.i18n.document-unshared-error" to "Fehler beim Entfernen des Freigabelinks.",
      "com.dorbenor.i18n.documents-shared" to "Dokumente wurden geteilt",
      "com.dorbenor.i18n.document-requested" to "Dokument wurde angefordert",
      "com.dorbenor.i18n.documents-requested" to "Dokumente wurden angefordert",
      "com.dorbenor.i18n.start-conversation" to "Start",
      "com.dorbenor.i18n.conversation-password-prefix" to "Dein dorbenor Sicherheitscode lautet: ",
      "com.dorbenor.i18n.conversation-password-postfix" to ". Bitte nicht weitergeben.",
      "com.dorbenor.i18n.call-prefix" to "Gespräch mit",

      "com.dorbenor.i18n.push.one-new-doc" to "Neues Dokument hinzugefügt",
      "com.dorbenor.i18n.push.multiple-new-doc" to "neue Dokumente",

      "com.dorbenor.i18n.push.one-new-conversation-messages" to "Eine neue Konversation mit ungelesenen Nachrichten.",
      "com.dorbenor.i18n.push.multiple-new-conversation-messages" to "neue Konversationen mit ungelesenen Nachrichten.",

      "com.dorbenor.i18n.push.one-new-conversation" to "Eine neue Konversation",
      "com.dorbenor.i18n.push.multiple-new-conversation" to "neue Konversationen",

      "com.dorbenor.i18n.push.new-task" to "Eine neue Aufgabe wurde hinzugefügt",
      "com.dorbenor.i18n.push.updated-task" to "Eine Aufgabe wurde aktualisiert",

      "com.dorbenor.i18n.time.yesterday" to "Gestern",
      "com.dorbenor.i18n.time.just-now" to "Gerade eben",
      "com.dorbenor.i18n.time.choice-or" to "oder",

      "submitted" to "eingereicht",
      "accepted" to "akzeptiert",
      "rejected" to "abgelehnt",

      "com.dorbenor.i18n.action.contact" to "Kontaktiere ",
      "com.dorbenor.i18n.action.beAHero" to "Analyseverbesserung",
      "com.dorbenor.i18n.action.share" to "Teilen",
      "com.dorbenor.i18n.action.unshare" to "Freigabe beenden",
      "com.dorbenor.i18n.action.reminder" to "Neue Aufgabe",
      "com.dorbenor.i18n.action.share-with" to "Teile mit ",
      "com.dorbenor.i18n.action.delete" to "Löschen",
      "com.dorbenor.i18n.action.archive" to "Archivieren",
      "com.dorbenor.i18n.action.unarchive" to "Ins Dashboard verschieben",
      "com.dorbenor.i18n.action.set-expiry" to "Verfallsdatum setzen",
      "com.dorbenor.i18n.action.change-expiry" to "Verfallsdatum ändern",
      "com.dorbenor.i18n.action.rescan" to "Erneut analysieren",
      "com.dorbenor.i18n.action.revision-lock" to "Revisionssicher ablegen",
      "com.dorbenor.i18n.action.dorbenor-pay" to "Dorbenor pay",
      "com.dorbenor.i18n.conversation.contact-maintenance.title" to "Aktualisierung von öffentlichen Kontakten",
      "com.dorbenor.i18n.conversation.contact-maintenance.chat" to "Danke, dass Du uns auf die fehlenden Kontaktinformationen aufmerksam gemacht hast. Unser Team wird die Informationen in den nächsten Tagen aktualisieren.",
      "com.dorbenor.i18n.branding.main-conversation.prefix" to "Herzlich Willkommen bei ",
      "com.dorbenor.i18n.branding.main-conversation.suffix" to ". Wir freuen uns, dass du deinen dorbenor-Account verknüpft hast.",
      "com.dorbenor.i18n.conversation.shared-document-will-be-checked" to "Danke für das Dokument. Es wird überprüft und wir halten dich auf dem Laufenden.",
      "com.dorbenor.i18n.conversation.not-enough-bonus-points" to "Leider hast du nicht genügend Punkte. Dein Kontostand beträgt gerade: ",
      "com.dorbenor.i18n.conversation.shared-document-ok" to "Das Dokument wurde geprüft und deine Punkte gutgeschrieben.",

      "com.dorbenor.i18n.conversation.hero.title" to "Analyseverbesserung",
      "com.dorbenor.i18n.conversation.hero.initial" to "Vielen Dank, dass Du uns dein Dokument für die Verbesserung unserer Analyse zur Verfügung stellst. Ein dorbenor-Mitarbeiter schaut sich das Problem an.",
      "com.dorbenor.i18n.conversation.hero.bonus" to "Wir haben Dir ein Bonusdokument gutgeschrieben.",
      "com.dorbenor.i18n.conversation.hero.bad-ocr" to "Die automatische Texterkennung war bei Deinem Dokument fehlerhaft. Die Ursachen hierfür können sehr klein gedruckte Texte oder eine schlechte Scanqualität sein.",
      "com.dorbenor.i18n.conversation.hero.not-a-document" to "Die dorbenor Analyse ist lediglich für die Erkennung von Dokumenteigenschaften wie Datum, Adresse und dergleichen vorgesehen, nicht jedoch für Fotos oder Zeitungsartikel.",
      "com.dorbenor.i18n.conversation.hero.improved" to "Wir haben die dorbenor Analyse nun angepasst. Ähnliche Dokumente sollten in einer zukünftigen Version besser erkannt werden.",
      "com.dorbenor.i18n.conversation.hero.completed" to "Vorgang abgeschlossen.",

      "com.dorbenor.i18n.conversation.simple_share.title" to "Geteilt: {{title}}",

      "com.dorbenor.i18n.conversation.share-document.prefix" to "Dokument mit ",
      "com.dorbenor.i18n.conversation.share-document.suffix" to " geteilt",

      "com.dorbenor.i18n.conversation.you-joined" to "Du bist der Konversation beigetreten",
      "com.dorbenor.i18n.conversation.you-left" to "Du hast die Konversation verlassen",

      "com.dorbenor.i18n.conversation.joined" to " ist der Konversation beigetreten",
      "com.dorbenor.i18n.conversation.left" to " hat die Konversation verlassen",

      "com.dorbenor.i18n.conversation.joined.prefix" to " hat ",
      "com.dorbenor.i18n.conversation.joined.prefix.you" to " hast ",
      "com.dorbenor.i18n.conversation.joined.suffix" to " hinzugefügt",

      "com.dorbenor.i18n.conversation.left.prefix" to " hat ",
      "com.dorbenor.i18n.conversation.left.prefix.you" to " hast ",
      "com.dorbenor.i18n.conversation.left.suffix" to " entfernt",

      "com.dorbenor.i18n.conversation.joined.infix.plural" to " wurden von ",
      "com.dorbenor.i18n.conversation.joined.infix.singular" to " wurde von ",
      "com.dorbenor.i18n.conversation.left.infix.plural" to " wurden von ",
      "com.dorbenor.i18n.conversation.left.infix.singular" to " wurde von ",

      "com.dorbenor.i18n.conversation.document-added" to "Das Dokument „{{documentTitle}}” wurde von {{sender.name}} hinzugefügt",
      "com.dorbenor.i18n.conversation.document-added.fallback" to "Ein Dokument wurde hinzugefügt",

      "com.dorbenor.i18n.conversation.document-added.several-documents" to "{{sender.have}} {{severalDocuments}} hinzugefügt",

      "com.dorbenor.i18n.conversation.document-removed" to "Das Dokument „{{documentTitle}}” wurde von {{sender.name}} entfernt",
      "com.dorbenor.i18n.conversation.document-removed..fallback" to "Ein Dokument wurde entfernt",

      "com.dorbenor.i18n.conversation.document-assigned-to-task" to "Das Dokument „{{documentTitle}}” wurde von {{sender.name}} der Aufgabe „{{taskTitle}}” zugeordnet",
      "com.dorbenor.i18n.conversation.document-assigned-to-task.fallback" to "Ein Dokument wurde einer Aufgabe zugeordnet",
      "com.dorbenor.i18n.conversation.document-removed-from-task" to "Das Dokument „{{documentTitle}}” wurde von {{sender.name}} von der Aufgabe „{{taskTitle}}” entfernt",
      "com.dorbenor.i18n.conversation.document-removed-from-task.fallback" to "Ein Dokument wurde von einer Aufgabe entfernt",
      "com.dorbenor.i18n.conversation.information-submitted-for-task" to "Aufgabe „{{taskTitle}}” wurde von {{sender.name}} erledigt",
      "com.dorbenor.i18n.conversation.information-submitted-for-task.fallback" to "Eine Aufgabe wurde erledigt",
      "com.dorbenor.i18n.conversation.all-tasks-done" to "Alle Aufgaben wurden erledigt",
      "com.dorbenor.i18n.conversation.task-list-updated" to "Die Aufgabenliste wurde aktualisiert",

      "com.dorbenor.i18n.conversation.actions.result-submitted" to "Informationen wurden eingereicht",
      "com.dorbenor.i18n.conversation.actions.result-submitted.prefix" to "Informationen zu „",
      "com.dorbenor.i18n.conversation.actions.result-submitted.suffix" to "” wurden eingereicht",

      "com.dorbenor.i18n.conversation.invitation.prefix" to "Neue Einladung zu „",
      "com.dorbenor.i18n.conversation.invitation.suffix" to "” von ",
      "com.dorbenor.i18n.conversation.invitation.question" to "Einladung annehmen?",
      "com.dorbenor.i18n.accept-messages-only-when-trust-in-inviter" to "Nimm nur an, wenn du der einladenden Person vertraust.",

      "com.dorbenor.i18n.conversation.feedback.button.description" to "Feedback geben",
      "com.dorbenor.i18n.conversation.help.button.description" to "Weitere Informationen",
      "com.dorbenor.i18n.conversation.actions.type.${"DOCUMENT".lowercase()}" to "Dokumente anfordern",
      "com.dorbenor.i18n.conversation.actions.type.${"VALUE".lowercase()}" to "Formular",
      "com.dorbenor.i18n.conversation.actions.type.${"EXTERNAL".lowercase()}" to "Externe URL",
      "com.dorbenor.i18n.conversation.actions.type.${"SIGNATURE".lowercase()}" to "Signatur",
      "com.dorbenor.i18n.conversation.actions.type.${"DECISION".lowercase()}" to "Entscheidung",
      "com.dorbenor.i18n.conversation.actions.type.${"HTML".lowercase()}" to "HTML",
      "com.dorbenor.i18n.conversation.actions.type.${"IDENT".lowercase()}" to "Identifizierung",
      "com.dorbenor.i18n.conversation.actions.type.${"END".lowercase()}" to "Ende",
      "com.dorbenor.i18n.conversation.actions.templates.text" to "Textfeld",
      "com.dorbenor.i18n.conversation.actions.templates.text_area" to "Großes Textfeld",
      "com.dorbenor.i18n.conversation.actions.templates.double" to "Zahl",
      "com.dorbenor.i18n.conversation.actions.templates.email" to "E-Mail",
      "com.dorbenor.i18n.conversation.actions.templates.boolean" to "Checkbox",
      "com.dorbenor.i18n.conversation.actions.templates.date" to "Datum",
      "com.dorbenor.i18n.conversation.actions.templates.amount" to "Geldbetrag",
      "com.dorbenor.i18n.conversation.actions.templates.bank_account" to "Kontodaten",
      "com.dorbenor.i18n.conversation.actions.templates.address" to "Adresse",
      "com.dorbenor.i18n.conversation.actions.templates.time" to "Uhrzeit",
      "com.dorbenor.i18n.dynattr.constraints.${"SIZE".lowercase()}" to "Länge",
      "com.dorbenor.i18n.dynattr.constraints.${"IBAN".lowercase()}" to "IBAN",
      "com.dorbenor.i18n.dynattr.constraints.${"MAX".lowercase()}" to "Maximum",
      "com.dorbenor.i18n.dynattr.constraints.${"MIN".lowercase()}" to "Minimum",
      "com.dorbenor.i18n.dynattr.constraints.${"PATTERN".lowercase()}" to "Muster",
      "com.dorbenor.i18n.dynattr.constraints.${"NOT_NULL".lowercase()}" to "Nicht leer",
      "com.dorbenor.i18n.dynattr.constraints.${"NO_NULL_ELEMENTS".lowercase()}" to "Nicht ohne Werte",
      "com.dorbenor.i18n.dynattr.constraints.${"VALID_VALUES".lowercase()}" to "Gültige Werte",
      "com.dorbenor.i18n.dynattr.constraints.${"ASSERT_TRUE".lowercase()}" to "Zustimmung erzwingen",
      "com.dorbenor.i18n.dynattr.constraints.${"ASSERT_FALSE".lowercase()}" to "Ablehnung erzwingen",
      "com.dorbenor.i18n.dynattr.constraints.${"RELATIVE_DATE_MIN".lowercase()}" to "Nicht vor",
      "com.dorbenor.i18n.dynattr.constraints.${"RELATIVE_DATE_MAX".lowercase()}" to "Nicht nach",
      "com.dorbenor.i18n.dynattr.constraints.${"FORBIDDEN_WEEKDAYS".lowercase()}" to "Wochentage",
      CommonI18NKeys.ConstraintKeys.ForbiddenWeekdays.ALL_DAYS_FORBIDDEN to "Kein Tag möglich. Bitte Support kontaktieren.",
      "com.dorbenor.i18n.dynattr.groups" to "Gruppe",
      "com.dorbenor.i18n.dynattr.choice" to "Multiple Choice",
      "com.dorbenor.i18n.dynattr.multimedia.text" to "Text-Element",
      "com.dorbenor.i18n.dynattr.multimedia.image" to "Bild-Element",
      "com.dorbenor.i18n.dynattr.multimedia.video" to "Video-Element",
      "com.dorbenor.i18n.dynattr.collection" to "Tabellenfeld",
      "com.dorbenor.i18n.action.conditions.amount_is_set" to "Ein Betrag muss gesetzt sein",
      "com.dorbenor.i18n.action.conditions.amount_larger_prefix" to "Der Betrag muss über ",
      "com.dorbenor.i18n.action.conditions.amount_larger_suffix" to ",- liegen",
      "com.dorbenor.i18n.action.conditions.amount_smaller_prefix" to "Der Betrag muss unter ",
      "com.dorbenor.i18n.action.conditions.amount_smaller_suffix" to ",- liegen",
      "com.dorbenor.i18n.action.conditions.amount_equal_prefix" to "Der Betrag muss genau ",
      "com.dorbenor.i18n.action.conditions.amount_equal_suffix" to ",- betragen",
      "com.dorbenor.i18n.action.conditions.sender_is_set" to "Ein Absender muss gesetzt sein",
      "com.dorbenor.i18n.action.conditions.specific_sender_is_set" to "Ein bestimmter Absender muss gesetzt sein",
      "com.dorbenor.i18n.action.conditions.issue_date_in_current_month" to "Das Datum muss sich im aktuellen Monat befinden",
      "com.dorbenor.i18n.action.conditions.fallback" to "Eine Bedingung für diese Aktion ist nicht erfüllt",
      "REQUEST_ACTION" to "INFORMATIONSANFRAGE",
      "REQUEST_DOCUMENTS" to "DOKUMENTENANFRAGE",
      "com.dorbenor.i18n.conversation.secret.resend-wait.prefix" to "Bitte warte ",
      "com.dorbenor.i18n.conversation.secret.resend-wait.suffix" to " bevor du erneut versuchst dir den Pin via SMS zuzusenden",
      "com.dorbenor.i18n.conversation.sms.resend-wait.prefix" to "Bitte warte ",
      "com.dorbenor.i18n.conversation.sms.resend-wait.suffix" to " bevor du erneut versuchst dir die SMS zuzusenden",
      "com.dorbenor.i18n.conversation.open-link-text" to "Öffne die Nachricht in dorbenor",
      "com.dorbenor.i18n.export.failed.account" to "Ein Fehler beim Übertragen des Dokuments ist aufgetreten. Es scheint ein Problem bei der Verknüpfung mit deinem Account zu geben. Bitte probiere die Verknüpfung zu Trennen und neu zu verknüpfen.",
      "com.dorbenor.i18n.export.failed.unknown" to "Ein Fehler beim Übertragen des Dokuments ist aufgetreten. Bitte probiere es später noch einmal. Wenn der Fehler weiter auftritt, kontaktiere den Support",
      "com.dorbenor.i18n.error.password-wrong" to "Die eingegebene TAN ist falsch",
      "com.dorbenor.i18n.error.unknown" to "Ein Fehler ist aufgetreten",
      "com.dorbenor.i18n.error.api-exception.BoxAlreadyRegistered" to "Die Box mit diesem QR-code ist bereits einem anderem Nutzer zugeordnet. Dieser muss die Box zuerst aus seinem Account entfernen.",
      "com.dorbenor.i18n.error.api-exception.BoxNotKnown" to "Eine Box mit diesem QR-code existiert nicht.",
      "com.dorbenor.i18n.error.api-exception.domain_not_allowed" to "Die E-Mail-Adresse muss auf ${Variables.wrap("domains")} enden.",
      "com.dorbenor.i18n.error.api-exception.team_member_deactivated" to "Dein Account wurde deaktiviert. Bitte kontaktiere einen Admin aus Deinem Team für weitere Fragen.",
      "com.dorbenor.i18n.error.api-exception.two_factor_token_invalid" to "2 Faktor Token ist ungültig.",

      "com.dorbenor.i18n.conversation.sponsored-account.conversation-title.prefix" to "Dein dorbenor ",
      "com.dorbenor.i18n.conversation.sponsored-account.conversation-title.suffix" to " Account",
      "com.dorbenor.i18n.conversation.sponsored-account.conversation-message.prefix" to "Falls du Fragen zu deinem ",
      "com.dorbenor.i18n.conversation.sponsored-account.conversation-message.suffix" to "-Abo hast, wende Dich bitte an ",
      "com.dorbenor.i18n.conversation.sponsored-account.conversation-message.contact-fallback" to "unseren Support",
      "com.dorbenor.i18n.register-options.terms" to "Wenn ${Variables.wrap("personal.singular.2")} auf ${Variables.wrap("options")} ${Variables.wrap("click")} und noch keinen dorbenor Account ${Variables.wrap("sender.have")}, ${Variables.wrap("register")} ${
        Variables.wrap("personal.singular.2")} ${Variables.wrap("reflexive.singular.2")} und ${Variables.wrap("agree")} der Nutzung ${Variables.wrap("possessive.singular.2")} Daten (Name, E-Mailadresse und Anschrift) sowie den <a href='https://www.company.example/agb/' target='_blank'>AGB</a> und <a href='https://www.company.example/datenschutzbestimmungen' target='_blank'>Datenschutzbestimmungen</a> von dorbenor zu.",
      "com.dorbenor.i18n.register-options.login" to "„Mit ${Variables.wrap("option")} anmelden“",
      "com.dorbenor.i18n.register.terms" to "Mit der Registrierung bei dorbenor stimmst Du den <a href='https://www.company.example/agb/' target='_blank'>AGB</a> und den <a href='https://www.company.example/datenschutzbestimmungen' target='_blank'>Datenschutzbestimmungen</a> von dorbenor zu.",

      "com.dorbenor.i18n.action.pay" to "Bezahlen",

      CommonI18NKeys.CommonDocumentAttributeKeys.TITLE to "Titel",
      CommonI18NKeys.CommonDocumentAttributeKeys.ISSUE_DATE to "Ausstellungsdatum",
      CommonI18NKeys.CommonDocumentAttributeKeys.DOCUMENT_TYPE_ID to "Dokumententyp",
      CommonI18NKeys.CommonDocumentAttributeKeys.SENDER to "Absender",
      CommonI18NKeys.CommonDocumentAttributeKeys.RECEIVER to "Empfänger",
      CommonI18NKeys.CommonDocumentAttributeKeys.DORBENOR_BOX to "dorbenorBox",
      CommonI18NKeys.CommonDocumentAttributeKeys.TAGS to "Tags",
      CommonI18NKeys.CommonDocumentAttributeKeys.NOTE to "Notiz",
      CommonI18NKeys.CommonDocumentAttributeKeys.UPLOAD_DATE to "Hochladedatum",
      "com.dorbenor.i18n.document.nr-of-pages" to "Seiten",

      "usage" to "Verwendungszweck",
      "payoutDate" to "Datum",
      // address
      AddressSchema.NAME.getKey() to "Name",
      AddressSchema.CITY.getKey() to "Stadt",
      AddressSchema.FIRST_NAME.getKey() to "Vorname",
      AddressSchema.LAST_NAME.getKey() to "Nachname",
      AddressSchema.STREET.getKey() to "Straße",
      AddressSchema.POSTAL_CODE.getKey() to "PLZ",
      AddressSchema.SECOND_LINE.getKey() to "Zweite Zeile",
      AddressSchema.COUNTRY_CODE.getKey() to "Ländercode",
      AddressSchema.STATE.getKey() to "Bundesland",
      // timespan
      TimespanSchema.END.getKey()
          to "Ende",
      TimespanSchema.START.getKey()
          to "Beginn",
      // amount
      AmountSchema.VALUE.getKey()
          to "Wert",
      AmountSchema.CURRENCY.getKey()
          to "Währung",
      // bank account
      BankAccountSchema.ACCOUNT_HOLDER.getKey() to "KONTOINHABER",
      BankAccountSchema.BIC.getKey() to "BIC",
      BankAccountSchema.IBAN.getKey() to "IBAN",
      BankAccountSchema.BANK.getKey() to "BANK",

      "com.dorbenor.i18n.dynattr.schemas.bank_account.${BankAccountSchema.ACCOUNT_HOLDER.getKey()}" to "Kontoinhaber",
      "com.dorbenor.i18n.dynattr.schemas.bank_account.${BankAccountSchema.IBAN.getKey()}" to "IBAN",
      "com.dorbenor.i18n.dynattr.schemas.bank_account.${BankAccountSchema.BIC.getKey()}" to "BIC",
      "com.dorbenor.i18n.dynattr.schemas.bank_account.${BankAccountSchema.BANK.getKey()}" to "Bank",

      "com.dorbenor.i18n.dynattr.schemas.address.${AddressSchema.NAME.getKey()}" to "Name",
      "com.dorbenor.i18n.dynattr.schemas.address.${AddressSchema.FIRST_NAME.getKey()}" to "Vorname",
      "com.dorbenor.i18n.dynattr.schemas.address.${AddressSchema.LAST_NAME.getKey()}" to "Nachname",
      "com.dorbenor.i18n.dynattr.schemas.address.${AddressSchema.STREET.getKey()}" to "Straße",
      "com.dorbenor.i18n.dynattr.schemas.address.${AddressSchema.POSTAL_CODE.getKey()}" to "PLZ",
      "com.dorbenor.i18n.dynattr.schemas.address.${AddressSchema.SECOND_LINE.getKey()}" to "Zweite Zeile",
      "com.dorbenor.i18n.dynattr.schemas.address.${AddressSchema.COUNTRY_CODE.getKey()}" to "Ländercode",
      "com.dorbenor.i18n.dynattr.schemas.address.${AddressSchema.CITY.getKey()}" to "Stadt",
      "com.dorbenor.i18n.dynattr.schemas.address.${AddressSchema.STATE.getKey()}" to "Bundesland",
      // timespan
      "com.dorbenor.i18n.dynattr.schemas.timespan.${TimespanSchema.END.getKey()}"
          to "Ende",
      "com.dorbenor.i18n.dynattr.schemas.timespan.${TimespanSchema.START.getKey()}"
          to "Start",
      // amount
      "com.dorbenor.i18n.dynattr.schemas.amount.${AmountSchema.VALUE.getKey()}"
          to "Wert",
      "com.dorbenor.i18n.dynattr.schemas.amount.${AmountSchema.CURRENCY.getKey()}"
          to "Währung",
      "contract1" to "Meine Finanzierung",
      "contract1.paidAmount" to "Bereits ausgezahlt",
      "contract1.restAmount" to "Noch auszahlbar",
      "contract1.fullAmount" to "Darlehenshöhe gesamt",
      "contract1.customerId" to "Kundennummer",
      "com.dorbenor.i18n.conversation.templates.system.title" to "dorbenor System-Nachrichten",
      "com.dorbenor.i18n.conversation.templates.system.welcome" to "Hier findest du System-Nachrichten vom dorbenor, die zum Beispiel deinen Account betreffen.",
      "com.dorbenor.i18n.conversation.templates.system.payment_problem1" to "Es gab leider ein Problem mit der Zahlung für deinen dorbenor-Account. Bitte überprüfe deine Zahlungsdetails in deinen Account-Einstellungen. Falls du das Problem nicht selbst beheben kannst, wende dich gerne an unseren Support.",
      "com.dorbenor.i18n.conversation.templates.system.payment_soon_to_expire1" to "Dein für deinen dorbenor-Account benutztes Zahlungsmittel (z.B. deine Kreditkarte) ist nur noch bis ${Variables.wrap("expireMonth")}/${Variables.wrap("expireYear")} gültig. Du kannst deine Zahlungsdetails in deinen Account-Einstellungen kontrollieren und gegebenenfalls aktualisieren.",

      "com.dorbenor.i18n.conversation.templates.box_order.title" to "Deine dorbenor Bestellung",
      "com.dorbenor.i18n.conversation.templates.box_order.thank_you" to "Vielen Dank, dass Du bei dorbenor bestellt hast!",
      "com.dorbenor.i18n.conversation.templates.box_order.presale_coupon" to "<b>Wichtiger Hinweis</b>: Du hast einen Pre-Sale Coupon in Deinem Warenkorb. Wir erstellen den entsprechenden Gutscheincode für Dich und senden Dir diesen spätestens in den in nächsten 2-3 Werktagen zu.",
      "com.dorbenor.i18n.conversation.templates.box_order.invoice_document" to "Deine dorbenorBox-Rechnung",
      "com.dorbenor.i18n.conversation.templates.box_order.invoice_attaches" to "Anbei findest Du die Rechnung für Deine Bestellung.",
      "com.dorbenor.i18n.conversation.templates.box_order.free_order" to "Diese Bestellung ist für Dich kostenlos.",
      "com.dorbenor.i18n.conversation.templates.box_order.shipping_estimate" to "Deine Bestellung wird bald verschickt (sofern auf Lager), wir benachrichtigen Dich nochmal separat wenn wir sie verschickt haben.",
      "com.dorbenor.i18n.conversation.templates.box_order.shipping_notification" to "Gute Nachrichten! Deine Bestellung wurde so eben verschickt! Wir haben sie heute an ${Variables.wrap("shippingVendor")} übergeben.",
      "com.dorbenor.i18n.conversation.templates.box_order.shipping_status" to "Du kannst den Sendungs-Status bei ${Variables.wrap("shippingVendor")} hier verfolgen: ${Variables.wrap("shippingLink")}",
      "com.dorbenor.i18n.conversation.templates.box_order.self_pickup_notification" to "Gute Nachrichten! Deine Bestellung ist abholbereit! Du kannst sie Montag bis Freitag 9-16 Uhr bei uns abholen. Unsere Adresse ist Beispielweg 1, 12345 Beispielstadt",
      "com.dorbenor.i18n.conversation.templates.box_order.refund_requested" to "Schade, dass Dich die dorbenorBox nicht überzeugen konnte. Wir haben Deinen Stornierungswunsch erhalten und bearbeiten den Vorgang innerhalb der nächsten Werktage.\n" +
      "Wir benachrichtigen Dich erneut, sobald wir den Betrag erstattet haben.",
      "com.dorbenor.i18n.conversation.templates.box_order.refund" to "Wir sind Deinem Wunsch nachgekommen. Deine Bestellung wurde storniert und der Betrag erstattet.\n" +
      "Bitte hab Verständnis, dass es je nach Zahlungsmethode einige Werktage dauern kann, bis der Betrag Deinem Konto gutgeschrieben wird.",
      "com.dorbenor.i18n.conversation.templates.box_order.improvements" to "Falls Du Ideen hast, was wir bei Deiner nächsten Bestellung besser machen können, schreib uns gerne eine Nachricht an support@mail.example.",

      "{javax.validation.constraints.NotNull.message}" to "Muss ausgefüllt sein",
      "{javax.validation.constraints.AssertTrue.dynattrtmp.message}" to "Muss akzeptiert werden",
      "{javax.validation.constraints.AssertFalse.dynattrtmp.message}" to "Muss abgelehnt werden",
      "{com.dorbenor.core.shared.validation.constraints.ForbiddenWeekdays.message}" to "Nur ${Variables.wrap("allowedDays")} ist erlaubt",
      "{javax.validation.constraints.IBAN.dynattrtmp.message}" to "Keine gültige IBAN",
      "{javax.validation.constraints.IBAN.dynattrtmp.nospaces.message}" to "Darf keine Leerzeichen enthalten",
      "{javax.validation.constraints.Max.dynattrtmp.message}" to "Wert zu hoch",
      "{javax.validation.constraints.Min.dynattrtmp.message}" to "Wert zu niedrig",
      "{com.dorbenor.core.shared.validation.constraints.RelativeDateMax.message}" to "Zu spätes Datum",
      "{com.dorbenor.core.shared.validation.constraints.RelativeDateMin.message}" to "Zu frühes Datum",
      "{com.dorbenor.core.shared.validation.constraints.NotNullList.message}" to "Keine null-Elemente erlaubt",
      "{com.dorbenor.core.server.validation.constraints.OnlyUniqueObjects.message}" to "Keine Duplikate erlaubt",
      "{javax.validation.constraints.Pattern.message}" to "Entspricht nicht dem erlaubten Muster",
      "{javax.validation.constraints.Size.dynattrtmp.message}" to "Die Länge liegt außerhalb des erlaubten Bereichs",
      "{com.dorbenor.core.shared.validation.ValidValues.dynattrtmp.message}" to "Der Wert ist nicht in der erlaubten Menge",

      PartnerI18nKeys.Verification.INVITE_TITLE to "Freischaltung",
      PartnerI18nKeys.Verification.INVITE_TASK_TITLE to "Freischaltcode eingeben",
      PartnerI18nKeys.Verification.INVITE_TASK_CODESTEP_TITLE to "Freischaltcode eingeben",
      PartnerI18nKeys.Verification.INVITE_TASK_CODESTEP_DESCRIPTION to "Geben Sie hier Ihren 4-stelligen Freischaltcode ein.",
      PartnerI18nKeys.Verification.CODE_DESCRIPTION to "Freischaltcode",
      PartnerI18nKeys.Verification.CODE_HELP to "",
      PartnerI18nKeys.Verification.CONNECTED_MESSAGE to "Sie haben Ihren Freischaltcode eingegeben und haben nun Zugriff auf alle zugehörigen Funktionen.",
      PartnerI18nKeys.Verification.INVITE_TASK_SUBMIT to "Aktivierungscode erfolgreich eingegeben.",
      PartnerI18nKeys.Verification.INVITE_TASK_THANKYOU to "Sie haben Ihren Freischaltcode eingegeben und haben nun Zugriff auf alle zugehörigen Funktionen.",
      PartnerI18nKeys.Verification.CODE_SMS to "Ihr Freischaltcode lautet: ${Variables.wrap("code")}",
      PartnerI18nKeys.Verification.INTRO_MESSAGE to "Herzlich Willkommen {{receiverName}}. Um die zugehörigen Funktionen nutzen zu können, müssen Sie erst den Freischaltcode eingeben.",
      PartnerI18nKeys.Verification.CODE_FAIL to "Der Aktivierungscode stimmt nicht überein!",
      PartnerI18nKeys.Postbox.CODE_FAIL to "Der Aktivierungscode stimmt nicht überein!",
      "com.dorbenor.i18n.concatenator.or" to "oder",
      "com.dorbenor.i18n.concatenator.to" to "bis",
      PartnerI18nKeys.Conversation.Task.AutomaticResponse.DECISION_ACCEPTED to "Vielen Dank, dass Sie sich für eine Option entschieden haben. Sie werden hier über weitere Schritte informiert.",
      PartnerI18nKeys.Conversation.Task.AutomaticResponse.DECISION_DECLINED to "Anscheinend war keine geeignete Option für Sie dabei. Sie werden hier informiert sobald neue Optionen verfügbar sind.",
      "com.dorbenor.i18n.sms.ident_link" to "Hallo lieber Kunde, über den folgenden Link kann die Identifizierung mit der Nect App gestartet werden: ",
      "com.dorbenor.i18n.date.separator.complete_date" to ".",
      "com.dorbenor.i18n.date.separator.only_day_month" to ". ",
      SupportedCountries.GERMANY.i18nKey to "Deutschland",
      SupportedCountries.UK.i18nKey to "Vereinigtes Königreich",
      SupportedCountries.AUSTRIA.i18nKey to "Österreich",
      SupportedCountries.SWEDEN.i18nKey to "Sweden",
      SupportedCountries.SWITZERLAND.i18nKey to "Schweiz",
      SupportedCountries.US.i18nKey to "Vereinigte Staaten",
      SupportedCountries.BE.i18nKey to "Belgien",
      SupportedCountries.NL.i18nKey to "Niederlande",
      SupportedCountries.IT.i18nKey to "Italien",
      SupportedCountries.LU.i18nKey to "Luxemburg",
      SupportedCountries.JAPAN.i18nKey to "Japan",
      SupportedCountries.SPAIN.i18nKey to "Spanien",
      SupportedCountries.REST.i18nKey to "Anderes Land",
      "com.dorbenor.i18n.html.task-summary.footer.page" to "Seite",
      "com.dorbenor.i18n.html.signature.clear-button" to "Löschen",
      "com.dorbenor.i18n.html.signature.submit-button" to "Unterschrift abschicken",
      "com.dorbenor.i18n.html.signature.error.no-signature" to "Bitte geben Sie Ihre Unterschrift vor dem Absenden ein",
      "com.dorbenor.i18n.html.signature.task-name-prefix" to "Unterschrift",
      "com.dorbenor.i18n.html.signature.task-done-message" to "\"{{taskTitle}}\" erledigt",
    )
  }

}

/**
 * File-private extension that returns a DynamicType's key. The companion tables use it to turn
 * schema members such as AddressSchema.CITY or AmountSchema.VALUE into map keys, either on their
 * own or inside a dotted prefix like ...dynattr.schemas.address. The star projection lets it
 * accept a DynamicType of any type argument. Being private to this file, it cannot be called from
 * other files.
 */
private fun DynamicType<*>.getKey(): String = key
