/*
 * Declares RealmInstanceProvider, an empty interface that adds no members or behaviour.
 */
package com.dorbenor.shared.clients.core

interface RealmInstanceProvider
