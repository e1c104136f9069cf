/*
 * Pairs an eleven-step score-to-colour table with a mutable result object that holds a percentage
 * and a colour.
 */
package com.dorbenor.shared.clients.util

object PasswordStrengthIndicator {

    /**
     * Scores 3 and 4 share one colour, as do scores 8 through 10.
     */
    enum class HexColorForScore(val hexColor: String) {
        SCORE_0("#E3314C"),
        SCORE_1("#E65E4B"),
        SCORE_2("#E97F43"),
        SCORE_3("#F1BA15"),
        SCORE_4("#F1BA15"),
        SCORE_5("#DBBD13"),
        SCORE_6("#C1BC19"),
        SCORE_7("#A4B920"),
        SCORE_8("#80B627"),
        SCORE_9("#80B627"),
        SCORE_10("#80B627");
    }

    class PasswordStrength {
        @JvmField
        var percentage: Double = 0.toDouble()
        @JvmField
        var hexColor: String? = null

        override fun toString(): String {
            return "PasswordStrength [percentage=$percentage, hexColor=$hexColor]"
        }
    }
}
