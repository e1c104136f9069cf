package io.dorbenor.shared.logic.action

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sets whether a step shows its summary.
 */
@Serializable
@SerialName("SetShowSummaryAction")
public data class SetShowSummaryAction(
  override val step: String,
  public val showSummary: Boolean,
) : StepLogicAction()
