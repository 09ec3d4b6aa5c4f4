/*
 * Refines CheckBase's answers through a binder service registered as "flyme_permission", fetched
 * once in the constructor and shared by later calls. getPermissionState maps each type to one of
 * the OP_ item codes and asks the service through checkFlymePermission. Screen-lock display and
 * background start come from stored preference flags. When the result here is RESULT_ALLOW,
 * CheckBase is asked too, and its answer is kept unless it is RESULT_UNKNOWN; any other result
 * here is returned as it is.
 */
package com.cmcm.permission.sdk.permissioncheck;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;

import java.lang.reflect.Method;

public class CheckMeiZu extends CheckBase{

    /**
     * Null if the lookup failed or ran below API 19. checkFlymePermission then returns
     * RESULT_ALLOW, so CheckBase decides.
     */
    private IBinder mBider;
    /**
     * Gives checkFlymePermission the package name. With a null context and a live binder, that
     * call throws, is caught, and gives RESULT_UNKNOWN.
     */
    private Context  context;
    /**
     * DES:个人信息
     */
    public static final int OP_POST_NOTIFICATION                = 11;
    /**
     * Item codes written as the first int of each request, so changing a value changes what the
     * service is asked. They are not CheckBase's type ids: PERMISSION_READ_SMS and OP_READ_SMS are
     * both 14, but PERMISSION_CAMERA 29 maps to OP_CAMERA 76. The switch in getPermissionState
     * does the translation.
     */
    public static final int OP_READ_MMS                         = 66;
    public static final int OP_SEND_MMS                         = 67;
    public static final int OP_WRITE_MMS                        = 60;
    public static final int OP_COARSE_LOCATION                  = 0;
    public static final int OP_FINE_LOCATION                    = 1;
    public static final int OP_READ_PHONE_STATE                 = 73;
    public static final int OP_ACCESS_NOTIFICATIONS             = 25;
    public static final int OP_READ_CONTACTS                    = 4;
    public static final int OP_WRITE_CONTACTS                   = 5;
    public static final int OP_WRITE_SMS                        = 15;
    public static final int OP_SEND_SMS                         = 20;
    public static final int OP_READ_SMS                         = 14;
    public static final int OP_CALL_PHONE                       = 13;
    public static final int OP_READ_CALL_LOG                    = 6;
    public static final int OP_WRITE_CALL_LOG                   = 7;

    public static final int OP_READ_CALENDAR                    = 8;
    public static final int OP_WRITE_CALENDAR                   = 9;
    public static final int OP_WIFI_SCAN                        = 10;
    public static final int OP_DELETE_SMS                       = 61;
    public static final int OP_DELETE_MMS                       = 62;
    public static final int OP_DELETE_CONTACTS                  = 63;
    public static final int OP_DELETE_CALL_LOG                  = 64;

    public static final int OP_LOCATION                         = 75;

    public static final int OP_CAMERA                           = 76;
    public static final int OP_RECORD_AUDIO                     = 27;

    public static final int OP_GET_INSTALL_PKG                  = 56;
    public static final int OP_SEND_SHORTCUT_BROADCAST          = 59;

    public static final int OP_AUTORUN                          = 65;

    public static final int OP_ENABLE_WIFI                      = 68;
    public static final int OP_ENABLE_MOBILE_DATA               = 69;
    public static final int OP_ENABLE_BLUETOOTH                 = 77;

