/*
 * Coordinates a one-key permission flow. A single shared controller holds the current
 * AccessibilityClient and a Context. It decides whether the requested permissions can be granted
 * automatically through accessibility or must be handled by hand, then launches
 * OneKeyPermissionActivity with extras describing that choice. The activity reads its titles,
 * button labels and per-permission texts through the getters here, which delegate to the client's
 * AccessibilitySetting. Callers createInstance, register a client with registerUIActionHandler,
 * then call startOpenPermission or startFix; results go back through the client's callback in
 * callBackMsg, and destroyInstance releases the client and drops the context.
 */
package com.cmcm.permission.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cmcm.permission.sdk.accessibilityopen.AccessibilityFacadeActivity;
import com.cmcm.permission.sdk.action.PermissionFixMgr;
import com.cmcm.permission.sdk.client.AccessibilityClient;
import com.cmcm.permission.sdk.client.AccessibilityFixItem;
import com.cmcm.permission.sdk.client.AccessibilitySetting;
import com.cmcm.permission.sdk.communicator.SrvMessageHandlerImp;
import com.cmcm.permission.sdk.modle.AccessibilityInternalSetting;
import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;
import com.cmcm.permission.sdk.util.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class OneKeyPermissionController {
	/**
	 * Created lazily by createInstance and cleared by destroyInstance; both are static
	 * synchronized, so concurrent callers see one instance.
	 */
	private static OneKeyPermissionController mInstance = null;

	public static final int RUN_STAT_INIT = 0x1;
	public static final int RUN_STAT_RUN= 0x2;
	public static final int RUN_STAT_FINISHED = 0x3;

	private String mRomCfgValue;
	public String getRomCfgValue() {
		return mRomCfgValue;
	}
	public void setRomCfgValue(String mRomCfgValue) {
		this.mRomCfgValue = mRomCfgValue;
	}
	/**
	 * Forwarded as the "onekey_need_ui" extra by each of the four fix launchers; starts at 1 and
	 * is overwritten on every startOpenPermission call.
	 */
	private int mNeedUI = 1;


    /**
     * Searched in list order by getItemByType.
     */
    private ArrayList<AccessibilityFixItem> mMatchedRulePermissions = new ArrayList<AccessibilityFixItem> ();
	
	/**
	 * Source of every setting and text the controller exposes. startFix, getRequestEntranceFrom,
	 * isPermissionNeedFix and the private rule checks read it without a null check, so a client
	 * must be registered before they are called.
	 */
	private AccessibilityClient mClient = null;
	private Context mContext = null;

	private OneKeyPermissionController (Context ctxt){
		mContext = ctxt;
	}


	/**
	 * Only the first call's context is kept; later calls return the existing instance and ignore
	 * their argument. That stored context is later used to start activities and to get the
	 * application context in startFix.
	 */
	public static synchronized OneKeyPermissionController createInstance (Context applicationCtxt){
		if (mInstance == null){
			mInstance = new OneKeyPermissionController(applicationCtxt);
		}
		return mInstance;
	}
	
	/**
	 * Releases the client through destroy before dropping the reference, so a later createInstance
	 * builds a fresh controller with a new context.
	 */
	public static synchronized void destroyInstance (){
		if (mInstance != null){
			mInstance.destroy();
			mInstance = null;
		}
	}
	
	public static void startOneKeyPermissionActivity (Context ctxt){
		try{
			Intent intent = new Intent ();
			intent.setClass(ctxt, OneKeyPermissionActivity.class);
			// FLAG_ACTIVITY_NEW_TASK lets the launch work from a context that is not an Activity,
			// such as the stored one; launch failures are only printed.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctxt.startActivity(intent);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void destroy (){
		if (mClient != null){
			mClient.release();
		}
		// After this, returnOneKeyPermissionFixedUI does nothing, and methods that need the
		// context or client should not be called until a new instance is created.
		mClient = null;
		mContext = null;
	}
	
	public void returnOneKeyPermissionFixedUI (){
		if (mContext != null){
			startOneKeyPermissionActivity (mContext);
		}
	}
	
	public void registerUIActionHandler (AccessibilityClient clnt){
		// 在getPermission，register之前，已经  setCallback，
	    // 在AccessibilityClient新实例化之后，也应该设置回调
		if (mClient!=null && mClient.getCallBack()!=null && 
				clnt!=null && clnt.getCallBack()==null) {
			clnt.setResultCallback(mClient.getCallBack());
		}
		// The new client replaces the old one in every case; passing null clears it, so
		// isClientEmpty becomes true and the text getters fall back to their defaults.
		mClient = clnt;
	}
	
	public void startFix (PermissionFixMgr.OnPermissionFixedCallBack cb){
		try{
			// The callback is stored before the service is notified, so it stays set even if the
			// notification below throws and the exception is swallowed.
			PermissionFixMgr.sCallback.set(cb);			
			// Needs mContext and a registered client with a setting; that client's internal
			// setting is what the background service is told to start with.
			SrvMessageHandlerImp.getInstance(mContext.getApplicationContext()).
				notifyAccessibilityBgServiceStart(mClient.getAccessibilitySetting().getInternalSetting());
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Walks client, then setting, then internal setting, and returns 0 as soon as any link is
	 * null, so 0 also means no scene is available.
	 */
	public int getScene(){
		if(mClient != null){
			AccessibilitySetting setting = mClient.getAccessibilitySetting();
			if(setting == null){
				return 0;
			}
			AccessibilityInternalSetting internalSetting = setting.getInternalSetting();
			if(internalSetting == null){
				return 0;
			}
			return internalSetting.getScene();
		}
		return 0;
	}

	private String getRequestEntranceFrom(){
		// Has no null checks; its only caller, guideToOpenAccessibility, therefore needs a
		// registered client with a setting.
		return mClient.getAccessibilitySetting().getRequestEntranceFrom();
	}
	
	public List<PermissionRuleBean> getRequestPermissionList(){
		if (mClient != null && mClient.getAccessibilitySetting() != null){
			// Returns the setting's own list reference rather than a new list, or null when there
			// is no client or setting.
			return mClient.getAccessibilitySetting().mRequestPermissionRuleList;
		}else{
			return null;
		}
	}
	
	public boolean isClientEmpty(){
		return mClient == null;
	}
	
	
	
	// 获取一组权限中是否有敏感权限的状态是关闭的
	public boolean isPermissionNeedFix(){
		// A rule needs a fix when checkPermissionStatus for its type does not return 3. The first
		// such rule ends the loop with true; an empty list gives false.
		for (PermissionRuleBean rule : mClient.getAccessibilitySetting().mRequestPermissionRuleList){
			if (PermissionHelper.checkPermissionStatus(mContext, rule.getType(), 3) != 3){
				return true;
			}
		}
		
		return false;
	}
	
	public void startOpenPermission (Context ctxt, int isScan, int needUI){
		// Stored so the launcher chosen below can pass it on. For example, isScan=1 with the
		// accessibility route allowed gives startScanAutoFixPermissionUI (guide_type 2,
		// onekey_need_scan 1); the same call with the route refused gives guide_type 1,
		// onekey_need_scan 1.
		mNeedUI = needUI;
		if (openPermissionByAccessibility(ctxt)) {
			if (isScan == 0) {
				startAutoFixPermissionUI(ctxt);
			} else {
				startScanAutoFixPermissionUI(ctxt);
			}
		} else {
			if (isScan == 0) {
				startManualFixPermissionUI(ctxt);
			} else {
				startScanManualFixPermissionUI(ctxt);
			}
		}
	}
	/**
	 * Global override read by openPermissionByAccessibility and shared by every controller. It is
	 * volatile, so a change made on one thread is seen by the next call on another, and it stays
	 * set until forceAuto.
	 */
	public static volatile boolean forceManul = false;
	public static void forceManul() {
		forceManul = true;
	}
	public static void forceAuto() {
		forceManul = false;
	}
	
	// 是否通过开启辅助功能来申请权限的
	private boolean openPermissionByAccessibility (Context ctxt){
		// The checks run in order, and the first that fires sends the flow to the manual UI: the
		// forced flag, no client, then the two rule-list checks. The automatic route is chosen
		// only when none fires.
		if (forceManul) {
		    return false;
		}
		if (mClient == null){
			return false;
		}
		
		if (checkIsSinglePermission()){
			return false;
		}
		
		// 是否需要界面单独Check
		if (CheckPermissonActionManul()){
			return false;
		}
		
		return true;
	}
	
	/**
	 * Opens the system accessibility setting through the facade activity. Only a successful open
	 * state leads on to the one-key activity; a failed one does nothing further. The entrance
	 * value passed along comes from the client's setting, so a client must be registered.
	 */
	public void guideToOpenAccessibility (final Context ctxt){
		// need to open accessibility first
		
		AccessibilityFacadeActivity.jumpToAccessibilitySetting(ctxt, true, new AccessibilityFacadeActivity.AccessibilityStateListener() {
			
			@Override
			public void onAccessibilityOpenState(boolean isSuccess) {
				if (isSuccess){
					startPermissionAccessibilityUI (ctxt);
				}
			}
		}, getRequestEntranceFrom());
	}
	
	/**
	 * Starts the activity without the guide_type, scan or UI extras that the four launchers below
	 * add.
	 */
	public void startPermissionAccessibilityUI (Context ctxt){
		startOneKeyPermissionActivity (ctxt);
	}
	
	public void startManualFixPermissionUI (Context ctxt){
		try{
			Intent intent = new Intent ();
			intent.setClass(ctxt, OneKeyPermissionActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// guide_type 1 marks the manual route and 2 the automatic one; onekey_need_scan is 0
			// in the plain launchers and 1 in the scan variants.
			intent.putExtra("guide_type", 1);
			intent.putExtra("onekey_need_scan", 0);
			intent.putExtra("onekey_need_ui", mNeedUI);
			ctxt.startActivity(intent);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void startAutoFixPermissionUI (Context ctxt){
		try{
			Intent intent = new Intent ();
			intent.setClass(ctxt, OneKeyPermissionActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("guide_type", 2);
			intent.putExtra("onekey_need_scan", 0);
			intent.putExtra("onekey_need_ui", mNeedUI);
			ctxt.startActivity(intent);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void startScanManualFixPermissionUI (Context ctxt){
		try{
			Intent intent = new Intent ();
			intent.setClass(ctxt, OneKeyPermissionActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("guide_type", 1);
			// Same as the manual launcher above, except that onekey_need_scan is 1, asking the
			// activity for a scan first.
			intent.putExtra("onekey_need_scan", 1);
			intent.putExtra("onekey_need_ui", mNeedUI);
			ctxt.startActivity(intent);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void startScanAutoFixPermissionUI (Context ctxt){
		try{
			Intent intent = new Intent ();
			intent.setClass(ctxt, OneKeyPermissionActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("guide_type", 2);
			intent.putExtra("onekey_need_scan", 1);
			intent.putExtra("onekey_need_ui", mNeedUI);
			ctxt.startActivity(intent);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void onAccessibilityUIFinished (){
		
	}
	
	public void callBackMsg (int msgType){
		if (mClient != null){
			// The finish message reaches the caller only when both a client and its callback
			// exist; otherwise it is dropped without notice.
			AccessibilityClient.IResultCallback cb = mClient.getCallBack();
			if (cb != null){
				cb.onFinish(msgType);
				Log.e("CMShow", "------ finish ---------"+mClient.getCallBack());
			}
		}
		(new Throwable ()).printStackTrace();
	}

	public AccessibilityFixItem getItemByType (int type){
		for (int i=0; i<mMatchedRulePermissions.size(); i++){
			AccessibilityFixItem item = mMatchedRulePermissions.get(i);
			// Returns the first item in list order whose permission IDs include type, or null when
			// none does, including when the list is empty.
			if (item.containPermissionID(type))
			   return item;
		}
		
		return null;
	}
	
	// 是否仅需要单个权限申请
	private boolean checkIsSinglePermission (){
		List<PermissionRuleBean> lstRule = mClient.getAccessibilitySetting().mRequestPermissionRuleList;
		if (lstRule != null && lstRule.size() == 1){
		}
		
		return false;
	}
	
	// 是否有权限规则缺少自动操作，需要手动处理
	private boolean CheckPermissonActionManul (){
		// Requires a registered client. A null list counts as nothing to handle by hand, but any
		// single rule with a null action list makes the whole request manual, even if the other
		// rules have actions.
		List<PermissionRuleBean> lstRule = mClient.getAccessibilitySetting().mRequestPermissionRuleList;
		if (lstRule == null){
			return false;
		}
		
		for (PermissionRuleBean rl : lstRule){
			if (rl.getActionBeanList() == null){
				return true;
			}
		}
		
		return false;
	}
	
	/***************************************************************************************************************/
	/***************************************ensureInfo相关的接口函数************************************************/
	/***************************************************************************************************************/
	
	public String getScanProgressText (){
		// This and the text getters below share one pattern. They read the current client's
		// setting at call time, so they reflect whichever client was last registered, and they
		// return "" when there is no client or setting.
		if (mClient != null && mClient.getAccessibilitySetting() != null){
			return mClient.getAccessibilitySetting().getScanProgressText();
		}else{
			return "";
		}
	}
	
	/***************************************************************************************************************/
	/*******************************************ProgressUI相关的接口函数*************************************************/
	/***************************************************************************************************************/
	public String getFixProgressText(){
		if (mClient != null && mClient.getAccessibilitySetting() != null){
			return mClient.getAccessibilitySetting().getFixProgressText();
		}else{
			return "";
		}
	}
	
	
	/***************************************************************************************************************/
	/*******************************************ProblemUI相关的接口函数*************************************************/
	/***************************************************************************************************************/
	public String getProblemTitle (){
		if (mClient != null && mClient.getAccessibilitySetting() != null){
			return mClient.getAccessibilitySetting().getProblemTitle();
		}else{
			return "";
		}
	}
	
	/**
	 * Returns the manual-route variant of the problem title, with the same "" fallback.
	 */
	public String getmProblemTitleManually (){
		if (mClient != null && mClient.getAccessibilitySetting() != null){
			return mClient.getAccessibilitySetting().getProblemTitleManually();
		}else{
			return "";
		}
	}
	
	public String getProblemButtonText (){
		if (mClient != null && mClient.getAccessibilitySetting() != null){
			return mClient.getAccessibilitySetting().getProblemButtonText();
		}else{
			return "";
		}
	}
	
	public String getmProblemButtonTextManually (){
		if (mClient != null && mClient.getAccessibilitySetting() != null){
			return mClient.getAccessibilitySetting().getProblemButtonTextManually();
		}else{
			return "";
		}
	}
	
	/***************************************************************************************************************/
	/*******************************************successUI相关的接口函数*************************************************/
	/***************************************************************************************************************/
	public String getSuccessTitle (){
		if (mClient != null && mClient.getAccessibilitySetting() != null){
			return mClient.getAccessibilitySetting().getSuccessTitle();
		}else{
			return "";
		}
	}
	
	public String getSuccessButtonText (){
		if (mClient != null && mClient.getAccessibilitySetting() != null){
			return mClient.getAccessibilitySetting().getSuccessButtonText();
		}else{
			return "";
		}
	}
	
	
	/***************************************************************************************************************/
	/*******************************************failUI相关的接口函数***************************************************/
	/***************************************************************************************************************/
	public String getFailTitle (){
		if (mClient != null && mClient.getAccessibilitySetting() != null){
			return mClient.getAccessibilitySetting().getFailTitle();
		}else{
			return "";
		}
	}
	
	public String getFailButtonText (){
		if (mClient != null && mClient.getAccessibilitySetting() != null){
			return mClient.getAccessibilitySetting().getFailButtonText();
		}else{
			return "";
		}
	}
	
	
    /***************************************************************************************************************/
	/**********************************************ensureUI相关的接口函数**********************************************/
	/***************************************************************************************************************/
    public String getProblemSubTitle () {
        if (mClient != null && mClient.getAccessibilitySetting() != null) {
            return mClient.getAccessibilitySetting().getProblemSubTitle();
        } else {
            return "";
        }
    }

    public String getProblemSubTitleManually () {
        if (mClient != null && mClient.getAccessibilitySetting() != null) {
            return mClient.getAccessibilitySetting().getProblemSubTitleManually();
        } else {
            return "";
        }
    }

    public String getSuccessSubTitle () {
        if (mClient != null && mClient.getAccessibilitySetting() != null) {
            return mClient.getAccessibilitySetting().getSuccessSubTitle();
        } else {
            return "";
        }
    }

    public String getFailSubTitle () {
        if (mClient != null && mClient.getAccessibilitySetting() != null) {
            return mClient.getAccessibilitySetting().getFailSubTitle();
        } else {
            return "";
        }
    }


    /***************************************************************************************************************/
	/*******************************************ProgressUI相关的接口函数*************************************************/
	/***************************************************************************************************************/
    public String getScanProgressSubText (){
        if (mClient != null && mClient.getAccessibilitySetting() != null){
            return mClient.getAccessibilitySetting().getScanProgressSubText();
        }else{
            return "";
        }
    }

    public String getFixProgressSubText(){
        if (mClient != null && mClient.getAccessibilitySetting() != null){
            return mClient.getAccessibilitySetting().getFixProgressSubText();
        }else{
            return "";
        }
    }





    public String getProblemItemTitleManually() {
        if (mClient != null && mClient.getAccessibilitySetting() != null){
            return mClient.getAccessibilitySetting().getProblemItemTitleManually();
        } else {
            return "";
        }
    }
    /**
     * Unlike the text getters, this count falls back to 0 when there is no client or setting.
     */
    public int getRiskTipCount() {
        if (mClient != null && mClient.getAccessibilitySetting() != null){
            return mClient.getAccessibilitySetting().getRiskTipCount();
        } else {
            return 0;
        }
    }

    /**
     * isAnim chooses success or failure text, and isAction chooses automatic or manual text. For
     * example, (true, false, id) returns getSuccessManuallyText(id), and (false, true, id) returns
     * getFailAutoText(id).
     */
    public String getPermissionText(boolean isAnim, boolean isAction, int permission_id) {
         if (isAnim) {
             if (isAction) {
                 return getSuccessAutoText(permission_id);
             } else {
                 return getSuccessManuallyText(permission_id);
             }
         } else {
             if (isAction) {
                 return getFailAutoText(permission_id);
             } else {
                 return getFailManuallyText(permission_id);
             }
         }
    }

    /**
     * Per-permission lookup: the setting picks the text for permission_id, and "" comes back when
     * there is no client or setting.
     */
    public String getSuccessAutoText(int permission_id) {
        if (mClient != null && mClient.getAccessibilitySetting() != null){
            return mClient.getAccessibilitySetting().getSuccessAutoText(permission_id);
        }else{
            return "";
        }
    }
    public String getFailAutoText(int permission_id) {
        if (mClient != null && mClient.getAccessibilitySetting() != null){
            return mClient.getAccessibilitySetting().getFailAutoText(permission_id);
        }else{
            return "";
        }
    }
    public String getSuccessManuallyText(int permission_id) {
        if (mClient != null && mClient.getAccessibilitySetting() != null){
            return mClient.getAccessibilitySetting().getSuccessManuallyText(permission_id);
        }else{
            return "";
        }
    }
    public String getFailManuallyText(int permission_id) {
        if (mClient != null && mClient.getAccessibilitySetting() != null){
            return mClient.getAccessibilitySetting().getFailManuallyText(permission_id);
        }else{
            return "";
        }
    }

    /**
     * Per-permission guidance for the manual route, looked up by id in the current client's
     * setting, with "" when there is none.
     */
    public String getManuallyGuideText(int permission_id) {
        if (mClient != null && mClient.getAccessibilitySetting() != null){
            return mClient.getAccessibilitySetting().getManuallyGuideText(permission_id);
        }else{
            return "";
        }
    }

    /**
     * Read from the current client's setting each time, so it follows any client replaced through
     * registerUIActionHandler.
     */
    public String getProductName() {
        if (mClient != null && mClient.getAccessibilitySetting() != null){
            return mClient.getAccessibilitySetting().getProductName();
        }else{
            return "";
        }
    }



}
