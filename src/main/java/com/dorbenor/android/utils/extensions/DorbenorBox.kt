/*
 * Builds display labels for boxes and box filters from string resources, with the same logic for
 * DorbenorBox and BoxFilter. The full name puts boxNr and the short name into box_fullname_format.
 */
package com.dorbenor.android.utils.extensions

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.model.document.filters.BoxFilter
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox

fun DorbenorBox.getFullDisplayName(): String =
    ResourceHelper.getFormatted(
        R.string.box_fullname_format,
        boxNr,
        getDisplayName()
    )

/**
 * A null or empty boxName yields the default_box_name string instead.
 */
fun DorbenorBox.getDisplayName(): String =
    boxName.takeUnless { it.isNullOrEmpty() }
        ?: ResourceHelper.get(R.string.default_box_name)

fun BoxFilter.getFullDisplayName(): String =
    ResourceHelper.getFormatted(
        R.string.box_fullname_format,
        boxNr,
        getDisplayName()
    )

fun BoxFilter.getDisplayName(): String =
    boxName.takeUnless { it.isNullOrEmpty() }
        ?: ResourceHelper.get(R.string.default_box_name)
