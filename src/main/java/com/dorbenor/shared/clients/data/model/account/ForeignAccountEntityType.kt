package com.dorbenor.shared.clients.data.model.account

import com.dorbenor.shared.clients.data.model.DTOEntity

/**
 * Marker interface that extends DTOEntity with the same type parameter and adds nothing.
 */
interface ForeignAccountEntityType<E> : DTOEntity<E>
