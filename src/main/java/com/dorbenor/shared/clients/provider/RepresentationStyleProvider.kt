/*
 * Persists a chosen RepresentationStyle; fetching may yield null, whereas the default style is
 * always non-null.
 */
package com.dorbenor.shared.clients.provider

import com.dorbenor.shared.clients.data.model.enums.RepresentationStyle

interface RepresentationStyleProvider {
    fun saveRepresentationStyle(representationStyle: RepresentationStyle)
    fun fetchRepresentationStyle(): RepresentationStyle?
    fun getDefaultRepresentationStyle(): RepresentationStyle
}
