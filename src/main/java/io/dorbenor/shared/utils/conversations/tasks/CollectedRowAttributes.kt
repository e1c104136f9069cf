/*
 * Maps each RowFillUp to its filledUpAttribute in list order and returns the list typed as Any.
 */
package io.dorbenor.shared.utils.conversations.tasks

object CollectedRowAttributes : (List<ExtendedActionTaskHelper.RowFillUp>) -> Any {
    override fun invoke(it: List<ExtendedActionTaskHelper.RowFillUp>): Any {
        return it.map { row -> row.filledUpAttribute }
    }
}
