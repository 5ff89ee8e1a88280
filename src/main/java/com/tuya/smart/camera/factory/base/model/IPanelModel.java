/*
 * Shared contract for camera panel models. It holds the integer codes a model puts in Message.what
 * and arg1 when reporting to a presenter's Handler, key strings, playback and SD-card state codes,
 * and the device accessors and lifecycle hooks a presenter calls. The doorbell presenter, for
 * example, switches on MSG_GET_CAMERAINFO, MSG_CONNECT, MSG_DOORBELL_PLAY_MONITOR, MSG_MUTE and
 * the talk-back codes, and compares arg1 with ARG1_OPERATE_SUCCESS. Value groups overlap, so a
 * number has meaning only inside its own group.
 */
package com.tuya.smart.camera.factory.base.model;

import com.tuya.smart.camera.camerasdk.CameraSdkProvider;

public interface IPanelModel {

    /**
     * Evaluates to 6000 (1000 * 6).
     */
    int MESSAGE_DELAY_LONG = 1000 * 6;
    /**
     * Results travel in Message.arg1: 0 for success and 1 for failure. The doorbell presenter
     * tests only for equality with 0, so any non-zero arg1 counts as failure there.
     */
    int ARG1_OPERATE_SUCCESS = 0; // 成功反馈
    int ARG1_OPERATE_FAIL = 1; // 失败反馈

    /**
     * These are lookup keys rather than message codes: a reader must use the same constant as the
     * code that stored the value.
     */
    String P2PTYPE = "p2pType"; // P2P链接类型
    String EXTRA_CAMERA_UUID = "extra_camera_uuid"; // UUID
    String EXTRA_CAMERA_NAME = "extra_camera_name"; // 设备名称
    String EXTRA_CAMERA_DAY = "extra_camera_daytime"; // 时间条

    /**
     * Message.what codes are grouped by feature rather than declared in numeric order; for
     * example, 2015 is declared before 2014, and 2021 before 2016. Every what-code in this
     * interface is distinct, so a switch can dispatch on them unambiguously.
     */
    int MSG_UPDATE_WIFI_SIGNAL_ERROR = 1999; // 更新WiFi信号错误
    int MSG_UPDATE_WIFI_SIGNAL = 2000; // 更新WiFi信号
    int MSG_TEMPERATURE_SIGNAL = 2001; // 温度
    int MSG_HUMIDITY_SIGNAL = 2002; // 湿度
    int MSG_TEMPERATURE_ERROR = 2003; // 温度错误
    int MSG_HUMIDITY_ERROR = 2004; // 湿度错误
    int MSG_TALK_BACK_VOLUME = 2015; // 对讲音量信息
    int MSG_VIDEO_QUALITY_UPDATE = 2014; // 视频质量更新

    int MSG_TALK_BACK_FAIL = 2021;// 对讲失败消息
    int MSG_VIDEO_QUALITY_SHIFT = 2016; // 清晰度切换
    int MSG_SCREENSHOT = 2017; // 拍摄快照
    int MSG_VIDEO_RECORD_FAIL = 2018;//创建录像文件失败
    int MSG_VIDEO_RECORD_BEGIN = 2019; // 录像
    int MSG_VIDEO_RECORD_OVER = 2020; // 录像结束

    int MSG_TALK_BACK_BEGIN = 2022; // 对讲开始
    int MSG_TALK_BACK_OVER = 2023; // 对讲结束

    int MSG_MUTE = 2024; // 禁音

    int MSG_VIDEO_PLAY = 2025;//视频播放(开启视频解码)
    int MSG_VIDEO_PAUSE = 2026;//视频暂停(ipc和界面都会暂停)
    int MSG_VIDEO_SEEK = 2027; // 刷新视频进度
    int MSG_VIDEO_RESUME = 2030; // 视频恢复播放

    /**
     * On MSG_CONNECT, the doorbell presenter ignores the Message arguments and asks isConnect()
     * for the outcome.
     */
    int MSG_CONNECT = 2033; // 开启连接
    int MSG_DATA_DATE = 2035; // 数据日期时间
    int MSG_TIME_COUNT = 2036; // 时间计数

    int MSG_REQUEST_PLAY = 2038; // 请求回放
    int MSG_VIDEO_PLAY_FAIL = 2039; // 视频回放失败
    int MSG_VIDEO_PLAY_OVER = 2040; // 视频回放完毕

