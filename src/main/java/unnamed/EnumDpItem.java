/*
 * Presents an enum dp as a choice among its range, with the current value's position preselected
 * and the chosen index mapped back to its range entry.
 */
package unnamed;

import com.tuya.smart.commonbiz.bean.IEnumDpParseBean;

import java.util.List;

/**
 * An enum dp as a choice among its range.
 */
public class EnumDpItem extends DpItemBase {
    private final List<String> range;
    private final Object value;

    public EnumDpItem(String devId, IEnumDpParseBean bean) {
        super(devId, bean);
        range = bean.getRange();
        value = bean.getValue();
    }

    public List<String> getItems() {
        return range;
    }

    public int getChooseItem() {
        // Matched by text; a value outside the range gives -1.
        return range.indexOf(String.valueOf(value));
    }

    @Override
    public Object toDpValue(Object pageValue) {
        return range.get((Integer) pageValue);
    }
}
