package unnamed;

/** A row with an update button (CLICK) or none once nothing is to be updated (NONE). */
public class ButtonUpdateItem extends ButtonMessageItem {
    /**
     * NONE hides the button, for when nothing is to be updated.
     */
    public ButtonUpdateItem(String title, String subTitle, Action action) {
        setTitle(title);
        setSubtitle(subTitle);
        setAction(action);
    }
}
