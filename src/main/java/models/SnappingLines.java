/*
 * Empty subclass that exposes the cam2 library's SnappingLines model under the models package.
 */
package models;

public class SnappingLines extends com.commonsware.cwac.cam2.models.SnappingLines {

}
