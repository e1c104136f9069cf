package com.dorbenor.shared.clients.data.model

interface IObject {
  /**
   * The Entity attribute maps translate the name id to this field.
   */
  var fId: String
}
