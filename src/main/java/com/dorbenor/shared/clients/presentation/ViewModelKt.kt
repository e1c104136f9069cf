/*
 * Shortcuts that start a coroutine in a view model's vmCoroutineScope and return its Job. launchIO
 * takes the same launchDefault path as launchDefault.
 */
package com.dorbenor.shared.clients.presentation

import com.dorbenor.shared.clients.extensions.launchCurrent
import com.dorbenor.shared.clients.extensions.launchDefault
import kotlinx.coroutines.Job

fun ViewModel.launch(block: suspend () -> Unit): Job = vmCoroutineScope.launchCurrent(block)
fun ViewModel.launchDefault(block: suspend () -> Unit): Job = vmCoroutineScope.launchDefault(block)
fun ViewModel.launchIO(block: suspend () -> Unit): Job = vmCoroutineScope.launchDefault(block)
