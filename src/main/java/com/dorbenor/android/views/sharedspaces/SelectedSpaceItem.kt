package com.dorbenor.android.views.sharedspaces

import com.dorbenor.shared.clients.data.model.company.SelectedShareItem

/**
 * A space picked as share target.
 */
class SelectedSpaceItem(id: String?, title: String?) : SelectedShareItem(id, title) {
}
