package com.dorbenor.shared.clients.data.repository

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.RelativeEntity

import io.dorbenor.shared.domain.dtos.BaseDTO
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.types.RealmObject

/** DTOEntityRelativeRepository.kt
 *
 *  PDTO: DTO the "parent"'s entity DTO
 *  TDTO: DTO the "child"'s entity DTO
 *  TP: entity associated with entity DTO PDTO
 *  TD: entity associated with entity DTO TDTO, related to the parent entity TP
 */
abstract class DTOEntityRelativeRepository<PDTO : BaseDTO, TDTO : BaseDTO, TP, TD>(realm: TypedRealm) : DTOEntityRepository<TDTO, TD>(realm)
        where TP : RealmObject, TP : DTOEntity<PDTO>,
              TD : RealmObject, TD : RelativeEntity<TDTO, PDTO, TP>
