package unnamed;

/** A row that opens an update, at a position of its list. */
public class UpdateItem extends ClickItem {
    /**
     * Index in its list. It is 0 until setPosition is called.
     */
    private int position;

    public void setPosition(int position) {
        this.position = position;
    }
}
