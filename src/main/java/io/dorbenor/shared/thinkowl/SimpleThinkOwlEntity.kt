/*
 * Serializable entity written under the serial name "ThinkOwlEntity" with id, name and className.
 * Equality, hashing and toString use only id and name.
 */
package io.dorbenor.shared.thinkowl

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ThinkOwlEntity")
class SimpleThinkOwlEntity(
  val id: String,
  val name: String,
  val className: String,
) : ThinkOwlEntity() {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SimpleThinkOwlEntity) return false

    // className is not compared here, matching hashCode, so two entities that differ only in
    // className are equal.
    if (id != other.id) return false
    if (name != other.name) return false

    return true
  }

  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + name.hashCode()
    return result
  }

  override fun toString(): String = "SimpleThinkOwlEntity(id=$id, name=$name)"
}
