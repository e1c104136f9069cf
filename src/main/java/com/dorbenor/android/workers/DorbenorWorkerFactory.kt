package com.dorbenor.android.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper

/**
 * Builds workers by reflection, but only once an account exists. Returning null leaves creation to
 * the default factory.
 */
class DorbenorWorkerFactory: WorkerFactory() {
    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters):
            ListenableWorker? {

        // Return null (use default factory) if no account exists
        if (!DorbenorAccountHelper.accountExists) {
            return null
        }

        // Create the worker with this factory if the class exists, otherwise leave it to the default factory
        val workerClass = try {
            Class.forName(workerClassName)
        } catch (exNoClass: Exception) {
            // An unknown class name also falls back to the default factory.
            return null
        }
        val listenableWorkerClass = try {
            workerClass.asSubclass(CoroutineWorker::class.java)
        } catch (e: ClassCastException) {
            try {
                workerClass.asSubclass(Worker::class.java)
            } catch (exNotWorker: ClassCastException) {
                // Any other worker type is left to the default factory.
                return null
            }
        }
        // The chosen class must declare a constructor taking exactly (Context, WorkerParameters).
        return listenableWorkerClass
            .getDeclaredConstructor(Context::class.java, WorkerParameters::class.java)
            .newInstance(appContext, workerParameters)
    }
}
