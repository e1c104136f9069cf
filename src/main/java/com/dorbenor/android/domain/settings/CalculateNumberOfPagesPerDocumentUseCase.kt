/*
 * Declares only a mutable parameter holder: picture size, size-enhancement percentage and maximum
 * file size.
 */
package com.dorbenor.android.domain.settings

import com.commonsware.cwac.cam2.util.Size

class CalculateNumberOfPagesPerDocumentUseCase {
    data class Params(var pictureSize: Size, var sizeEnhancementPercentage: Float,
                      var maxFileSizeAllowed: Int)
}
