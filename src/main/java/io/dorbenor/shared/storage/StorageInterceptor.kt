/*
 * Hook that StorageService runs on each DTO just before storing it.
 */
package io.dorbenor.shared.storage

import io.dorbenor.shared.domain.dtos.BaseDTO

interface StorageInterceptor<Type: BaseDTO> {
    fun prePersist(obj: Type)
}
