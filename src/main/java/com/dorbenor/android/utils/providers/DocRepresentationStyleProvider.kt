/*
 * Stores the last chosen document representation style in shared preferences by enum name and
 * reads it back, falling back to BIG when nothing is stored.
 */
package com.dorbenor.android.utils.providers

import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.shared.clients.data.model.enums.RepresentationStyle
import com.dorbenor.shared.clients.provider.RepresentationStyleProvider

class DocRepresentationStyleProvider : RepresentationStyleProvider {
    companion object {
        private const val LAST_USED_DOC_REP_STYLE = "LastUsedDocRepStyle"
    }

    override fun fetchRepresentationStyle(): RepresentationStyle {
        // valueOf throws if the stored text is not an exact RepresentationStyle constant name.
        SharedPreferenceHelper.getString(LAST_USED_DOC_REP_STYLE)?.let { return RepresentationStyle.valueOf(it) }
        return getDefaultRepresentationStyle();
    }
    override fun saveRepresentationStyle(representationStyle: RepresentationStyle) = SharedPreferenceHelper.put(LAST_USED_DOC_REP_STYLE, representationStyle.name)
    override fun getDefaultRepresentationStyle(): RepresentationStyle = RepresentationStyle.BIG
}
