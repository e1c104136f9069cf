/*
 * Immutable value describing a position within a multi-page document layout.
 */
package io.dorbenor.shared.utils

data class DocumentPosition(
        val positionInBox: Int,
        val positionInMM: Double,
        val relativePosition: Double,
        val firstPageOffset: Int,
        val totalPages: Int)
