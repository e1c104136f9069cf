/*
 * Stops and logs the held stopwatch as a side step in a chain, passing the MessageState through
 * unchanged.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.domain.dtos.communication.MessageState

class MessageStateStopwatchLogger(private val stopwatch: Profiler.StopWatch) : (MessageState) -> MessageState {
	override fun invoke(messageState: MessageState): MessageState {
		stopwatch.stopAndLog()
		return messageState
	}
}
