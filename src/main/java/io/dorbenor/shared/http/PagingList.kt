/*
 * A serializable read-only list that holds one page of rows plus a separate total count. Every
 * List operation delegates to rows, so size is the page length, while totalRows shows up only in
 * toString, equals and hashCode.
 */
package io.dorbenor.shared.http

import kotlinx.serialization.Serializable

@Serializable
class PagingList<T>() : List<T> {
   /**
    * Declared as var so the secondary constructor can set these after the empty primary
    * constructor has run.
    */
   private var rows: List<T> = emptyList()
   private var totalRows: Long = 0

   /**
    * totalRows defaults to the page length, e.g. three rows give 3 unless a larger count is
    * passed.
    */
   constructor(rows: List<T>, totalRows: Long = rows.size.toLong()) : this() {
      this.rows = rows
      this.totalRows = totalRows
   }

   override val size: Int
      get() = rows.size

   override fun containsAll(elements: Collection<T>): Boolean = rows.containsAll(elements)

   override fun contains(element: T): Boolean = rows.contains(element)

   override fun get(index: Int): T = rows[index]

   override fun isEmpty(): Boolean = rows.isEmpty()

   override fun iterator(): Iterator<T> = rows.iterator()

   override fun listIterator(): ListIterator<T> = rows.listIterator()

   override fun listIterator(index: Int): ListIterator<T> = rows.listIterator(index)

   override fun subList(fromIndex: Int, toIndex: Int): List<T> = rows.subList(fromIndex, toIndex)

   override fun lastIndexOf(element: T): Int = rows.lastIndexOf(element)

   override fun indexOf(element: T): Int = rows.indexOf(element)

   override fun toString(): String {
      return "PagingList [elements=$rows, totalCount=$totalRows]"
   }

   override fun equals(other: Any?): Boolean {
      if (this === other)
         return true
      if (other == null)
         return false
      // An exact class match is required, so a plain List with the same rows never equals a
      // PagingList.
      if (this::class != other::class)
         return false
      other as PagingList<*>
      if (rows != other.rows)
         return false
      if (totalRows != other.totalRows)
         return false
      return true
   }

   override fun hashCode(): Int {
      var result = rows.hashCode()
      result = 31 * result + totalRows.hashCode()
      return result
   }

}
