/*
 * Shared constants: two action strings, connection type codes 1 to 3, and callback type codes 0 to
 * 4 plus 8. Values 5 to 7 are unassigned, so any code that switches on callback types must handle
 * 8 separately.
 */
package com.nordatra.util;

public class Constant {

	public static final String ConnectCallBackAction = "com.nordatra.video.connectcallback";
    public static final String ConnectConnectAction = "com.nordatra.video.connectaction";
    
    //连接类型
    public static final int Conn_TYPE_LOGIN = 1;
    public static final int Conn_TYPE_CONN = 2;
    public static final int Conn_TYPE_VERIFY = 3;
    
    //回调类型
    public static final int CallBack_TYPE_OnConnect = 0;     //连接成功回调
    public static final int CallBack_TYPE_OnDisConnect = 1;  //断开连接回调
    public static final int CallBack_TYPE_OnRecvFrame = 2;   //视频图像数据回调
    public static final int CallBack_TYPE_OnLoginResult = 3; //用户登录结果回调
    public static final int CallBack_TYPE_OnPtzResult = 4;   //Ptz控制结果回调
    public static final int CallBack_TYPE_fOnRecvRecFrame = 8; //写录像数据流回调
}
