package com.dorbenor.shared.clients.data.model.company

/**
 * An entry picked as share target (a company or a space), shown with its title and removed by
 * its id. A missing id or title reads as "".
 */
open class SelectedShareItem(id: String?, title: String?) {
    val id: String = id ?: ""
    val title: String = title ?: ""
}
