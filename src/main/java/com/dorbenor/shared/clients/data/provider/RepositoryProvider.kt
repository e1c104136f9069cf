/*
 * Builds repositories for the given realm, choosing the concrete type from a class token. There
 * are two lookup tables: one keyed on DTO classes and one keyed on stored realm model classes.
 * Each call constructs a new repository, and nothing is cached between calls. Conversation
 * repositories also read the team info provider from AppInstance.instance, so that instance must
 * be ready before either lookup is asked for a conversation type. Any class not listed ends in
 * UnsupportedOperationException.
 */
package com.dorbenor.shared.clients.data.provider

import com.dorbenor.shared.clients.data.model.account.ForeignAccount
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.CompanyConnectionSetting
import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.conversation.MetaConversationInformation
import com.dorbenor.shared.clients.data.model.conversation.Participant
import com.dorbenor.shared.clients.data.model.conversation.message.Message
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.DocumentType
import com.dorbenor.shared.clients.data.model.document.Page
import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.data.model.document.Schema
import com.dorbenor.shared.clients.data.model.document.Tag
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.data.model.misc.Setting
import com.dorbenor.shared.clients.data.repository.DTOEntityRepository
import com.dorbenor.shared.clients.data.repository.EntityRepository
import com.dorbenor.shared.clients.data.repository.account.AccountStatusRepository
import com.dorbenor.shared.clients.data.repository.account.FeatureLicenseRepository
import com.dorbenor.shared.clients.data.repository.account.ForeignAccountRepository
import com.dorbenor.shared.clients.data.repository.company.CompanyConnectionSettingRepository
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.data.repository.company.ContactRepository
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository
import com.dorbenor.shared.clients.data.repository.conversation.MetaConversationInfoRepository
import com.dorbenor.shared.clients.data.repository.conversation.ParticipantRepository
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.data.repository.document.DocumentTypeRepository
import com.dorbenor.shared.clients.data.repository.document.PageRepository
import com.dorbenor.shared.clients.data.repository.document.ReminderRepository
import com.dorbenor.shared.clients.data.repository.document.SchemaRepository
import com.dorbenor.shared.clients.data.repository.document.TagRepository
import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository
import com.dorbenor.shared.clients.data.repository.misc.SettingRepository
import com.dorbenor.shared.clients.helpers.isSubclassOf
import com.dorbenor.shared.clients.lifecycle.AppInstance

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO
import io.dorbenor.shared.domain.dtos.AccountStatusDTO
import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.DocumentTypeApiDTO
import io.dorbenor.shared.domain.dtos.DorbenorBoxDTO
import io.dorbenor.shared.domain.dtos.PageApiDTO
import io.dorbenor.shared.domain.dtos.ReminderApiDTO
import io.dorbenor.shared.domain.dtos.SettingApiDTO
import io.dorbenor.shared.domain.dtos.TagApiDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO
import io.dorbenor.shared.domain.limit.FeatureLicense
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass

object RepositoryProvider {
    /**
     * Matching is by exact class equality, so a subclass of a listed DTO falls through to the
     * exception; for example, TagApiDTO::class yields TagRepository(realm).
     */
    fun <DTO : BaseDTO> getDTORepository(dtoClass: KClass<DTO>, realm: TypedRealm): DTOEntityRepository<DTO, *> {
        val repository = when (dtoClass) {
            DocumentApiDTO::class -> DocumentRepository(realm)
            PageApiDTO::class -> PageRepository(realm)
            ReminderApiDTO::class -> ReminderRepository(realm)
            TagApiDTO::class -> TagRepository(realm)
            DorbenorBoxDTO::class -> DorbenorBoxRepository(realm)
            DocumentTypeApiDTO::class -> DocumentTypeRepository(realm)
            AccountStatusDTO::class -> AccountStatusRepository(realm)
            DocumentTypeSchemeDTO::class -> SchemaRepository(realm)
            ContactApiDTO::class -> ContactRepository(realm)
            CompanyApiDTO::class -> CompanyRepository(realm)
            SettingApiDTO::class -> SettingRepository(realm)
            // This FeatureLicense is the domain DTO from the limit package, not the realm model of
            // the same simple name that getEntityRepository uses.
            FeatureLicense::class -> FeatureLicenseRepository(realm)
            ConversationDTO::class -> ConversationRepository(
                realm,
                AppInstance.instance.teamInfoProvider
            )
            ForeignAccountDTO::class -> ForeignAccountRepository(realm)
            CompanyConnectionSettingDTO::class -> CompanyConnectionSettingRepository(realm)
            else -> throw UnsupportedOperationException("could not build repo for $dtoClass")
        }
        // Generic arguments are erased, so this cast does not check DTO against the repository
        // built. A branch that paired a DTO class with the wrong repository would only fail where
        // the repository is used.
        return repository as DTOEntityRepository<DTO, *>
    }

    /**
     * The result is typed EntityRepository<*>, so callers get no typed link back to TD and must
     * narrow it themselves.
     */
    fun <TD : RealmObject> getEntityRepository(type: KClass<TD>, realm: TypedRealm): EntityRepository<*> {
        return when {
            // Message is matched with a subclass test rather than equality, and it is checked
            // first, so every Message subtype goes to MessageRepositoryProvider and never reaches
            // the equality branches. A null from that provider is turned into an exception.
            type.isSubclassOf(Message::class) -> {
                // This cast is unchecked and is justified only by the isSubclassOf test guarding
                // this branch.
                MessageRepositoryProvider(realm).getByType(type as KClass<Message<*>>)
                    ?: throw UnsupportedOperationException("Could not create message repo for $type")
            }

            type == Contact::class -> ContactRepository(realm)
            type == Company::class -> CompanyRepository(realm)
            type == CompanyConnectionSetting::class -> CompanyConnectionSettingRepository(realm)
            type == Setting::class -> SettingRepository(realm)
            type == ForeignAccount::class -> ForeignAccountRepository(realm)
            // The realm model is fully qualified here because the simple name FeatureLicense is
            // taken by the imported domain type.
            type == com.dorbenor.shared.clients.data.model.misc.FeatureLicense::class -> FeatureLicenseRepository(realm)
            // Participant, MetaConversationInformation and Message repositories can be reached
            // only from this lookup, and AccountStatusRepository only from getDTORepository. All
            // the other repositories are reachable from both.
            type == Participant::class -> ParticipantRepository(realm)
            type == MetaConversationInformation::class -> MetaConversationInfoRepository(realm)
            // The construction matches the conversation branch of getDTORepository, so it has the
            // same dependency on AppInstance being initialised.
            type == Conversation::class -> ConversationRepository(realm, AppInstance.instance.teamInfoProvider)
            type == Tag::class -> TagRepository(realm)
            type == Document::class -> DocumentRepository(realm)
            type == DocumentType::class -> DocumentTypeRepository(realm)
            type == Page::class -> PageRepository(realm)
            type == Reminder::class -> ReminderRepository(realm)
            type == Schema::class -> SchemaRepository(realm)
            type == DorbenorBox::class -> DorbenorBoxRepository(realm)
            else -> throw UnsupportedOperationException("Could not create repo for $type")
        }
    }
}
