/*
 * Hands out Loggers bound to a process-wide writer, which prints to standard output until
 * initLogWriter replaces it.
 */
package io.dorbenor.shared.logging

import io.dorbenor.shared.utils.LOG_LEVEL
import kotlin.reflect.KClass

class LoggerFactory {
    companion object {
        private var WRITER: LogWriter = object : LogWriter {
            override fun write(logMessage: LogMessage) {
                println(logMessage.toString())
            }

            override fun write(error: Throwable, logMessage: LogMessage) {
                println("Exception occurred $error : $logMessage")
            }

            override fun loggerLevel(loggerName: String) = LOG_LEVEL
        }

        /**
         * Only loggers created after this call use the new writer; existing ones keep the writer
         * they were given.
         */
        fun initLogWriter(logWriter: LogWriter) {
            WRITER = logWriter
        }

        fun getLogger(clazz: KClass<*>): Logger {
            // Classes without a simple name use the full class string; otherwise Logger becomes
            // "Logger.kt".
            val loggerName = clazz.simpleName?.let { "$it.kt" } ?: clazz.toString()
            return Logger(loggerName, WRITER)
        }
    }
}

fun Any.getLogger(): Logger = LoggerFactory.getLogger(this::class)

@JvmName("getLoggerOf")
fun getLogger(instance: Any): Logger = LoggerFactory.getLogger(instance::class)
