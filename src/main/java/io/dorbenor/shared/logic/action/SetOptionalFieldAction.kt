package io.dorbenor.shared.logic.action

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sets whether a form field is optional.
 */
@Serializable
@SerialName("SetOptionalFieldAction")
public data class SetOptionalFieldAction(
  override val step: String,
  override val key: String,
  public val optional: Boolean,
) : FormFieldLogicAction()
