/*
 * Holds the fixed id, logo and name of an action plus mutable description, disabled, promoted and
 * priority settings.
 */
package io.dorbenor.shared.domain.dtos.document

import io.dorbenor.shared.ui.Logo

public abstract class DynamicActionBase(public val id: String, public val logo: Logo, public val name: String) {
    public var description: String? = null
    public var isDisabled: Boolean = false
    public var isPromoted: Boolean = false
    public var priority: Int = 0
}
