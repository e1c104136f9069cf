/*
 * Base class for template options identified by one or more names; construction fails with an
 * exception if the name collection is empty.
 */
package io.dorbenor.dynamicAttributes.shared.templateOptions

public abstract class NamedOption(final override val names: Collection<String>) : TemplateOption {
    public constructor(name: String) : this(setOf(name))

    init {
        require(names.isNotEmpty()) {
            "A template option needs at least one option name!"
        }
    }

    /**
     * The first element acts as the primary name.
     */
    override val name: String get() = names.first()
}
