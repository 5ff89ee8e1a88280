package unnamed;

/** A row with a message and a button (its word is the value) that a tap on it reports. */
public class ButtonMessageItem extends BaseItem {

    /** CLICK shows the button; NONE shows the row without one. */
    public enum Action {
        CLICK, NONE
    }

    /**
     * A new row shows its button until the action is set to NONE.
     */
    private Action action = Action.CLICK;

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }
}
