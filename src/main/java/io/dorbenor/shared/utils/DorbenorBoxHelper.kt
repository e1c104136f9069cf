/*
 * Maps a page index and the box's total page count to a position in millimetres, and to that
 * position scaled by 89.0 and capped at 1.0.
 */
package io.dorbenor.shared.utils

import kotlin.math.pow

object DorbenorBoxHelper {
  fun getRelativeDocumentPosition(documentIndex: Int, totalDocuments: Int) =
    if (documentIndex < 0) {
      0.0
    } else {
      1.0.coerceAtMost(getDocumentPositionInMM(documentIndex, totalDocuments) / 89.0) // capped at 1.0
    }

  /**
   * Uses the 1-based index: a power term plus a linear term, minus a capped penalty that grows
   * with the pages after it, clamped at zero.
   */
  fun getDocumentPositionInMM(documentIndex: Int, totalDocuments: Int): Double {
    val i = (documentIndex + 1).toDouble()

    return 0.0.coerceAtLeast(
      (0.965402404395271 * i).pow(
        0.135961152564724
      ) + 0.117744721025373 * i - ((totalDocuments - (documentIndex + 1)) * 0.000159968416594948 * i).coerceAtMost(
        3.77439568964682
      )
    )
  }
}