    /**
     * Writes the item, own uid, package name and a trailing 1 after the interface token, sends
     * transaction 1 and reads one int. A reply of 1 becomes RESULT_REFUSE, 2 becomes
     * RESULT_INQUIRY, and anything else RESULT_ALLOW. These reply codes differ from CheckHuawei's,
     * where 2 means refuse. An exception gives RESULT_UNKNOWN, and both parcels are always
     * recycled.
     */
    private int checkFlymePermission(int item){
        int ret = RESULT_ALLOW;
        if(mBider != null){
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try{
                data.writeInterfaceToken("meizu.security.IFlymePermissionService");
                data.writeInt(item);
                data.writeInt(android.os.Process.myUid());
                data.writeString(context.getPackageName());
                data.writeInt(1);
                mBider.transact(1, data, reply, 0);
                reply.readException();
                int value = reply.readInt();
             switch(value){
               case 1:ret = RESULT_REFUSE;break;
               case 2:ret = RESULT_INQUIRY;break;
              }
            }catch(Exception e){
                ret = RESULT_UNKNOWN;
                e.printStackTrace();
            }finally{
                data.recycle();
                reply.recycle();
            }
        }
        return ret;
    }
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public CheckMeiZu(Context context) {
        super(context);
        this.context = context;
        // The lookup runs only on API 19 and up, by reflection on the hidden ServiceManager. Any
        // failure is printed and leaves mBider null.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                Class<?> service = Class.forName("android.os.ServiceManager");
                Method method = service.getMethod("getService", String.class);
                mBider = (IBinder) method.invoke(null, "flyme_permission");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public int getPermissionState(int type) {
        /*
         * 由于系统权限，android版本小于4.4的不适用，全放开
         */
        if (Build.VERSION.SDK_INT < 19)
            return RESULT_ALLOW;
        int permission = RESULT_UNKNOWN;
        // Starts at RESULT_ALLOW, so a case that only breaks passes straight to CheckBase.
        int permissionState = RESULT_ALLOW;
        switch (type) {
            case PERMISSION_READ_PHONE_STATE:
                //获取手机状态
                permission = OP_READ_PHONE_STATE;
                permissionState = checkFlymePermission(permission);
                break;
            case PERMISSION_CALL_PHONE:
                //拨打电话
                permission = OP_CALL_PHONE;
                permissionState = checkFlymePermission(permission);
                break;
            case PERMISSION_PROCESS_OUTGOING_CALLS:
                break;
            case PERMISSION_READ_CALL_LOG:
                //读取通话记录
                permission = OP_READ_CALL_LOG;
                permissionState = checkFlymePermission(permission);
                break;
            case PERMISSION_WRITE_CALL_LOG:
                //写通话记录
                permission = OP_WRITE_CALL_LOG;
                permissionState = checkFlymePermission(permission);
                break;
            case PERMISSION_DELETE_CALL_LOG:
                //删除通话记录
                permission = OP_DELETE_CALL_LOG;
                permissionState = checkFlymePermission(permission);
                break;
            case PERMISSION_FLOATWINDOW:
                break;
            // CheckBase reports auto start as RESULT_UNKNOWN, so the service's OP_AUTORUN answer
            // decides here. A service RESULT_ALLOW therefore ends as RESULT_ALLOW.
            case PERMISSION_AUTO_START:
                //自启动权限
                permissionState = checkFlymePermission(OP_AUTORUN);
                break;
            case PERMISSION_READ_SMS:
                //读取短信
                permissionState = checkFlymePermission(OP_READ_SMS);
                break;
            // WRITE_SMS, WRITE_MMS, READ_MMS and SEND_MMS get a service answer here. CheckBase has
            // no case for them, so a service RESULT_ALLOW stands as the final result.
            case PERMISSION_WRITE_SMS:
                //编辑短信
                permissionState = checkFlymePermission(OP_WRITE_SMS);
                break;
            case PERMISSION_READ_EXTERNAL_STORAGE:
            case PERMISSION_WRITE_EXTERNAL_STORAGE:
                break;
            case PERMISSION_READ_CONTACTS:
                //读取联系人
                permissionState = checkFlymePermission(OP_READ_CONTACTS);
                break;
            case PERMISSION_WRITE_CONTACTS:
                //写联系人
                permissionState = checkFlymePermission(OP_WRITE_CONTACTS);
                break;
            case PERMISSION_DELETE_CONTACTS:
                //删除联系人
                permissionState = checkFlymePermission(OP_DELETE_CONTACTS);
                break;
            case PERMISSION_CAMERA:
                //照相机
                permissionState = checkFlymePermission(OP_CAMERA);
                break;
            case PERMISSION_READ_CALENDAR:
                //查看日历
                permissionState = checkFlymePermission(OP_READ_CALENDAR);
                break;
            case PERMISSION_WRITE_CALENDAR:
                //编辑日历
                permissionState = checkFlymePermission(OP_WRITE_CALENDAR);
                break;
            case PERMISSION_RECORD_AUDIO:
                //录音
                permissionState = checkFlymePermission(OP_RECORD_AUDIO);
                break;

            // Skipped from API 24 up, which leaves the decision to CheckBase. Bluetooth below
            // follows the same limit.
            case PERMISSION_ACCESS_FINE_LOCATION:
                //地理位置
                if (Build.VERSION.SDK_INT <= 23) {
                    permissionState = checkFlymePermission(OP_FINE_LOCATION);//定位权限好像有区分但这两个常量就是地理位置OP_COARSE_LOCATION  OP_FINE_LOCATION
                }
                break;
            case PERMISSION_INSTALL_SHORTCUT:
                //创建快捷方式
                permissionState = checkFlymePermission(OP_SEND_SHORTCUT_BROADCAST);
                break;
            // Returned at once, so CheckBase's GET_ACCOUNTS check is never used.
            case PERMISSION_GET_ACCOUNTS:
                return RESULT_ALLOW;
            case PERMISSION_BLUETOOTH:
                //查看蓝牙设置权限 开关权限
                if (Build.VERSION.SDK_INT <= 23) {
                    permissionState = checkFlymePermission(OP_ENABLE_BLUETOOTH);
                }
                break;
            // The change-Wi-Fi type is sent as OP_WIFI_SCAN, with no API limit, unlike location
            // and bluetooth.
            case PERMISSION_CHANGE_WIFI_STATE:
                permissionState = checkFlymePermission(OP_WIFI_SCAN);
                break;

            case PERMISSION_CHANGE_NETWORK_STATE:

                break;
            // A stored false returns RESULT_REFUSE at once. A stored true ends as RESULT_ALLOW,
            // because CheckBase returns RESULT_UNKNOWN for this type.
            case PERMISSION_SCREEN_LOCK_OVERLAY:
                if (!checkScreenLockedDisplay(context)){
                    //权限开启没有检测到，则认为是拒绝有权限未开启
                    return RESULT_REFUSE;
                }
                break;
            case PERMISSION_START_BG_ACTIVITY:
                if (!checkStartBgActivity(context)){
                    //权限开启没有检测到，则认为是拒绝有权限未开启
                    return RESULT_REFUSE;
                }
                break;

            case PERMISSION_NOTIFICATION:

                break;
            case PERMISSION_APP_INFO:

                break;
            case PERMISSION_ANSWER_PHONE_CALL:

                break;
            case PERMISSION_POST_NOTIFICATION:
                break;

            case PERMISSION_WRITE_MMS:
                //保存短信
                permissionState = checkFlymePermission(OP_WRITE_MMS);
                break;

            case PERMISSION_SEND_SMS:
                permissionState = checkFlymePermission(OP_SEND_SMS);
                break;

            case PERMISSION_READ_MMS:
                permissionState = checkFlymePermission(OP_READ_MMS);
                break;

            case PERMISSION_SEND_MMS:
                permissionState = checkFlymePermission(OP_SEND_MMS);
            default:
                break;
        }
        // Example: CAMERA with a reply of 0 stays RESULT_ALLOW, and CheckBase's runtime check then
        // gives 0 or -1 on API 23 and up. A reply of 1 returns RESULT_REFUSE and a reply of 2
        // returns RESULT_INQUIRY, without CheckBase.
        if (permissionState == RESULT_ALLOW) {
            int state = super.getPermissionState(type);
            return state != RESULT_UNKNOWN ? state : permissionState;
        } else {
            return permissionState;
        }
    }
}
