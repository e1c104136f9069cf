package io.dorbenor.shared.logic.action

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sets whether a step is optional.
 */
@Serializable
@SerialName("SetOptionalStepAction")
public data class SetOptionalStepAction(
  override val step: String,
  public val optional: Boolean,
) : StepLogicAction()
