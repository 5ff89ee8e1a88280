/*
 * Presents a bool dp as a two-item choice and maps the chosen index back: index 1 publishes true,
 * any other index false.
 */
package unnamed;

import com.tuya.smart.commonbiz.bean.IBoolDpParseBean;

import java.util.Arrays;
import java.util.List;

/**
 * A bool dp as the choice Off (0) / On (1).
 */
public class BoolDpItem extends DpItemBase {
    private final boolean value;

    public BoolDpItem(String devId, IBoolDpParseBean bean) {
        super(devId, bean);
        // A null or non-Boolean value reads as Off.
        value = Boolean.TRUE.equals(bean.getValue());
    }

    public List<String> getItems() {
        return Arrays.asList("Off", "On");
    }

    public int getChooseItem() {
        return value ? 1 : 0;
    }

    @Override
    public Object toDpValue(Object pageValue) {
        return ((Integer) pageValue) == 1;
    }
}
