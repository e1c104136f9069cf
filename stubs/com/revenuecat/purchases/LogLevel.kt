// Stand-in for the RevenueCat billing SDK, which the build does not carry: its log levels.
package com.revenuecat.purchases

enum class LogLevel {
    VERBOSE,
    WARN,
}
