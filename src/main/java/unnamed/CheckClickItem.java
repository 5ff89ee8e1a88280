package unnamed;

/** An option with a check mark whose tap either checks it (CHECK) or opens something (CLICK). */
public class CheckClickItem extends CheckItem {

    public enum Action {
        CHECK, CLICK
    }

    /**
     * By default a tap checks the option.
     */
    private Action action = Action.CHECK;
    /**
     * Items start clickable.
     */
    private boolean clickable = true;

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
