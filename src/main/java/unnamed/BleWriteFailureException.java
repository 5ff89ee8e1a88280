/*
 * Checked exception that holds only a message; callers must catch or declare it.
 */
package unnamed;

public class BleWriteFailureException extends Exception {
    public BleWriteFailureException(String message) {
        super(message);
    }
}
