package unnamed;

/** A row with an on/off switch. */
public class SwitchItem extends BaseItem {
    /**
     * False until setChecked is called.
     */
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
