/*
 * Maps each representation style onto the document grid adapter's item display type: BIG to a
 * large grid, SMALL to a small grid and LIST to a list.
 */
package com.dorbenor.android.utils.extensions

import com.dorbenor.android.views.documents.BaseDocumentGridAdapter
import com.dorbenor.shared.clients.data.model.enums.RepresentationStyle

fun RepresentationStyle.toGridItemDisplayType() = when(this) {
    RepresentationStyle.BIG -> BaseDocumentGridAdapter.ItemDisplayType.GridLarge
    RepresentationStyle.SMALL -> BaseDocumentGridAdapter.ItemDisplayType.GridSmall
    RepresentationStyle.LIST -> BaseDocumentGridAdapter.ItemDisplayType.List
}
