/*
 * Icon codes written as Unicode code-point strings, meant for a task's iconCode.
 */
package io.dorbenor.shared.domain.dtos.communication.tasks

class TaskConstants {
    object IconCodes {
        const val MONEY_ICON = "U+1F4B8"
        const val DOCUMENT_ICON = "U+1F4C4"
        const val PAPER_CLIP_ICON = "U+1F4CE"
        const val BE_A_HERO_ICON = "U+1F680"
    }
}
