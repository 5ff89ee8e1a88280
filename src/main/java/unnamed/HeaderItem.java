package unnamed;

import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

/** The space above a list's first row. */
public class HeaderItem implements IDisplayableItem {
}
