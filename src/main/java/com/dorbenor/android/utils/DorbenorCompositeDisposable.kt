package com.dorbenor.android.utils

import android.util.Log
import io.dorbenor.shared.domain.common.MyObjectId
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.Exceptions
import io.reactivex.internal.disposables.DisposableContainer
import io.reactivex.internal.util.ExceptionHelper

/**
 * Composite disposable keyed by string, so callers can remove one entry by key. Once disposed, it
 * stays disposed.
 */
class DorbenorCompositeDisposable : Disposable, DisposableContainer {

    @Volatile
    var disposed = false

    var resources: HashMap<String, Disposable>? = null

    override fun dispose() {
        if (disposed) {
            return
        }
        var set: HashMap<String, Disposable>?
        synchronized(this) {
            if (disposed) {
                return
            }

            disposed = true
            set = resources
            resources = null
        }
        dispose(set)
    }

    override fun isDisposed(): Boolean {
        return disposed
    }

    override fun add(d: Disposable): Boolean {
        // Each entry gets a fresh generated key, so it can be removed only through delete(d).
        return add(MyObjectId.get().toString(), d)
    }

    /**
     * Adds the given Disposable to the container with a key to make remove option possible.
     * If the container has been disposed, the Disposable will be disposed immediately and false will be returned.
     * @param key the key which will be used for removing the disposable from the resources
     *            You should save your key in the each object instance to get access later on
     * @param d the Disposable to add, nonnull
     *
     * @return true if the operation was successful, false if the target container has been disposed
     */
    fun add(key: String, d: Disposable): Boolean {

        var disposed = disposed

        if (!disposed) {
            synchronized(this) {
                disposed = this.disposed
                if (!disposed) {
                    var cArray = this.resources
                    if (cArray == null) {
                        cArray = HashMap()
                        this.resources = cArray
                    }
                    Log.d("DorbenorCompDispo", "add key: $key")
                    cArray[key] = d
                    return true
                }
            }
        }

        // A container that is already disposed disposes what it is given right away and keeps
        // nothing.
        d.dispose()
        return false
    }

    override fun remove(d: Disposable): Boolean {
        if (disposed) {
            return false
        }
        val success = delete(d)
        return if (success) {
            // Only a disposable that was found and removed is disposed.
            d.dispose()
            true
        } else {
            false
        }
    }

    override fun delete(d: Disposable): Boolean {
        if (disposed) {
            return false
        }
        synchronized(this) {
            if (disposed) {
                return false
            }

            val cDisposablesMap = resources ?: return false
            if (cDisposablesMap.values.indexOf(d) >= 0) {
                // HashMap keys and values iterate in the same order, so the value's index finds
                // its key.
                val key = cDisposablesMap.keys.elementAt(cDisposablesMap.values.indexOf(d))
                return delete(key)
            }

            return false
        }
    }

    /**
     * Remove a disposable by key from this CompositeDispoable
     * @param key the key of the disposable
     *
     * @return true if the Disposable has been removed; false if the target CompositeDisposable
     *         has been disposed or no Disposable was found for the key
     */
    fun delete(key: String): Boolean {
        if (disposed) {
            return false
        }
        synchronized(this) {
            if (disposed) {
                return false
            }
            val set = resources
            if (set != null) {
                if (set.remove(key) != null) {
                    return true
                }
            }
            Log.d("DorbenorCompDispo", "delete key: $key")
            return false
        }
    }

    /**
     * Disposes the current entries but leaves the container usable for new adds.
     */
    fun clear() {
        if (disposed) {
            return
        }
        var set: HashMap<String, Disposable>?
        synchronized(this) {
            if (disposed) {
                return
            }

            set = resources
            resources = null
        }

        dispose(set)
    }

    fun dispose(set: HashMap<String, Disposable>?) {
        if (set == null) {
            return
        }
        Log.d("DorbenorCompDispo", "dispose all")
        var errors: MutableList<Throwable>? = null
        // Every entry is disposed before any error is thrown. Fatal errors are rethrown at once.
        for (o in set.values) {
            try {
                o.dispose()
            } catch (ex: Throwable) {
                Exceptions.throwIfFatal(ex)
                if (errors == null) {
                    errors = ArrayList()
                }
                errors.add(ex)
            }
        }
        if (errors != null) {
            // A single error is rethrown as it is, or wrapped if it is checked. Several errors
            // become one CompositeException.
            if (errors.size == 1) {
                throw ExceptionHelper.wrapOrThrow(errors[0])
            }
            throw CompositeException(errors)
        }
    }
}
