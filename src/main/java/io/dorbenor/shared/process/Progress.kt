/*
 * Holds finished out of total; construction fails unless total is positive and finished is
 * non-negative.
 */
package io.dorbenor.shared.process

data class Progress(
    val total: Int,
    val finished: Int
) {
    init {
        check(total > 0)
        check(finished >= 0)
    }
}
