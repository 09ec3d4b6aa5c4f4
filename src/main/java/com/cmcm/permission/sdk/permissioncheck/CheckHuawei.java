/*
 * Refines CheckBase's answers using a binder service looked up once in the constructor. Most types
 * are sent to it as a numbered item through checkHoldService. Auto start, screen-lock display and
 * background start come from stored preference flags instead. When the result here is
 * RESULT_ALLOW, CheckBase is asked as well, and its answer is kept unless it is RESULT_UNKNOWN.
 */
package com.cmcm.permission.sdk.permissioncheck;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Process;

import com.cmcm.permission.sdk.util.preference.PreferencesUtils;

import java.lang.reflect.Method;

public class CheckHuawei extends CheckBase {

	/**
	 * Null if the constructor's lookup failed or ran below API 19. checkHoldService then returns
	 * RESULT_ALLOW, so CheckBase decides.
	 */
	private IBinder mBider;
	private Context context; 
	/**
	 * Writes uid, pid, the item and a null string after the interface token, sends transaction 7
	 * and reads one int. A reply of 3 becomes RESULT_INQUIRY, 2 becomes RESULT_REFUSE, and
	 * anything else RESULT_ALLOW. An exception, including one rethrown by readException, gives
	 * RESULT_UNKNOWN. Both parcels are recycled in every case.
	 */
	private int  checkHoldService(int opItem){
		int ret = RESULT_ALLOW;
		if(mBider != null){
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try{
				data.writeInterfaceToken("com.huawei.permission.IHoldService");
				data.writeInt(Process.myUid());
				data.writeInt(Process.myPid());
				data.writeInt(opItem);
				data.writeString(null);
				mBider.transact(7, data, reply, 0);
				reply.readException();
				int value = reply.readInt();
			    switch(value){
				   case 3:ret = RESULT_INQUIRY;break;
	               case 2:ret = RESULT_REFUSE;break;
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
	
	/**
	 * Auto start is not sent to the binder. It follows the stored "cm_permission_auto_start" flag,
	 * which is false when absent.
	 */
	private int checkPermissionAotuStart() {
		Context ct = context;
		if (PreferencesUtils.getIns(ct)
				.getBoolean("cm_permission_auto_start", false)) {
			return RESULT_ALLOW;
		}
		return RESULT_REFUSE;
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
    public CheckHuawei(Context context) {
		super(context);
		this.context = context;
		if (Build.VERSION.SDK_INT >= 19) {
			try {
				// ServiceManager is hidden, so getService is called by reflection. Any failure is
				// printed and leaves mBider null.
				Class<?> service = Class.forName("android.os.ServiceManager");
				Method method = service.getMethod("getService", String.class);
				mBider = (IBinder) method.invoke(null, "com.huawei.permissionmanager.service.holdservice");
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
		// Starts at RESULT_ALLOW, so a case that only breaks passes straight to CheckBase below.
		int permissionState = RESULT_ALLOW;
		switch (type) {
		case PERMISSION_READ_PHONE_STATE:
			permissionState = checkHoldService(16);
			break;
		case 7:
			// 类型 7 在 CheckBase 中没有对应的常量
			permissionState = checkHoldService(33554432);
			break;
		case PERMISSION_CALL_PHONE:
			//拨打电话
			permissionState = checkHoldService(64);
			break;
		case PERMISSION_PROCESS_OUTGOING_CALLS:
			break;
		case PERMISSION_READ_CALL_LOG:
			//读取通话记录
			permissionState = checkHoldService(2);
			break;
		case PERMISSION_WRITE_CALL_LOG:
			//写通话记录
			permissionState = checkHoldService(32768);
			break;
		case PERMISSION_DELETE_CALL_LOG:
			//删除通话记录
			permissionState = checkHoldService(262144);
		case PERMISSION_FLOATWINDOW:
			break;
		case PERMISSION_READ_SMS:
			//读取短信
			permissionState = checkHoldService(4);
			break;
		case PERMISSION_READ_EXTERNAL_STORAGE:
		case PERMISSION_WRITE_EXTERNAL_STORAGE:
			break;
		case PERMISSION_READ_CONTACTS:
			//读取联系人
			permissionState = checkHoldService(1);
			break;
		case PERMISSION_WRITE_CONTACTS:
			//写联系人
			permissionState = checkHoldService(16384);
			break;
		case PERMISSION_DELETE_CONTACTS:
			//删除联系人
			permissionState = checkHoldService(131072);
			break;
		case PERMISSION_CAMERA:
			//照相机
			permissionState = checkHoldService(1024);
			break;
		// Reading and writing the calendar share one item, so both ids get the same answer.
		case PERMISSION_READ_CALENDAR:
            //查看日历
        case PERMISSION_WRITE_CALENDAR:
        	//编辑日历
        	permissionState = checkHoldService(2048);
            break;
        case PERMISSION_INSTALL_SHORTCUT:
        	//创建快捷方式
        	permissionState = checkHoldService(16777216);
        	break;
        case PERMISSION_RECORD_AUDIO:
        	//录音
        	permissionState = checkHoldService(128);
        	break;
        // From API 24 up the binder is not asked, which leaves RESULT_ALLOW for CheckBase to
        // decide. Bluetooth and Wi-Fi below follow the same limit.
        case PERMISSION_ACCESS_FINE_LOCATION:
        	//地理位置
        	if (Build.VERSION.SDK_INT <= 23) {
        		permissionState = checkHoldService(8);
        	}
        	break;
        case PERMISSION_AUTO_START:
        	permissionState = checkPermissionAotuStart();
            break;
        case PERMISSION_WRITE_SYSTEM_SETTINGS:
        	break;
        case PERMISSION_NOTIFICATION:
            //通知使用权在系统里面
            break;
        case PERMISSION_APP_INFO:
            //使用情况访问权限
            break;
        case PERMISSION_ACCESSIBILITY:
            //无障碍权限
            break;
        case PERMISSION_OVERLAY:
            //悬浮窗
            break;
        case PERMISSION_ANSWER_PHONE_CALL:
            break;
        // Reuses the read-SMS item 4, so READ_MMS always gets the same answer as READ_SMS.
        case PERMISSION_READ_MMS:
        	//读取短信
        	permissionState = checkHoldService(4);
            break;
        case PERMISSION_SEND_SMS:
        	//发送短信
        	permissionState = checkHoldService(32);
        	break;
        case PERMISSION_SEND_MMS:
        	//发送彩信
        	permissionState = checkHoldService(8192);
        	break;
        // A stored false returns RESULT_REFUSE at once. A stored true leaves RESULT_ALLOW, and
        // CheckBase's RESULT_UNKNOWN for this type makes the final answer RESULT_ALLOW.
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
        case PERMISSION_POST_NOTIFICATION:
            break;
        case PERMISSION_BLUETOOTH:
        	//蓝牙
        	if (Build.VERSION.SDK_INT <= 23) {
        		permissionState = checkHoldService(8388608);
        	}
        	break;
        case PERMISSION_CHANGE_NETWORK_STATE:
        	break;
        case PERMISSION_CHANGE_WIFI_STATE:
        	if (Build.VERSION.SDK_INT <= 23) {
        		permissionState  = checkHoldService(2097152);
        	}
        	break;
        // Returned directly, so CheckBase's GET_ACCOUNTS check is never used.
        case PERMISSION_GET_ACCOUNTS:
        	return RESULT_ALLOW;
        default:
        	break;
		}
		// Example: READ_CONTACTS with a reply of 0 stays RESULT_ALLOW, so CheckBase's runtime
		// check decides. A reply of 2 returns RESULT_REFUSE without it.
		if (permissionState == RESULT_ALLOW){
			int state = super.getPermissionState(type);
			return state != RESULT_UNKNOWN ? state : permissionState;
		}else{
			return permissionState;
		}
	}
}
