package com.dorbenor.shared.clients.provider

import com.dorbenor.shared.clients.helpers.SortCriteria

abstract class SortCriteriaProvider {
    abstract val defaultCriteria: SortCriteria
    var proxyCriteria: SortCriteria? = null
    /**
     * Starts from defaultCriteria; setCurrentCriteria replaces it, and nothing here resets it.
     */
    open var currentCriteria: SortCriteria = defaultCriteria

    /**
     * The criteria a sort dialog offers; empty where the screen offers no choice.
     */
    open val sortCriteriaList: List<SortCriteria>
        get() = emptyList()

    @JvmName("currentCriteriaOf")
    fun getCurrentCriteria(): SortCriteria {
        return currentCriteria
    }

    @JvmName("setCurrentCriteriaOf")
    fun setCurrentCriteria(sortCriteria: SortCriteria) {
        currentCriteria = sortCriteria
    }

    /**
     * Undoes a temporary criteria; nothing to undo by default.
     */
    open fun reset() {}
}
