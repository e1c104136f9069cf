package com.dorbenor.android.views.sharedspaces

import com.dorbenor.shared.clients.data.model.company.SelectedShareItem

/**
 * The protected constructor passes null for both base-class arguments.
 */
class SelectedSpaceItem protected constructor() : SelectedShareItem(null, null) {
}
