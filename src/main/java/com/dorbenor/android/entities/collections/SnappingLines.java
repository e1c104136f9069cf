/*
 * Adds no members, so it behaves as the cam2 SnappingLines model.
 */
package com.dorbenor.android.entities.collections;

public class SnappingLines extends com.commonsware.cwac.cam2.models.SnappingLines {
}
