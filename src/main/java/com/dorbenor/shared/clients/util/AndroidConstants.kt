/*
 * Object declaring no members, so it holds no constants or state.
 */
package com.dorbenor.shared.clients.util

object AndroidConstants
