package com.dorbenor.android.entities.collections.searchfilter

import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import java.io.Serializable

abstract class DocumentFilterCriteria(var filter: DocumentFilter?) : Serializable {

    /**
     * A null filter means inactive. Subclasses narrow this further, and they cast filter only
     * after this holds.
     */
    open val isActive: Boolean
        get() = filter != null

    abstract val title: String

    abstract val iconRes: Int?

    open fun badgeCount(): Int {
        return 0
    }

    // Criteria of the same class count as equal, whatever filter they hold
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other != null && this::class == other::class) return true
        return super.equals(other)
    }

    override fun hashCode(): Int {
        // Criteria of the same class hash alike, whatever filter they hold.
        return this::class.hashCode()
    }
}
