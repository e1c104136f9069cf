package models

/**
 * One page of a captured document. A page marked as deleted stays in its document until it is
 * removed for good or restored.
 */
sealed class Page : Cloneable {
    var isDeleted: Boolean = false

    public abstract override fun clone(): Page
}
