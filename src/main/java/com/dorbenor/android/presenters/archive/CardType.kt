/*
 * Names four card kinds; declaration order fixes each constant's ordinal and values() order.
 */
package com.dorbenor.android.presenters.archive

enum class CardType {
	ReUploadSuggestion, Sender, IssueDate, DocumentType
}
