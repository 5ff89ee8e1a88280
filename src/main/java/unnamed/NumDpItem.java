package unnamed;

import com.tuya.smart.commonbiz.bean.INumDpParseBean;

/**
 * A value dp; the page's value is the dp value.
 */
public class NumDpItem extends DpItemBase {
    private final INumDpParseBean bean;

    public NumDpItem(String devId, INumDpParseBean bean) {
        super(devId, bean);
        this.bean = bean;
    }

    public int getMax() {
        return bean.getMax();
    }

    public int getMin() {
        return bean.getMin();
    }

    public int getCurrent() {
        return bean.getValue() instanceof Number ? ((Number) bean.getValue()).intValue() : bean.getMin();
    }

    public int getScale() {
        return bean.getScale();
    }

    public int getStep() {
        return bean.getStep();
    }

    public String getUnit() {
        return bean.getUnit();
    }

    @Override
    public Object toDpValue(Object pageValue) {
        return pageValue;
    }
}
