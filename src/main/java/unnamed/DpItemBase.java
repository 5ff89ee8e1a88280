package unnamed;

import com.tuya.smart.commonbiz.bean.IDpParseBean;

/**
 * A dp shown on a page of the quick dialog; turns the page's value into the dp value to publish.
 */
public abstract class DpItemBase {
    private final String devId;
    private final String dpId;
    private final String title;

    /**
     * The title is the bean's name.
     */
    DpItemBase(String devId, IDpParseBean bean) {
        this.devId = devId;
        this.dpId = bean.getDpId();
        this.title = bean.getName();
    }

    public String getDevId() {
        return devId;
    }

    public String getDpId() {
        return dpId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * pageValue is whatever the page reports; subclasses cast it, so a value of the wrong type
     * throws ClassCastException.
     */
    public abstract Object toDpValue(Object pageValue);
}
