/*
 * Groups ten data access objects, each typed to one DTO, into a single value handed to the
 * instance maker. The DI setup thus gets storage for contacts, companies, documents and the rest
 * through one argument. All fields are read-only references fixed at construction.
 */
package io.dorbenor.shared.lifecycle.modules

import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.DorbenorBoxDTO
import io.dorbenor.shared.domain.dtos.ReminderApiDTO
import io.dorbenor.shared.domain.dtos.SettingApiDTO
import io.dorbenor.shared.domain.dtos.TagApiDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO
import io.dorbenor.shared.storage.DAO

/**
 * settingDAO uses a star projection, so one DAO holds SettingApiDTO values of any type argument,
 * and reads through it see that argument as unknown.
 */
class DaoModule(
    val contactDAO: DAO<ContactApiDTO>,
    val companyDAO: DAO<CompanyApiDTO>,
    val documentDAO: DAO<DocumentApiDTO>,
    val conversationDAO: DAO<ConversationDTO>,
    val dorbenorBoxDAO: DAO<DorbenorBoxDTO>,
    val foreignAccountDAO: DAO<ForeignAccountDTO>,
    val tagDAO: DAO<TagApiDTO>,
    val reminderDAO: DAO<ReminderApiDTO>,
    val companyConnectionSettingDAO: DAO<CompanyConnectionSettingDTO>,
    val settingDAO: DAO<SettingApiDTO<*>>
)
