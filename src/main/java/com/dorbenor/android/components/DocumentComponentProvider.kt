/*
 * Declares no members, so it serves only as a type to check or cast against.
 */
package com.dorbenor.android.components

interface DocumentComponentProvider
