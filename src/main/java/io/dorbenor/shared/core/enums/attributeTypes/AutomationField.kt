/*
 * Names the Automation properties that act as entity fields. Each entry gets its serverPath from
 * the matching Kotlin property's name through the private secondary constructor.
 */
package io.dorbenor.shared.core.enums.attributeTypes

import io.dorbenor.shared.domain.automations.Automation
import io.dorbenor.shared.storage.query.EntityField
import kotlinx.serialization.Serializable
import kotlin.reflect.KProperty1

@Serializable
enum class AutomationField(
    override val serverPath: String,
) : EntityField {
    Title(Automation::title),
    Active(Automation::active),
    Trigger(Automation::trigger),
    Conditions(Automation::conditions),
    Actions(Automation::actions),
    ;

    /**
     * Reading KProperty1.name keeps the path tied to the property itself, so Title resolves to
     * "title" and follows any rename of Automation::title.
     */
    private constructor(field: KProperty1<out Automation, *>) : this(field.name)
}
