/*
 * Runs write work inside launchDefault, in place on a MutableRealm or else in a suspending Realm
 * write, and catches no failures here.
 */
package com.dorbenor.shared.clients.extensions

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.TypedRealm

internal fun TypedRealm.executeAsync(func: MutableRealm.() -> Unit) {
    launchDefault {
        if (this@executeAsync is MutableRealm) {
            func.invoke(this@executeAsync)
        } else {
            (this@executeAsync as Realm).write {
                this.func()
            }
        }
    }
}
