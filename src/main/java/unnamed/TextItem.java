package unnamed;

/** A row that only shows a title and its message. */
public class TextItem extends BaseItem {
    public TextItem(String title, String message) {
        setTitle(title);
        // The message is stored as the row's value.
        setValue(message);
    }
}
