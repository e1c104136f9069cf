/*
 * Checked exception with a fixed message, raised when no holder exists for an item.
 */
package exceptions;

public class HolderNotFoundException extends Exception {

    public HolderNotFoundException() {
        super("No holder found for the item, this is not supposed to happen as the item should be visible in the recyclerView to get the holder");
    }

}
