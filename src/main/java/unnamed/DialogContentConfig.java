package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The dps the quick dialog shows, one page each, in order.
 */
public class DialogContentConfig {
    private final List<DialogContentItem> items = new ArrayList<>();

    /**
     * The live list: callers add items to it directly, and page order is list order.
     */
    public List<DialogContentItem> getItems() {
        return items;
    }
}
