/*
 * Builds a conversation from a ConversationTemplateDTO on top of ConversationAsyncBuilder.
 * Construction throws a NullPointerException when the template has no conversation settings or no
 * title. buildAsync copies the template's settings into the builder and, when a shown-as company
 * is set, first adds the participant for the current company and then switches the company. After
 * that step completes, messages without a sender get the company id, and building continues in the
 * parent class.
 */
package io.dorbenor.shared.utils

import com.soywiz.klock.DateTime

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationSource
import io.dorbenor.shared.domain.dtos.communication.ConversationTemplateDTO
import io.dorbenor.shared.domain.dtos.communication.ThinkOwlSettings
import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.storage.StorageService

class ConversationFromTemplateBuilder(private val template: ConversationTemplateDTO, service: ConversationHelperAsyncService, conversationStorage: StorageService<ConversationDTO>) : ConversationAsyncBuilder(template.conversationSettings!!.title!!, service, conversationStorage) {


    /**
     * Runs at construction, so a later setConversationSource call replaces ACTION.
     */
    init {
        setConversationSource(ConversationSource.ACTION)
    }

    private var shownAsCompanyId: String? = null

    fun setShownAsCompanyId(shownAsCompanyId: String?) = apply {
        this.shownAsCompanyId = shownAsCompanyId
    }

    override fun buildAsync(): Operation<ConversationDTO> {
        val dto = template.conversationSettings!!
        // The template's company applies only when the caller has not chosen one.
        if (this.companyId == null && dto.companyId != null) {
            this.withCompany(dto.companyId!!)
        }
        dto.kind?.let { this.setKind(it) }
        // This changes the template's own message objects, and those same objects are then added
        // to the builder.
        dto.messages.forEach { message ->
            // always re-create ids and timestamp
            message.id = MyObjectId.get().toString()
            message.timestamp = DateTime.now()
        }
        this.addMessages(dto.messages)
        this.setAllowedSecondAuthFactors(dto.allowedSecondAuthFactors)
        dto.defaultAdditionalPermissions?.let {
            this.setDefaultAdditionalPermissions(it)
        }
        this.setExpirationInformationDTO(dto.expirationInformation)
        this.setLogoId(dto.logoId)
        val templateThinkOwlSettings = dto.thinkOwlSettings
        // With no template settings, settings are created only when the conversation settings
        // carry a non-empty process key. Template settings without a key receive the key from the
        // conversation settings; this mutates the template's object, and the key may still be
        // null. Template settings that have a key are used unchanged.
        val thinkOwlSettings: ThinkOwlSettings? = when {
            templateThinkOwlSettings == null -> {
                if (!dto.businessProcessKey.isNullOrEmpty()) {
                    ThinkOwlSettings().apply { businessProcessKey = dto.businessProcessKey }
                } else {
                    null
                }
            }
            templateThinkOwlSettings.businessProcessKey.isNullOrEmpty() -> {
                templateThinkOwlSettings.apply { businessProcessKey = dto.businessProcessKey }
            }
            else -> templateThinkOwlSettings
        }
        thinkOwlSettings?.let { this.setThinkOwlSettings(it) }
        this.markAllAsRead()
        this.setCompanySettingId(template.companySettingId)
        this.setOnboardingVersion(template.onboardingVersion)
        val companyOp = mutableListOf<Operation<Unit>>()
        // The participant for the current company is added before the company switches to the
        // shown-as id; a null lookup result adds nobody.
        shownAsCompanyId.takeIf { !it.isNullOrEmpty() }?.let {
            companyOp += (this.companyId?.let { companyId ->
                this.service.getCompanyParticipant(companyId) as Operation<Participant?>
            } ?: Operations.nothing<Participant?>()).map {
                it?.let { this.addParticipant(it) }
                this.withCompany(shownAsCompanyId!!)
                Unit
            }
        }
        // The list is empty when no shown-as id is set. The sender fallback uses the company id in
        // effect after the switch and covers every builder message, not only the template's.
        return Operations.combineAllBlocking(companyOp).flatMap {
            messages.forEach {
                if (it.senderId == null) {
                    it.senderId = this.companyId
                }
            }
            super.buildAsync()
        }

    }
}
