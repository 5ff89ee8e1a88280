/*
 * Builds ViewPager pages for face capture events, each page showing a background image, a profile
 * image, the capture time and a location text. instantiateItem inflates and fills a fresh page,
 * adds it to the container, and returns the view itself as the page key. isViewFromObject matches
 * that key by identity, and destroyItem removes the page again.
 */
package com.tuya.smart.camera.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.adapter.item.FaceViewPagerItem;
import com.tuya.smart.camera.camerasdk.util.CameraUtils;

import java.util.ArrayList;
import java.util.List;

public class FaceViewPagerAdapter extends PagerAdapter {

    private List<FaceViewPagerItem> list;
    private Context context;
    private List<View> viewList;

    public FaceViewPagerAdapter(Context context, List<FaceViewPagerItem> list) {
        this.list = list;
        this.context = context;
        this.viewList = new ArrayList<>();

    }
    @Override
    public int getItemPosition(@NonNull Object object) {
        // Defers to PagerAdapter's default, which reports every page as unchanged, so
        // notifyDataSetChanged does not rebuild pages that already exist.
        return super.getItemPosition(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // Inflated without a parent because it is attached to the container explicitly further
        // down.
        View view = View.inflate(context, R.layout.camera_item_face_list_viewpager, null);

        SimpleDraweeView iv_viewpager_bg = view.findViewById(R.id.iv_face_item_viewpager_bg);
        SimpleDraweeView iv_viewpager_profile = view.findViewById(R.id.iv_face_item_viewpager_profile);
        TextView tv_viewpager_time = view.findViewById(R.id.tv_face_item_vipager_time);
        TextView tv_viewpager_location = view.findViewById(R.id.tv_face_item_vipager_location);

        FaceViewPagerItem item = list.get(position);

        Uri uriBg;
        // Any exception while parsing an image string leaves that URI null, so the page is still
        // built.
        try {
            uriBg = Uri.parse(item.getBackGround());
        } catch (Exception e) {
            uriBg = null;
            e.printStackTrace();
        }

        iv_viewpager_bg.setImageURI(uriBg);

        Uri uriProfile;
        try {
            uriProfile = Uri.parse(item.getProfile());
        } catch (Exception e) {
            uriProfile = null;
            e.printStackTrace();
        }
        iv_viewpager_profile.setImageURI(uriProfile);


        // getTime holds seconds as decimal text. For example, "90" parses to 90 and becomes 90000
        // ms before formatting.
        tv_viewpager_time.setText(CameraUtils.getDayHourMinute(Long.parseLong(item.getTime()) * 1000));

        tv_viewpager_location.setText(item.getLocation());

        // Every instantiated page is appended here and removed again in destroyItem.
        viewList.add(view);
        container.addView(view);

        return view;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the view that instantiateItem returned as the page key.
        container.removeView((View) object);
        viewList.remove(object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
