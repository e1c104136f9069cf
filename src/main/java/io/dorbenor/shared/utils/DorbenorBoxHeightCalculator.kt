package io.dorbenor.shared.utils

import io.dorbenor.shared.domain.dtos.BoxDocument
import io.dorbenor.shared.domain.interfaces.DorbenorBoxInterface

/**
 *  @class DorbenorBoxHeightCalculator is meant to calculate the offset of all
 *  documents in a given box. The thing is that there is an algorithm that
 *  predicts how each document will behave when spawning in the box.
 *
 *  This class contains the algorithm to calculate the offset. Offsets can be
 *  cached per box.
 */
class DorbenorBoxHeightCalculator {

  /**
   * Filled only by calcOffsetAndCache and keyed by box id. The lookup by document id never stores
   * what it computes on a miss.
   */
  val offsetCache = mutableMapOf<String, SingleBoxCache>()
  /**
   * Overwritten by every calcOffsetForBox call, so it holds the page total of the most recently
   * computed box.
   */
  var totalNrOfPages: Int = 0

  fun calcOffset(box: DorbenorBoxInterface) {
    calcOffsetAndCache(box)
  }

  fun calcOffset(boxDTO: DorbenorBoxInterface, documentId: String): DocumentPosition {
    // Throws IllegalStateException when the document is not in the box.
    return (offsetCache[boxDTO.id] ?: calcOffsetForBox(boxDTO))[documentId]
     ?: error("no document with id $documentId found in box ${boxDTO.id}")
  }

  fun calcOffset(boxDTO: DorbenorBoxInterface, documentId: String, pageIndex: Int): DocumentPosition {
    // offset calculation is done based on the first page of the document
    // as it is done with the documents
    val docOffset = calcOffset(boxDTO, documentId)

    // Counts the document's pages after pageIndex. With 3 pages, page 0 gives 2 and the last page
    // gives 0, which reuses the first-page position.
    val nrOfDaysOld = docOffset.totalPages - pageIndex - 1
    if (nrOfDaysOld == 0) return docOffset

    // based on the offset of the first page, calculate the offset of the page.

    val adjustedOffsetIndex = docOffset.firstPageOffset + nrOfDaysOld
    // Only the two position values change. Box index, first-page offset and page count stay those
    // of the document.
    return DocumentPosition(
      docOffset.positionInBox,
      DorbenorBoxHelper.getDocumentPositionInMM(adjustedOffsetIndex, totalNrOfPages),
      DorbenorBoxHelper.getRelativeDocumentPosition(adjustedOffsetIndex, totalNrOfPages),
      docOffset.firstPageOffset,
      docOffset.totalPages)
  }

  /**
   *  Calculate and cache the offsets for all documents in the given dorbenor
   *  box.
   *
   *  @return The @class SingleBoxCache holding the offsets of the box.
   */
  fun calcOffsetAndCache(box: DorbenorBoxInterface): SingleBoxCache {

    val cache = calcOffsetForBox(box)
    offsetCache[box.id] = cache
    return cache
  }

  fun calcOffsetForBox(box: DorbenorBoxInterface): SingleBoxCache {
    // Running count of pages in the documents before the current one.
    var pageIndex = 0
    // keep the total number of pages of the box
    totalNrOfPages = box.documents.map { it.pageCount }.sum()

    val cache = SingleBoxCache()

    // List order decides positions. Page counts 2 and 3 give offsets 0 and 2 and a total of 5. A
    // repeated document id keeps only its last entry.
    box.documents.forEachIndexed { index, doc ->

      val docOffset = DocumentPosition(
        index,
        positionInMM = DorbenorBoxHelper.getDocumentPositionInMM(pageIndex, totalNrOfPages),
        relativePosition = DorbenorBoxHelper.getRelativeDocumentPosition(pageIndex, totalNrOfPages),
        firstPageOffset = pageIndex,
        totalPages = doc.pageCount,
      )

      cache[doc.documentId] = docOffset

      // Advanced after storing, so firstPageOffset counts only preceding pages.
      pageIndex += doc.pageCount
    }
    return cache
  }

  // Cache of the document positions of a single box.
  class SingleBoxCache {

    val cache: MutableMap<String, DocumentPosition> = mutableMapOf()

    operator fun get(documentId: String): DocumentPosition? {
      return cache[documentId]
    }

    operator fun set(documentId: String, docOffset: DocumentPosition) {
      cache[documentId] = docOffset
    }
  }

}
