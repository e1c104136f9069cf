/*
 * Adds no members of its own, only extending ReadApi for the same DTO type.
 */
package io.dorbenor.shared.http.apiCalls

import io.dorbenor.shared.domain.dtos.BaseDTO

interface RestBaseApi<T : BaseDTO> : ReadApi<T>
