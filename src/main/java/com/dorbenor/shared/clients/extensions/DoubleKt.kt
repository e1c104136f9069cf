package com.dorbenor.shared.clients.extensions

import java.lang.Math.rint

/**
 * Round a number off to a certain number of decimal points
 * Note: since we are dealing with floating point numbers,
 * only round up if digit > 0.5 eg: 0.743 -> 0.74 or 0.746 -> 0.75
 *
 */
fun Double.roundToDecimalPlaces(decimalPlaces: Int): Double {
    var rounded: Double = this
    var multiplier = 1
    (0 until decimalPlaces).forEach {
        multiplier = multiplier * 10
    }
    // rint rounds halves to even, e.g. 0.125 at two places gives 12.5, then 12, then 0.12.
    rounded = rint(rounded * multiplier) / multiplier
    return rounded
}
