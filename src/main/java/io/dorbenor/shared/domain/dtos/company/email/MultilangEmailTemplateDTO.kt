/*
 * Serializable template record holding per-language email entries, a default language, flags and
 * an ordered tag set whose first element doubles as the group.
 */
package io.dorbenor.shared.domain.dtos.company.email

import io.dorbenor.core.shared.enums.Language
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.domain.dtos.BaseDTO
import kotlinx.serialization.Serializable

@Serializable
class MultilangEmailTemplateDTO : BaseDTO() {

    /**
     * Every assigned set is copied into a LinkedHashSet so tag order, and thus the group, is kept;
     * reading group on empty tags throws.
     */
    var tags: Set<String> = LinkedHashSet()
        set(value) { field = LinkedHashSet(value) }

    // The group is stored as the first tag
    var group: String
        get() = tags.first()
        set(group) {
            // Prepends the group, and LinkedHashSet keeps only the first copy, so tags {a,b} with
            // group b become {b,a}.
            tags = LinkedHashSet(tags.toMutableList().apply { add(0, group) })
        }

    var templateId: String = MyObjectId.get().toString()
    var defaultLanguage: Language = Language.DEFAULT_LANGUAGE
    var emailId: String? = null
    var emailTemplates: Map<Language, LanguageEmailEntryDTO> = LinkedHashMap()
    var publicTemplate: Boolean = false
    var readOnly: Boolean = false

    val externalId: String?
        get() = templateId
}
