/*
 * Holds upgrade flags read from JSON by Gson: a version code plus logout and cache-clearing
 * switches. The fields are boxed, so a key missing from the JSON leaves null.
 */
package com.dorbenor.android.entities.json;

import com.google.gson.annotations.Expose;

public class JSONLocalUpgrade {

    @Expose
    public Integer versionCode;
    @Expose
    public Boolean forceLogout;
    @Expose
    public Boolean forceClearCache;

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public Boolean getForceLogout() {
        return forceLogout;
    }

    public void setForceLogout(Boolean forceLogout) {
        this.forceLogout = forceLogout;
    }

    public Boolean getForceClearCache() {
        return forceClearCache;
    }

    public void setForceClearCache(Boolean forceClearCache) {
        this.forceClearCache = forceClearCache;
    }

}
