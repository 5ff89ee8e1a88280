package unnamed;

/** A row with a 0-100 slider; the value is reported when the user lets go. */
public class SeekBarItem extends BaseItem {
    /**
     * Fixed at construction, so a new value needs a new item.
     */
    private final int progress;

    public SeekBarItem(String title, int progress) {
        setTitle(title);
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
