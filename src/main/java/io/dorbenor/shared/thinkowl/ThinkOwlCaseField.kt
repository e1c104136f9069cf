/*
 * Serializable case field with id, name, type and className. Equality, hashing and toString cover
 * id, name and type, so className never affects equality or set membership.
 */
package io.dorbenor.shared.thinkowl

import kotlinx.serialization.Serializable

@Serializable
class ThinkOwlCaseField(
  val id: String,
  val name: String,
  val type: ThinkOwlCaseFieldType,
  val className: String,
) : ThinkOwlEntity() {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ThinkOwlCaseField) return false

    if (id != other.id) return false
    if (name != other.name) return false
    if (type != other.type) return false

    return true
  }

  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + name.hashCode()
    // Folds in the same three fields that equals compares, so equal fields always hash alike.
    result = 31 * result + type.hashCode()
    return result
  }

  override fun toString(): String =
    "ThinkOwlCaseField(id=$id, name=$name, type=$type)"
}
