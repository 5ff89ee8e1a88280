package unnamed;

/** An option with a check mark; a tap reports the other state. */
public class CheckItem extends BaseItem {
    /**
     * Items start unchecked.
     */
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
