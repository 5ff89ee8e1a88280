package unnamed;

/** A switch row that also shows a value. */
public class SwitchSubItem extends SwitchItem {
}
