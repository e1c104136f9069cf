/*
 * Declares an empty use case class with no members or behavior.
 */
package com.dorbenor.android.domain.settings

class GetSizeEnhancementPercentageUseCase
