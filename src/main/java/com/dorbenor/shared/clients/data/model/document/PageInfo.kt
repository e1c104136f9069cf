/*
 * Immutable page record whose equality, hashing and text form all use id, path and editRotation.
 */
package com.dorbenor.shared.clients.data.model.document

class PageInfo (
    val id: String,
    val path: String,
    val editRotation: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PageInfo) return false
        if (id != other.id) return false
        if (path != other.path) return false
        return editRotation == other.editRotation
    }

    /**
     * Mixes the fields with factor 31 and wraps on overflow: id hash 1, path hash 2 and rotation
     * 90 give (1*31+2)*31+90 = 1113.
     */
    override fun hashCode(): Int = (id.hashCode() * 31 + path.hashCode()) * 31 + editRotation

    override fun toString(): String = "PageInfo(id=$id, path=$path, editRotation=$editRotation)"
}
