package io.dorbenor.shared.logic.action

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Modifies a field of form. */
@Serializable
@SerialName("SetReadOnlyAction")
public data class SetReadOnlyAction(
  override val step: String,
  override val key: String,
  /** If true, the content of this field cannot be edited by the user anymore. */
  public val readOnly: Boolean,
) : FormFieldLogicAction()
