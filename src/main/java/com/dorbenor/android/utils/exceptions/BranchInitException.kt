/*
 * Declares an exception type with no message, cause or extra fields.
 */
package com.dorbenor.android.utils.exceptions

class BranchInitException: Exception() {
}
