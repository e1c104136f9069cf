/*
 * Builds a BonusMessageDTO through the shared builder chain; points stays 0 unless withPoints is
 * called.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

class BonusMessageBuilder : MessageBuilder<BonusMessageBuilder, BonusMessageDTO>() {
    private var points: Int = 0

    fun withPoints(points: Int) = apply { this.points = points }

    override fun createMessage() = BonusMessageDTO(points)
}
