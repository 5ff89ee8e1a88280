/*
 * Turns data-point entries from a dialog config into ContentViewPagerBean pages for a swipeable
 * control dialog. For each config item it looks up the device's parse beans, picks the one with
 * the item's dp id, and branches on its type. A parallel DpItemBase is added to the caller's items
 * list at the same time as its page.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.commonbiz.bean.IBoolDpParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.commonbiz.bean.IEnumDpParseBean;
import com.tuya.smart.commonbiz.bean.INumDpParseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;

import java.util.ArrayList;
import java.util.List;

public final class DpContentBuilder {

    /**
     * Walks the config items in order and fills a new page list, while the caller's items list
     * receives the matching DpItemBase entries.
     */
    public static List<ContentViewPagerBean> buildContents(
            ParseBeanProvider dpParserProvider,
            DialogContentConfig config,
            List<DpItemBase> items) {
        List<ContentViewPagerBean> contentViewPagerBeans = new ArrayList<>();

        for (int i = 0, size = config.getItems().size(); i < size; i++) {
            DialogContentItem item = config.getItems().get(i);
            appendContentItem(dpParserProvider, items, contentViewPagerBeans, item);
        }

        return contentViewPagerBeans;
    }


    /**
     * Appends to both lists and returns the same page list it was given. Each case adds exactly
     * one item and one page, so the two lists stay aligned index by index. A type other than
     * "bool", "enum" or "value" adds to neither list.
     */
    public static List<ContentViewPagerBean> appendContentItem(ParseBeanProvider parseBeanProvider, List<DpItemBase> items, List<ContentViewPagerBean> contentViewPagerBeans, DialogContentItem item) {
        IClientParseBean parser = parseBeanProvider.getClientParseBean(item.getDevId());
        IDpParseBean parseBean = findDpParseBean(parser, item.getDpId());

        ContentViewPagerBean viewPagerBean = new ContentViewPagerBean();
        // The icon font is only set when the item supplies a non-empty one; otherwise the bean
        // keeps its default.
        if (!TextUtils.isEmpty(item.getIconFont())) {
            viewPagerBean.setIconFont(item.getIconFont());
        }

        String type = parseBean.getType();
        switch (type) {
            case "bool": {
                BoolDpItem dpItem = new BoolDpItem(item.getDevId(), (IBoolDpParseBean) parseBean);
                items.add(dpItem);
                viewPagerBean.setTitle(dpItem.getTitle());
                applyBoolContent(viewPagerBean, dpItem);
                contentViewPagerBeans.add(viewPagerBean);
                break;
            }
            case "enum": {
                EnumDpItem dpItem = new EnumDpItem(item.getDevId(), (IEnumDpParseBean) parseBean);
                items.add(dpItem);

                viewPagerBean.setTitle(dpItem.getTitle());
                applyEnumContent(viewPagerBean, dpItem);
                contentViewPagerBeans.add(viewPagerBean);
                break;
            }
            case "value": {
                INumDpParseBean numDpParseBean = (INumDpParseBean) parseBean;

                NumDpItem dpItem = new NumDpItem(item.getDevId(), numDpParseBean);
                items.add(dpItem);
                viewPagerBean.setTitle(dpItem.getTitle());
                String showType = numDpParseBean.getShowType();

                // The show type picks the page widget. "percent" gives a seek bar of type 2,
                // "percent1" type 3, "countdown" a countdown page, and anything else a seek bar of
                // type 0.
                switch (showType) {
                    case "percent":
                        applySeekBarContent(viewPagerBean, dpItem, 2);
                        break;
                    case "percent1":
                        applySeekBarContent(viewPagerBean, dpItem, 3);
                        break;
                    case "countdown":
                        applyCountDownContent(viewPagerBean, dpItem);
                        break;
                    default:
                        applySeekBarContent(viewPagerBean, dpItem, 0);
                        break;
                }
                contentViewPagerBeans.add(viewPagerBean);
            }
        }


        return contentViewPagerBeans;
    }

    /**
     * Enum and bool pages are built the same way: the item's choice list with its current choice
     * preselected, shown as a single-choose page.
     */
    private static void applyEnumContent(ContentViewPagerBean viewPagerBean, EnumDpItem dpItem) {
        ContentTypeSingleChooseBean chooseBean = new ContentTypeSingleChooseBean();
        chooseBean.setItems(dpItem.getItems());
        chooseBean.setChooseItem(dpItem.getChooseItem());

        viewPagerBean.setContentTypeViewBean(chooseBean);
        viewPagerBean.setContentType(ContentTypeEnum.TYPE_SINGLECHOOSE);
    }


    private static void applyBoolContent(ContentViewPagerBean viewPagerBean, BoolDpItem dpItem) {
        ContentTypeSingleChooseBean chooseBean = new ContentTypeSingleChooseBean();
        chooseBean.setItems(dpItem.getItems());
        chooseBean.setChooseItem(dpItem.getChooseItem());

        viewPagerBean.setContentTypeViewBean(chooseBean);
        viewPagerBean.setContentType(ContentTypeEnum.TYPE_SINGLECHOOSE);
    }

    /**
     * The current value is taken as the remaining time. Example: current 30 sets counting true and
     * time 30, while current 0 sets counting false and time 0. Both cases ask the widget to start
     * counting.
     */
    private static void applyCountDownContent(ContentViewPagerBean viewPagerBean, NumDpItem dpItem) {
        ContentTypeCountDownBean countDownBean = new ContentTypeCountDownBean();
        countDownBean.setMaxTime(dpItem.getMax());
        int time = dpItem.getCurrent();
        if (time > 0) {
            countDownBean.setIsCounting(true);
        } else {
            countDownBean.setIsCounting(false);
        }
        countDownBean.setTime(time);
        countDownBean.setNeedStartCounting(true);

        viewPagerBean.setContentTypeViewBean(countDownBean);
        viewPagerBean.setContentType(ContentTypeEnum.TYPE_COUNT_DOWN);
    }

    /**
     * Copies the number item's range, scale, step and unit into the seek bar; type is the display
     * variant chosen by the caller.
     */
    private static void applySeekBarContent(ContentViewPagerBean viewPagerBean, NumDpItem dpItem, int type) {
        ContentTypeSeekBarBean seekBarBean = new ContentTypeSeekBarBean();

        seekBarBean.setCurrent(dpItem.getCurrent());
        seekBarBean.setMax(dpItem.getMax());
        seekBarBean.setMin(dpItem.getMin());
        seekBarBean.setScale(dpItem.getScale());
        seekBarBean.setStep(dpItem.getStep());
        seekBarBean.setUnit(dpItem.getUnit());
        seekBarBean.setType(type);

        viewPagerBean.setContentTypeViewBean(seekBarBean);
        viewPagerBean.setContentType(ContentTypeEnum.TYPE_SEEKBAR);
    }


    /**
     * Returns the first parse bean whose dp id equals dpId, or null when none matches. dpId must
     * not be null, since equals is called on it.
     */
    public static IDpParseBean findDpParseBean(IClientParseBean iClientParseBean, String dpId) {
        for (IDpParseBean parseBean : iClientParseBean.getDpParseBeanList()) {
            if (dpId.equals(parseBean.getDpId())) {
                return parseBean;
            }
        }
        return null;
    }

    /**
     * Any parse failure returns the default and prints the stack trace. Example: "12" gives 12,
     * while "abc" or null gives defaultValue.
     */
    public static int parseIntOrDefault(String valueString, int defaultValue) {
        try {
            return Integer.parseInt(valueString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
