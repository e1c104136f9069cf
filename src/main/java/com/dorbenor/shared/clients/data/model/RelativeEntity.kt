/*
 * Marks a DTO-backed entity that is also typed by a related entity R, which maps to DTO P.
 */
package com.dorbenor.shared.clients.data.model

import io.dorbenor.shared.domain.dtos.BaseDTO

interface RelativeEntity<T : BaseDTO, P:BaseDTO, R: DTOEntity<P>> : DTOEntity<T>{

}
