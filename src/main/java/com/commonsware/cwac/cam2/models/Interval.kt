/*
 * Holds a mutable start and end pair, and duration is end minus start, recomputed on each read.
 */
package com.commonsware.cwac.cam2.models

class Interval(var startTime: Long = 0,
               var endTime: Long = 0) {

    val duration get() = endTime - startTime
}
