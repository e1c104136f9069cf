/*
 * Contract for an entity that copies data in from a DTO and converts back into one.
 */
package com.dorbenor.shared.clients.data.model

interface DTOEntity<T> : Entity {
  fun copyFrom(dto: T, isNew: Boolean)
  fun toDTO(): T
}
