/*
 * Compares two home item lists for DiffUtil. Device tiles match by id and other rows match by
 * class. Contents count as unchanged only when both lists hold the same object.
 */
package com.tuya.smart.homepage.view.base.adapter;

import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

/**
 * Tiles are the same item when their ids match, tip rows when their kinds match; contents match
 * only for the same object.
 */
public class HomeUIBeanDiffCallBack extends DiffUtil.Callback {
    private final List<IHomeUIItem> oldList;
    private final List<IHomeUIItem> newList;

    public HomeUIBeanDiffCallBack(List<IHomeUIItem> oldList, List<IHomeUIItem> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        IHomeUIItem o = oldList.get(oldPosition);
        IHomeUIItem n = newList.get(newPosition);
        if (o instanceof HomeItemUIBean && n instanceof HomeItemUIBean) {
            // TextUtils.equals treats two null ids as equal.
            return TextUtils.equals(((HomeItemUIBean) o).getId(), ((HomeItemUIBean) n).getId());
        }
        // A tile against a tip row, or two tip rows of different kinds, never match.
        return o.getClass() == n.getClass();
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        // Identity comparison means any newly built item object rebinds its row, even when its
        // data is unchanged.
        return oldList.get(oldPosition) == newList.get(newPosition);
    }
}
