/*
 * Checked exception that holds only a message; callers must catch or declare it.
 */
package unnamed;

public class BleConnectionBreakException extends Exception {
    public BleConnectionBreakException(String message) {
        super(message);
    }
}
