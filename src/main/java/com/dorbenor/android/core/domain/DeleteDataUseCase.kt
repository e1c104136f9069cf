/*
 * Empty marker interface for delete use cases, with one type parameter.
 */
package com.dorbenor.android.core.domain

interface DeleteDataUseCase<T>
