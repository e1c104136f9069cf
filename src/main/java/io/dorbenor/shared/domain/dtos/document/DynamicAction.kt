/*
 * Describes a dynamic document action. On top of the base identity and flags, it carries a
 * last-usage time, string parameters set by key, conditions, and a tracking event name with
 * properties. These default to the dynamic-action-clicked event with no properties.
 */
package io.dorbenor.shared.domain.dtos.document

import com.soywiz.klock.DateTime

import io.dorbenor.shared.ui.Logo
import io.dorbenor.shared.utils.ObjectStringBuilder
import io.dorbenor.tracking.MixpanelEventKey
import io.dorbenor.tracking.MixpanelKeys

public class DynamicAction(id: String, logo: Logo, name: String) : DynamicActionBase(id, logo, name) {
    public var lastUsage: DateTime? = null

    private val params = mutableMapOf<String, String>()

    /**
     * Returns a copy made by toMap, so callers cannot change the stored parameters through it;
     * writes go through set.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    public val parameters: Map<String, String>
        get() = params.toMap()

    @Suppress("unused")
    public fun setParameter(parameter: String, value: String) {
        set(parameter, value)
    }

    public operator fun set(parameter: String, value: String) {
        params[parameter] = value
    }

    public var conditions: List<DynamicActionCondition> = emptyList()
    public var trackEventName: MixpanelEventKey = MixpanelKeys.Client.DOCUMENT_DYNAMIC_ACTION_CLICKED
    public var trackEventProperties: Map<String, String> = emptyMap()

    /**
     * Only id, name, description and parameters appear in the text.
     */
    override fun toString(): String =
            ObjectStringBuilder<DynamicAction>(DynamicAction::class.simpleName!!)
                    .add(this::id)
                    .add(this::name)
                    .add(this::description)
                    .add(this::parameters)
                    .toString()
}
