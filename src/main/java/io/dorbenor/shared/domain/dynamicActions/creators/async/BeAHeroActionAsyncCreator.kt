/*
 * Offers a "send to Dorbenor" action that opens a deep link for the document. It is shown only
 * when the be-a-hero option is on and the document is CLASSIFIED, has no be-a-hero conversation id
 * and is not flagged as shared already. The answer is always an already completed operation. The
 * action's priority rises when auto-processing suggested a review or re-upload and the document
 * also lacks key data.
 */
package io.dorbenor.shared.domain.dynamicActions.creators.async

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.configuration.functions.FunctionOptions
import io.dorbenor.shared.deeplinks.dorbenor.DorbenorDeepLinkBuilder
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.document.DynamicAction
import io.dorbenor.shared.domain.dynamicActions.DynamicActionCreatorType
import io.dorbenor.shared.domain.dynamicActions.DynamicActionPool
import io.dorbenor.shared.enums.AutoProcessingStatus
import io.dorbenor.shared.enums.DocumentAction
import io.dorbenor.shared.enums.PublicDocumentStatus
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.ui.StaticLogo
import io.dorbenor.tracking.MixpanelKeys

class BeAHeroActionAsyncCreator(
    private val i18NHelper: I18NHelper,
    private val configProvider: ApplicationConfigProvider,
) : PermissionRespectingActionCreator() {
    override val creatorType = DynamicActionCreatorType.BE_A_HERO_ACTION_ASYNC_CREATOR

    override val dependencies = setOf<DynamicActionCreatorType>()

    /**
     * Both SHARE and EDIT are listed as the actions this creator requires.
     */
    override val requiredActions = listOf(DocumentAction.SHARE, DocumentAction.EDIT)

    override fun createDynamicActions(
        document: DocumentApiDTO,
        dynamicActionPool: DynamicActionPool
    ): Operation<List<DynamicAction>> {
        return if (configProvider.getOption(FunctionOptions.Document.DynamicActions.BE_A_HERO) && document.isShareableWithBeAHero()) {
            Operations.just(listOf(createBeAHeroAction(document)))
        } else {
            Operations.just(emptyList())
        }
    }

    fun createBeAHeroAction(document: DocumentApiDTO): DynamicAction {
        val deepLink = DorbenorDeepLinkBuilder
            .create()
            .documents()
            .forDocument(document.id)
            .sendToDorbenor()
            .build()

        // A null documentInformation gives null, which is not in BAD_STATUS, so isBadStatus is
        // false.
        val isBadStatus = document.documentInformation?.autoProcessingStatus in BAD_STATUS
        // Complete means at least one of sender or receiver is known, plus an issue date. For
        // example, sender null, receiver "r1" and an issue date present gives complete, so the
        // priority is 40.
        val isComplete = !(document.senderId == null && document.receiverId == null) && document.issueDate != null

        //description + logo
        val logo = StaticLogo(
            "logo.beAHero", backgroundColor = configProvider.getOption(
                FunctionOptions.Document.DynamicActions.BE_A_HERO_COLOR
            )
        )
        val description = i18NHelper.getValue("com.dorbenor.i18n.action.beAHero")

        return DynamicAction("action.openDeepLink", logo, description).apply {
            set("deepLink", deepLink.toString())
            // higher priority when processing needs review and key data is missing
            priority = if (isBadStatus && !isComplete) {
                // Example: status reviewSuggested with no issue date gives a bad status and an
                // incomplete document, so the priority is 90.
                90
            } else {
                40
            }
            trackEventProperties = mapOf(
                MixpanelKeys.Client.DYNAMIC_ACTION_TYPE.key to "send-to-dorbenor"
            )
        }
    }

    /**
     * All three must hold. A CLASSIFIED document with a conversation id already set is excluded,
     * and so is one whose shared flag is true.
     */
    fun DocumentApiDTO.isShareableWithBeAHero(): Boolean {
        return this.documentInformation.status == PublicDocumentStatus.CLASSIFIED && attributes.get(
            DocumentAttributes.GeneralDynamicProperties.CONVERSATION_ID_BE_A_HERO
        ) == null && !attributes.getAsBoolean(DocumentAttributes.GeneralDynamicProperties.SHARED_WITH_BE_A_HERO)
    }

    companion object {
        /**
         * The auto-processing statuses that can raise the action's priority.
         */
        val BAD_STATUS = setOf(AutoProcessingStatus.reviewSuggested, AutoProcessingStatus.reUploadSuggested)
    }
}
