package io.dorbenor.shared.domain.interfaces

import io.dorbenor.shared.domain.HasId
import io.dorbenor.shared.domain.dtos.BoxDocument

/**
 * Shared interface for dorbenor box
 */
interface DorbenorBoxInterface : HasId {
	/**
	 * Documents held in the box; may be empty, never null.
	 */
	val documents: List<BoxDocument>
}
