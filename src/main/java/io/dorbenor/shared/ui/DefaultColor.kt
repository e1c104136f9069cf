/*
 * Two fixed lists of hex color strings, one for companies and one for tags.
 */
package io.dorbenor.shared.ui

object DefaultColor {

    /**
     * Eleven entries; the first equals the default BooleanBadge color for true.
     */
    val COMPANY_COLORS = listOf(
        "#0CA678",
        "#c9dc90",
        "#fbc581",
        "#E77049",
        "#f18d6e",
        "#f29099",
        "#c187ba",
        "#8779b6",
        "#7ea6d8",
        "#78c6c4",
        "#8a566d"
    )

    val TAG_COLORS = listOf(
        "#929291",
        "#3e3a3c",
        "#80c28f",
        "#00ac8d",
        "#00498f",
        "#71cbf4",
        "#fbc581",
        "#f18700",
        "#f29099",
        "#8c1d81"
    )
}
