package com.dorbenor.android.repository.network.glide

import com.bumptech.glide.Glide
import com.dorbenor.android.DorbenorApplication
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

object GlideManager {

    /**
     * Empties Glide's disk cache on an io thread (Glide forbids it on the main thread).
     */
    fun clearDiskCache(): Single<Unit> =
        Single.fromCallable { Glide.get(DorbenorApplication.appContext).clearDiskCache() }
            .subscribeOn(Schedulers.io())
}
