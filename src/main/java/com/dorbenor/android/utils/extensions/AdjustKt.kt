/*
 * Stores an Adjust attribution's network, campaign, ad group and creative in shared preferences
 * under the UTM source, campaign, medium and content keys. It also reads them back as a map and
 * removes them. getLocalAttributionData sees only what saveAttributionLocally stored earlier and
 * clearAttributionLocalData has not removed since.
 */
package com.dorbenor.android.utils.extensions

import com.adjust.sdk.AdjustAttribution
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import io.dorbenor.tracking.MixpanelKeys.UTMConstants.UTM_CAMPAIGN
import io.dorbenor.tracking.MixpanelKeys.UTMConstants.UTM_CONTENT
import io.dorbenor.tracking.MixpanelKeys.UTMConstants.UTM_MEDIUM
import io.dorbenor.tracking.MixpanelKeys.UTMConstants.UTM_SOURCE

fun saveAttributionLocally(attribution: AdjustAttribution?) {
    // A null attribution writes nothing, and a null field leaves any earlier stored value for that
    // key, so one map can mix values from different attributions.
    attribution?.run {
        network?.let {
            SharedPreferenceHelper.put(UTM_SOURCE, it)
        }
        campaign?.let {
            SharedPreferenceHelper.put(UTM_CAMPAIGN, it)
        }
        adgroup?.let {
            SharedPreferenceHelper.put(UTM_MEDIUM, it)
        }
        creative?.let {
            SharedPreferenceHelper.put(UTM_CONTENT, it)
        }
    }
}

fun getLocalAttributionData(): HashMap<String, String> {
    val data = HashMap<String, String>()
    // Only keys that are present are added, so the map holds zero to four entries; the !! throws
    // if a present key reads back as null.
    if (SharedPreferenceHelper.contains(UTM_SOURCE)) {
        data.put(UTM_SOURCE, SharedPreferenceHelper.getString(UTM_SOURCE)!!)
    }
    if (SharedPreferenceHelper.contains(UTM_CAMPAIGN)) {
        data.put(UTM_CAMPAIGN, SharedPreferenceHelper.getString(UTM_CAMPAIGN)!!)
    }
    if (SharedPreferenceHelper.contains(UTM_MEDIUM)) {
        data.put(UTM_MEDIUM, SharedPreferenceHelper.getString(UTM_MEDIUM)!!)
    }
    if (SharedPreferenceHelper.contains(UTM_CONTENT)) {
        data.put(UTM_CONTENT, SharedPreferenceHelper.getString(UTM_CONTENT)!!)
    }
    return data
}

fun clearAttributionLocalData() {
    // All four keys are removed whether or not they were ever stored.
    SharedPreferenceHelper.remove(UTM_SOURCE)
    SharedPreferenceHelper.remove(UTM_CAMPAIGN)
    SharedPreferenceHelper.remove(UTM_MEDIUM)
    SharedPreferenceHelper.remove(UTM_CONTENT)
}
