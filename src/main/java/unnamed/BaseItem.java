package unnamed;

import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

/**
 * A settings row: its id (told back when the user acts on it), texts, place in its group and
 * whether it can be used.
 */
public class BaseItem implements IDisplayableItem {

    /** The row's place in its group: rows before the last of a group get a divider below. */
    public enum ItemType {
        FIRST, MIDDLE, LAST, SINGLE
    }

    /**
     * The id is told back when the user acts on the row, so rows sharing an id cannot be told
     * apart.
     */
    private String id;
    private String title;
    private String subtitle;
    private String value;
    /**
     * New rows default to a group of one and to enabled, so a lone row needs neither setter.
     */
    private ItemType type = ItemType.SINGLE;
    private boolean enabled = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ItemType getType() {
        return type;
    }

    public void setType(ItemType type) {
        this.type = type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