    int MSG_PLAY_MONITOR = 2041; // 监控视频播放
    int MSG_CAMERA_MOVE = 2042; // 摄像头移动控制
    int MSG_GET_CURRENT_BACK_DATA_PLAY_TIME = 2043; // 获取当前日期回放数据时间

    int MSG_DATA_DATE_BY_DAY_SUCC = 2045; // 根据天获取数据日成功
    int MSG_DATA_DATE_BY_DAY_FAIL = 2046; // 根据天获取数据日失败

    int MSG_BULB_OPERATE_SUCC = 2047; // 灯泡操作成功
    int MSG_BULB_OPERATE_FAIL = 2048; // 灯泡操作失败

    int MSG_UPDATE_ELECTRIC = 2049;//更新电量

    int MSG_WIRELESS_AWAKE_OPERATE_SUCC = 2050; // 喚醒操作成功
    int MSG_WIRELESS_AWAKE_OPERATE_FAIL = 2051; // 喚醒操作失败

    int MSG_FRAME_DATA = 2052; //帧数据

    /**
     * A successful MSG_GET_CAMERAINFO is what starts the P2P connection in the doorbell presenter.
     */
    int MSG_GET_CAMERAINFO = 2053; // 获取摄像头信息

    int MSG_GET_CLARITY = 2054; // 获取清晰度链接

    int MSG_CONTROLBORAD_START_PLAY = 2055;     // 控制板开始播放

    int MSG_CONTROLBORAD_STOP_PLAY = 2056; // 控制板停止播放

    int MSG_CONTROLBORAD_REQUEST_DAY = 2057; // 控制板请求日期

    int MSG_REQUEST_WIFI_SIGNAL = 2058; // 请求wifi信号

    int MSG_FORMAT_SDCARD_SUCC = 2059; // SD卡格式化成功

    int MSG_SD_STATUS = 2060; //SD卡状态

    int MSG_SDCARD_STATUS = 2061; //SD卡状态

    int MSG_SD_FROMAT_PERCENT_UPDATE = 2062; //更新格式化进度

    int MSG_SD_FORMAT = 2063; //SD卡开始格式化

    int MSG_CONFIRM_FORMAT = 2064; //确认格式化

    int MSG_REQUEST_TEMPERATURE = 2065; //请求温度传感器

    int MSG_REQUEST_HUMIDITY = 2066; //请求湿度传感器

    int REQUEST_CAMERA_SETTING = 2067; // 摄像头设置

    int MSG_WAITING_WAKE_UP = 2068; // 等待唤醒

    int MSG_DEVICE_UPDATE = 2070;//请求升级

    // 智能服务
    int MSG_CLOUD_STORAGE_SERVICED = 2071;//云存储开通

    int MSG_CLOUD_DAY_LIST = 2072;//某月有云
    int MSG_CLOUD_TIME_RANG_LIST = 2073;//查询云存储时间轴数据
    int MSG_CLOUD_TIME_LINE_LIST = 2074;//查询云存储某天
    int MSG_CLOUD_CONFIG_DATA = 2075;//查询时间轴可展示的点位数据
    int MSG_CLOUD_PLAY = 2076;
    int MSG_CLOUD_PAUSE = 2077;
    int MSG_CLOUD_RESUME = 2078;
    int MSG_CLOUD_PLAY_STOP = 2079;
    int MSG_CLOUD_VIDEO_INFO = 2080;//查询回放

    int MSG_GET_MOTION = 2081; //查询监测点
    int MSG_SLEEP = 2082; //查询休眠
    int MSG_WAITING_DELETE = 2083; //正在删除
    int MSG_MOTION_NONE = 2084; //没有移动监测数据
    int MSG_DELETE_MOTION = 2085;//删除移动侦测数据

    int MSG_QUERY_CLOUD_DAY_SUCCESS = 2086;
    int MSG_QUERY_CLOUD_TIME_RANGE_SUCCESS = 2087;

    int MSG_CAMERA_CLOUD_INIT = 2088;
    int MSG_GET_MUTE = 2090;
    int MSG_HIDE_SCREEN_OPERATE = 2091;
    int MSG_GOTO_HYBRID = 2092;
    int MSG_BASIC_CALIBRATE = 2093;
    int MSG_CALL_MODE = 2094;
    int MSG_NETWORK_STATUS = 2095;

    int MSG_DISMISS_PHOTO = 2096;
    int MSG_DEVICE_STATUS = 2097; // 设备断连
    int MSG_ELECTRIC_CHANGED = 2098;

