/*
 * Converts home SDK response beans into the public HomeBean, RoomBean and MemberBean types. Each
 * single converter serializes the source to JSON with fastjson and parses that JSON back as the
 * target type, which copies the fields whose names match. It then sets by hand the fields whose
 * names differ, such as gid to homeId. The list converters map each element, in order, into a new
 * ArrayList. A home also converts its nested rooms through the same path.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.home.bean.HomeResponseBean;
import com.tuya.sdk.home.bean.MemberResponseBean;
import com.tuya.sdk.home.bean.RoomResponseBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体类转换
 */

public class BeanConverter {

    public static HomeBean convertHome(HomeResponseBean homeBean){
        HomeBean newHome = JSON.parseObject(JSON.toJSONString(homeBean), HomeBean.class);
        // Replaces the rooms produced by the JSON round trip with rooms built by convertRoom, so
        // that each room gets its roomId set from its id.
        newHome.setRooms(convertRooms(homeBean.getRooms()));
        newHome.setHomeId(homeBean.getGid());
        newHome.setInviteName(homeBean.getNickName());
        newHome.setHomeStatus(homeBean.getDealStatus());
        return newHome;
    }

    public static RoomBean convertRoom(RoomResponseBean roomResponseBean){
        RoomBean newRoomBean = JSON.parseObject(JSON.toJSONString(roomResponseBean), RoomBean.class);
        newRoomBean.setRoomId(roomResponseBean.getId());
        return newRoomBean;
    }

    public static MemberBean convertMember(MemberResponseBean memberResponseBean){
        MemberBean newMember = JSON.parseObject(JSON.toJSONString(memberResponseBean), MemberBean.class);
        newMember.setHomeId(memberResponseBean.getGid());
        newMember.setMemberId(memberResponseBean.getId());
        newMember.setNickName(memberResponseBean.getName());
        newMember.setAccount(memberResponseBean.getUsername());
        newMember.setMemberStatus(memberResponseBean.getDealStatus());
        return newMember;
    }

    public static List<HomeBean> convertHomes(List<HomeResponseBean> responseBeans) {
        List<HomeBean> list = new ArrayList<>();
        // The input list must be non-null, because the for-each loop dereferences it; an empty
        // list yields an empty ArrayList.
        for(HomeResponseBean bean : responseBeans) {
            list.add(convertHome(bean));
        }
        return list;
    }

    public static List<MemberBean> convertMembers(List<MemberResponseBean> memberResponseBeans) {
        List<MemberBean> list = new ArrayList<>();
        for(MemberResponseBean bean : memberResponseBeans) {
            list.add(convertMember(bean));
        }
        return list;
    }

    public static List<RoomBean> convertRooms(List<RoomResponseBean> roomResponseBeans) {
        List<RoomBean> list = new ArrayList<>();
        // A home whose getRooms() returns null reaches this loop through convertHome and fails
        // here in the same way.
        for(RoomResponseBean bean : roomResponseBeans) {
            list.add(convertRoom(bean));
        }
        return list;
    }



}
