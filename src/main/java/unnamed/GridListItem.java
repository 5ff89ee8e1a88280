package unnamed;

import com.tuya.smart.cmera.uiview.bean.ThirdControlBean;

import java.util.ArrayList;

/** The third-party services, one button each. */
public class GridListItem extends BaseItem {
    private ArrayList<ThirdControlBean> thirdControls = new ArrayList<>();

    public GridListItem(String key) {
        setId(key);
    }

    public ArrayList<ThirdControlBean> getThirdControls() {
        return thirdControls;
    }

    public void setThirdControls(ArrayList<ThirdControlBean> thirdControls) {
        this.thirdControls = thirdControls;
    }
}
