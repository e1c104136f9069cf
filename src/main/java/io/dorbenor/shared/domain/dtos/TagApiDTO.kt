/*
 * Holds a serializable tag with an optional name, color code, last-added time and document count,
 * takes its id from BaseDTO, and renders all five values as text through ObjectStringBuilder.
 */
package io.dorbenor.shared.domain.dtos

import com.soywiz.klock.DateTime
import io.dorbenor.shared.serialization.DateTimeSerializer
import io.dorbenor.shared.utils.ObjectStringBuilder
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a tag may be decoded from partial data.
 */
@Serializable
data class TagApiDTO(
    var name: String? = null,

    var colorCode: String? = null,

    @Serializable(with = DateTimeSerializer::class)
    var lastAdded: DateTime? = null,

    var documentCounter: Int? = null
) : BaseDTO() {
    /**
     * Overridden because a data class toString covers only constructor properties and would leave
     * out the inherited id.
     */
    override fun toString(): String {
        return ObjectStringBuilder(TagApiDTO::class.simpleName!!)
            .add(this::id)
            .add(this::name)
            .add(this::colorCode)
            .add(this::lastAdded)
            .add(this::documentCounter)
            .toString()
    }
}
