/*
 * Assembles an InviteInfo from an optional company connection setting and one of two invitation
 * kinds. A caller must first call withActionInvite or withConversationInvite. These fill the
 * lateinit title, description and submit-text fields and set the TAN and terms flags. build then
 * reads those fields together with the computed tosLabel, tosDesc and headerLogo getters, which
 * query the same setting helper in the user's language. Setting texts passed through emptyToNull
 * fall back to string resources or invitation data.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.domain.dtos.action.ActionInvitationInformationDTO
import io.dorbenor.shared.domain.dtos.communication.InvitationInformationDTO
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingAttributes
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingHelper
import io.dorbenor.shared.i18n.PartnerI18nKeys.Conversation.Action
import io.dorbenor.shared.i18n.PartnerI18nKeys.Conversation.Landing
import io.dorbenor.shared.i18n.PartnerI18nKeys.Conversation.Pin
import io.dorbenor.shared.i18n.PartnerI18nKeys.Conversation.Signup
import io.dorbenor.shared.i18n.PartnerI18nKeys.Conversation.TOS
import io.dorbenor.shared.i18n.UserLanguageProvider
import io.dorbenor.shared.utils.extensions.emptyToNull

class InviteInfoDisplayBuilder(private val setting: CompanyConnectionSettingDTO?, languageProvider: UserLanguageProvider) {
    private val settingHelper: CompanyConnectionSettingHelper? = setting?.ask
    private val language: String = languageProvider.userLanguage.langTag
    val tosLabel: Pair<String, String>?
        get() = if (tosAllowed) {
            val label: String? =
                settingHelper?.getI18nTextOrDefault(TOS.LABEL, language).emptyToNull()
            if (label.isNullOrEmpty()) {
                StringResourceHelper.getString(SharedKeys.key_privacy_policy).let { privacyPolicy ->
                    Pair(StringResourceHelper.getFormatted(
                        SharedKeys.key_accept_terms,
                        privacyPolicy
                    ), privacyPolicy)
                }
            } else {
                Pair(
                    label.replaceFirst("<a>", "").replaceFirst("</a>",""),
                    label.substringAfter("<a>").substringBefore("</a>")
                )
            }
        } else
            null
    /**
     * Null when terms are not allowed, when there is no setting, or when the description text is
     * empty.
     */
    val tosDesc: String?
        get() = if (tosAllowed)
            (settingHelper?.getI18nTextOrDefault(TOS.DESCRIPTION, language)).emptyToNull()
        else
            null
    /**
     * Only a header style exactly equal to "color" gives (true, null). Any other or missing style
     * gives (false, the hero image text for the language, or null).
     */
    val headerLogo: Pair<Boolean, String?> get() {
        val style = setting?.get(CompanyConnectionSettingAttributes.Onboarding.HEADER_STYLE)
        return if (style == "color")
            Pair(true, null)
        else
            Pair(false, settingHelper?.getI18nTextOrDefault(
                Landing.HERO_IMG,
                language
            ).emptyToNull())
    }
    /**
     * The three default getters return null without a setting or for empty text; outside old
     * handling, the with methods try them first.
     */
    val defaultSubmitText: String?
        get() = settingHelper?.getI18nTextOrDefault(Landing.Buttons.CONTINUE_WITHOUT_ACCOUNT, language).emptyToNull()

    val defaultTitle: String?
        get() = settingHelper?.getI18nTextOrDefault(Signup.HEADER, language).emptyToNull()

    val defaultDesc: String?
        get() = settingHelper?.getI18nTextOrDefault(Signup.DESCRIPTION, language).emptyToNull()

    /**
     * Set only by the with methods; calling build before either one throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var desc: String
    private lateinit var title: String
    private var tanDesc: String? = null
    private lateinit var submitButtonText: String
    /**
     * Both stay false until a with method runs; tosAllowed also gates the tosLabel and tosDesc
     * getters.
     */
    private var tosAllowed: Boolean = false
    private var tanAllowed: Boolean = false

    /**
     * Action invites never require a TAN. With old handling, title and description come from the
     * Action keys; otherwise they come from the signup defaults. Either path falls back to the
     * invitation title and the without-TAN message. Submit text ignores old handling.
     */
    fun withActionInvite(invitationInfo: ActionInvitationInformationDTO): InviteInfoDisplayBuilder {
        this.tanAllowed = false
        this.tosAllowed = invitationInfo.inviteWithToS
        // The comparison with true treats a missing setting the same as false.
        this.title = if (setting?.useOldHandling == true)
            settingHelper?.getI18nTextOrDefault(Action.HEADER, language).emptyToNull()
                ?: invitationInfo.title
        else
            defaultTitle ?: invitationInfo.title
        this.desc =
            if (setting?.useOldHandling == true)
                settingHelper?.getI18nTextOrDefault(Action.TEXT, language).emptyToNull()
                    ?: StringResourceHelper.getString(SharedKeys.key_conv_invitation_msg_without_tan)
            else
                defaultDesc ?: StringResourceHelper.getString(SharedKeys.key_conv_invitation_msg_without_tan)
        this.submitButtonText = defaultSubmitText ?: StringResourceHelper.getString(SharedKeys.key_continue)
        return this
    }

    /**
     * tanAllowed mirrors passwordRequired. Old handling switches the title and the submit text to
     * Pin keys, while the description always uses the signup default or the without-TAN message.
     */
    fun withConversationInvite(invitationInfo: InvitationInformationDTO): InviteInfoDisplayBuilder {
        this.tanAllowed = invitationInfo.passwordRequired
        this.tosAllowed = invitationInfo.inviteWithToS
        this.title = if (setting?.useOldHandling == true)
            settingHelper?.getI18nTextOrDefault(Pin.HEADER, language).emptyToNull()
                ?: invitationInfo.title
        else
            defaultTitle ?: invitationInfo.title
        this.desc = defaultDesc ?: StringResourceHelper.getString(SharedKeys.key_conv_invitation_msg_without_tan)
        // With a password required, {{phoneNumber}} in the Pin text is replaced by the ending, so
        // "Sent to {{phoneNumber}}" with "1234" gives "Sent to 1234". A null ending inserts
        // nothing. With no setting text, the with-TAN resource is formatted with the ending.
        this.tanDesc =
            if (invitationInfo.passwordRequired) {
                (settingHelper?.getI18nTextOrDefault(
                    Pin.DESCRIPTION,
                    language
                ).emptyToNull()
                    ?.replace("{{phoneNumber}}", invitationInfo.endOfPhoneNumber ?: "")
                    ?: StringResourceHelper.getFormatted(
                        SharedKeys.key_conv_invitation_msg_with_tan,
                        invitationInfo.endOfPhoneNumber ?: ""
                    ))
            } else null
        this.submitButtonText = if (setting?.useOldHandling == true)
            settingHelper?.getI18nTextOrDefault(Pin.BUTTON, language).emptyToNull()
                ?: StringResourceHelper.getString(SharedKeys.key_continue)
        else
            defaultSubmitText ?: StringResourceHelper.getString(SharedKeys.key_continue)
        return this
    }

    /**
     * The tosDesc, tosLabel and headerLogo getters are evaluated here, so they reflect tosAllowed
     * as last set.
     */
    fun build() = InviteInfo(
        title = this.title,
        desc = this.desc,
        tanDesc = this.tanDesc,
        tosDesc = tosDesc,
        tosLabel = tosLabel,
        submitText = this.submitButtonText,
        tanAllowed = tanAllowed,
        tosAllowed = tosAllowed,
        headerLogo = headerLogo
    )
}
