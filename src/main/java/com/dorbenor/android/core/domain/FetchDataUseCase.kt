/*
 * Empty marker interface for fetch use cases, with type parameters P and T.
 */
package com.dorbenor.android.core.domain

interface FetchDataUseCase<P, T>
