package unnamed;

/** A button across the list (its word is the title) with a message under it. */
public class ButtonItem extends BaseItem {
    /**
     * The title is the button's word and the subtitle the message under it.
     */
    public ButtonItem(String title, String message) {
        setTitle(title);
        setSubtitle(message);
    }
}
