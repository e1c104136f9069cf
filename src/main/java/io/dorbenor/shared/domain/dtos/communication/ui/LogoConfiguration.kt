/*
 * Holds a main logo plus a grid of optional overlay logos keyed by row and column, and is built
 * only through the companion factories. The corner factory places each non-null corner into a 2x2
 * grid. The single-logo factory gives an empty 0x0 grid. The init block rejects negative
 * dimensions, and lookups are typed nullable because cells can be empty.
 */
package io.dorbenor.shared.domain.dtos.communication.ui

import io.dorbenor.shared.utils.table.Table
import java.util.LinkedHashMap

class LogoConfiguration private constructor(
  val mainLogo: LogoDescriptor,
  overlayLogos: Table<Int, Int, LogoDescriptor>,
  val overlayRows: Int,
  val overlayColumns: Int
) {

  init {
    require(overlayRows >= 0)
    require(overlayColumns >= 0)
  }

  private val overlayLogos: Table<Int, Int, LogoDescriptor> = Table.copyOf(overlayLogos)

  val numberOfOverlays: Int
    get() = overlayLogos.size

  fun getOverlayLogo(row: Int, column: Int): LogoDescriptor? {
    return overlayLogos[row, column]
  }

  fun getOverlayLogoOrNull(row: Int, column: Int): LogoDescriptor? {
    return overlayLogos[row, column]
  }

  companion object {
    fun of(
      mainLogo: LogoDescriptor,
      topLeft: LogoDescriptor?,
      topRight: LogoDescriptor?,
      bottomLeft: LogoDescriptor?,
      bottomRight: LogoDescriptor?
    ): LogoConfiguration {
      val overlays = Table<Int, Int, LogoDescriptor>(LinkedHashMap())
      topLeft?.let { overlays[0, 0] = topLeft }
      topRight?.let { overlays[0, 1] = topRight }
      bottomLeft?.let { overlays[1, 0] = bottomLeft }
      bottomRight?.let { overlays[1, 1] = bottomRight }
      // The grid stays 2x2 even when every corner is null, so the dimensions do not depend on
      // which cells are filled.
      return LogoConfiguration(mainLogo, overlays, 2, 2)
    }

    fun of(mainLogo: LogoDescriptor): LogoConfiguration {
      return LogoConfiguration(mainLogo, Table(LinkedHashMap()), 0, 0)
    }
  }
}
