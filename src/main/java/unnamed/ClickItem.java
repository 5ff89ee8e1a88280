package unnamed;

/** A row that opens something when tapped. */
public class ClickItem extends BaseItem {
}