    int MSG_AI_SERVICE_BUY_HYBRID = 3102;
    int MSG_AI_VALUE_ADDED_SERVICE_STATE = 3101;


    /**
     * Lies in the 3000 range, apart from MSG_PLAY_MONITOR (2041); the doorbell presenter listens
     * for this code, not for 2041.
     */
    int MSG_DOORBELL_PLAY_MONITOR = 3001; // 门铃视频播放

    /**
     * The 7000 range holds the PTZ and tracking codes; 7005 and 7007 to 7009 are not assigned
     * here.
     */
    int CLOUD_PLATFORM_POINT_LIST = 7001; // PTZ查询预置点
    int CLOUD_PLATFORM_POINT_MODIFY = 7002; // PTZ设置预置点
    int CLOUD_PLATFORM_POINT_OPERATE = 7003; // PTZ预置点操作（跳转）
    int CLOUD_PLATFORM_POINT_CRUISE_STATUE = 7004;// PTZ查询巡航状态
    int CLOUD_PLATFORM_POINT_DELETE = 7006;// PTZ删除预置点
    int CLOUD_PLATFORM_HUMAN_FILTER = 7010;//人形
    int CLOUD_PLATFORM_MOVING_TRACK = 7011;//移动追踪(非巡航状态)

    int CLOUD_PLATFORM_POINT_CRUISE_SETTING = 7101;// PTZ查询巡航设置
    int CLOUD_PLATFORM_POINT_CRUISE_MODE = 7102;// PTZ设置巡航模式（开始或关闭）

    int CLOUD_PLATFORM_POINT_CRUISE_TIME_MODE = 7103;//PTZ设置巡航间隔
    int CLOUD_PLATFORM_POINT_CRUISE_TIME_SETTING = 7104;//PTZ查询巡航间隔

    int CLOUD_PLATFORM_TIP_DISMISS = 7105; // PTZ提示框消失

    int MOTION_DATE_MONTH_SUCCESS = 8000; // 月云数据信息
    int MOTION_DATE_MONTH_FAILED = 8001;

    int MOTION_CLASSIFY_SUCCESS = 8100; // 云朵分类结果
    int MOTION_CLASSIFY_FAILED = 8101;

    /**
     * PLAY (1) equals STATE_PREPARING, and PAUSE (2) equals STATE_PREPARED and ERROR_SDCARD, so
     * values from these groups must not be compared across groups.
     */
    int NONE = 0;//设备空闲
    int PLAY = 1;//p2p正在播放
    int PAUSE = 2;//p2p暂停

    //error
    int ERROR_SDCARD = 2;
    /**
     * SD-card codes are 1, 2, 4 and 5; no SD-card constant here uses 3.
     */
    int EXIST_SDCARD = 1;
    int FORMATTING_SDCARD = 4;
    int NO_SDCARD = 5;


    //status

    int STATE_ERROR = -1;
    /**
     * STATE_ values run from STATE_ERROR (-1) to STATE_PLAYCLOUD_COMPLETED (5). OVER also equals
     * 3, the same value as STATE_PLAYING.
     */
    int STATE_IDLE = 0;
    int STATE_PREPARING = 1;
    int STATE_PREPARED = 2;
    int STATE_PLAYING = 3;
    int STATE_PAUSED = 4;
    int STATE_PLAYCLOUD_COMPLETED = 5;
    int OVER = 3;// p2p正在播放，播放完毕,前台不使用

    CameraSdkProvider getSdkProvider();

    /**
     * The doorbell presenter calls this after MSG_CONNECT and in doRetry; true there means
     * playback can restart without a new connect.
     */
    boolean isConnect();

    /**
     * 获取DevId
     *
     * @return
     */
    String getDevId();

    /**
     * 获取产品id(功能方案ProductID)
     *
     * @return
     */
    String getProductId();

    /**
     * 获取设备名称
     *
     * @return
     */
    String getDeviceName();

    /**
     * 获取UUID
     *
     * @return
     */
    String getUUID();

    /**
     * 摄像头是否在线
     *
     * @return
     */
    boolean isOnline();

    /**
     * 判断是否是分享用户
     *
     * @return
     */
    boolean isShare();

    /**
     * 是否初始化P2P
     */
    boolean isInitCamera();

    /**
     * 资源回收操作
     */
    void onDestroy();

    /**
     * The doorbell presenter calls onPause only after stopping talk, muting and stopping playback,
     * and calls onResume before its reconnect check.
     */
    void onPause();

    void onResume();
}
