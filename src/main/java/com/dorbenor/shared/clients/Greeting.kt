/*
 * Holds one CoreTesting instance, created anew for each Greeting.
 */
package com.dorbenor.shared.clients

import io.dorbenor.shared.core.CoreTesting

class Greeting {
    val testCore = CoreTesting()

}
