package com.dorbenor.android.views.layouts

import com.pchmn.materialchips.model.Chip

class DorbenorChip: Chip() {

    // Auth token to fetch the authorized avatar (company logo)
    var authToken: String? = null

    /**
     * When null, DorbenorChipView draws no company logo.
     */
    var companyId: String? = null

}
