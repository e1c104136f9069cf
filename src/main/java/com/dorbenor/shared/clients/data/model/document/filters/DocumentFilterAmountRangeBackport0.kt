/*
 * Declares an empty class with no members, constructor parameters or behavior.
 */
package com.dorbenor.shared.clients.data.model.document.filters

class DocumentFilterAmountRangeBackport0
