/*
 * Turns login, bind, phone-code, device, access-token and logout requests into HTTP calls through
 * a CloudRequest. It routes the replies, which arrive in CallBackRequest, to stored callbacks.
 * procressUserInfo picks a request builder by its PROCRESS_* state, and most requests carry an
 * EVENT_* code. CallBackRequest switches on that code to save user data through DataHandlerCenter
 * or to notify a callback. The callbacks live in fields, so each new procressUserInfo,
 * procressLogout-with-callback or procressToken call replaces the callback of its kind that
 * receives later replies.
 */
package com.cmcm.cn.loginsdk.login.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.cn.loginsdk.LoginSDK;
import com.cmcm.cn.loginsdk.bean.UserInfoBean;
import com.cmcm.cn.loginsdk.callback.AccessTokenObtentionCallback;
import com.cmcm.cn.loginsdk.callback.LoginStateCallback;
import com.cmcm.cn.loginsdk.newstorage.AccountUserProxy;
import com.cmcm.cn.loginsdk.util.ThreadUtils;

public class CloudDataProcess implements CloudRequest.CloudCallBack
{
		private Context mContext;
		private IConnect mCloudRequest;
		
		private LoginStateCallback mLoginStateCallBack;
		private AccessTokenObtentionCallback mAccessToken;

		/**
		 * CallBackRequest treats this response code as success for bind replies.
		 */
		public final static int SERVER_SUCCESS = 200;
		/**
		 * State values for procressUserInfo that select which request to build.
		 */
		public final static int PROCRESS_NORMAL_USER = 0X0A;
		public final static int PROCRESS_TTG_USER = 0X0B;
		public final static int PROCRESS_SEND_CODE = 0X0C;
		public final static int PROCRESS_PHONE_LOGIN = 0X0D;
		public final static int PROCRESS_DEVICE_LOGIN = 0X0E;
		/**
		 * Action codes passed to doPostRequest and matched in CallBackRequest.
		 */
		public final static int EVENT_GET_USER = 0X00;
		public final static int EVENT_GET_ACCESS_TOKEN = 0X01;
		public final static int EVENT_BIND_USER = 0X02;
		public final static int EVENT_SEND_CODE = 0X03;
		public final static int EVENT_PHONE_USER = 0X04;
		public final static int EVENT_DEVICE_USER = 0X05;
		public final static int EVENT_LOGOUT = 0X06;


		public CloudDataProcess(Context mContext)
		{
				super();
				// With a null context, mContext and mCloudRequest stay null, and the private
				// request builders then send nothing.
				if (mContext == null)
				{
					return;
				}

				this.mContext = mContext;
				// The client receives this object as its CloudCallBack, so replies come back
				// through CallBackRequest.
				mCloudRequest = new CloudRequest(this);
		}
		

		private void handleUserInfo(String data, String appPlat)
		{
				//login
				if (mCloudRequest != null)
				{
					StringBuffer params = new StringBuffer("");
					// Example: token "t1" with plat "18" gives "token=t1&plat=18&extra=getuser".
					params.append(String.format("token=%s", data)).append(String.format("&plat=%s", appPlat)).append("&extra=getuser");
					mCloudRequest.doPostRequest(mContext, EVENT_GET_USER,
						IConnect.BASE_URL + IConnect.LOGIN, params.toString(), LoginSDK.getAppId(), appPlat);
				}


		}

		/**
		 * This uses the same parameters as handleUserInfo but a different endpoint, and
		 * CallBackRequest only reports its outcome.
		 */
		private void bindUserInfo(String data, String appPlat)
		{
				//bind
				if (mCloudRequest != null)
				{
					StringBuffer params = new StringBuffer("");
					params.append(String.format("token=%s", data)).append(String.format("&plat=%s", appPlat)).append("&extra=getuser");
					mCloudRequest.doPostRequest(mContext, EVENT_BIND_USER,
						IConnect.BASE_URL + IConnect.BINDEACCOUNT, params.toString(), LoginSDK.getAppId(), appPlat);
				}
		}


		private void handleAccessToken(String data)
		{
				if (mCloudRequest != null)
				{
					StringBuffer params = new StringBuffer("");
					params.append(String.format("token=%s", data));
					// No plat is passed for this request, and its reply goes to mAccessToken under
					// EVENT_GET_ACCESS_TOKEN.
					mCloudRequest.doPostRequest(mContext, EVENT_GET_ACCESS_TOKEN,
						IConnect.BASE_URL + IConnect.ACCESSTOKEN, params.toString(), LoginSDK.getAppId(), null);
				}
		}


		private void sendPhoneCode(final String body, final String appPlat)
		{
			// Unlike the other builders, this one posts from the ThreadUtils worker, and the body
			// goes out unchanged.
			ThreadUtils.getThread().execute(new Runnable()
			{
				@Override
				public void run()
				{
					if (mCloudRequest != null)
					{
					mCloudRequest.doPostRequest(mContext, EVENT_SEND_CODE,
					IConnect.BASE_PHONE_URL + IConnect.SENDCODE, body, LoginSDK.getAppId(),appPlat);
					}
				}
			});
		}


		private void loginPhone(final String body, String appPlat)
		{
				// The body gets "&extra=getuser" appended, as the token requests do.
				if (mCloudRequest != null)
				{
						//手机号登录直接从云端返回用户信息
						//复用EVENT_GET_USER的用户信息处理
				mCloudRequest.doPostRequest(mContext, EVENT_GET_USER,
									IConnect.BASE_PHONE_URL + IConnect.PHONE_LOGIN, body + "&extra=getuser", LoginSDK.getAppId(),appPlat);
				}
		}

		/**
		* appPlat为96时调用/6/cgi/device_register注册用户，
		* 为95时调用/6/cgi/device_login登录
		*/
		private void loginDevice(final String body, String appPlat)
		{
			if (mCloudRequest != null)
			{
				// Any appPlat other than "96" or "95" sends nothing, so the callback never gets a
				// reply.
				if(appPlat.equals("96")){
					mCloudRequest.doPostRequest(mContext, EVENT_DEVICE_USER,
							IConnect.BASE_URL + IConnect.DECIVE_REGISTER, body + "&extra=getuser", LoginSDK.getAppId(),appPlat);
				}else if(appPlat.equals("95")){
					mCloudRequest.doPostRequest(mContext, EVENT_DEVICE_USER,
							IConnect.BASE_URL + IConnect.DECIVE_LOGIN, body + "&extra=getuser", LoginSDK.getAppId(),appPlat);
				}
			}
		}
		

		public void procressLogout(UserInfoBean userInfo)
		{
			// Without a token nothing happens, and local data is left in place too.
			if (userInfo == null || TextUtils.isEmpty(userInfo.getToken()))
			{
					return;
			}
			
			//remove account local data
			AccountUserProxy userProxy = AccountUserProxy.getAccountUserProxy(mContext);
			// Local login data is removed before the server call, so the device is logged out
			// locally even if the GET fails.
			userProxy.removeAllLoginMsg();
			
			//logout
			StringBuffer params = new StringBuffer(IConnect.BASE_URL + IConnect.LOGOUT);
			// Example: token "abc" gives BASE_URL + LOGOUT + "?sso_token=abc".
			params.append(String.format("?sso_token=%s", userInfo.getToken()));
			// This overload passes no EVENT_* code and leaves mLoginStateCallBack as it was.
			mCloudRequest.doGetRequest(LoginSDK.getAppId(), params.toString(), userInfo);
		}


       public void procressLogout(UserInfoBean userInfo, LoginStateCallback callback)
       {
           if (userInfo == null || TextUtils.isEmpty(userInfo.getToken()))
           {
               return;
           }

           // Stored before the request, so the EVENT_LOGOUT reply reaches this callback.
           mLoginStateCallBack = callback;

           //remove account local data
           AccountUserProxy userProxy = AccountUserProxy.getAccountUserProxy(mContext);
           userProxy.removeAllLoginMsg();

           //logout
           StringBuffer params = new StringBuffer(IConnect.BASE_URL + IConnect.LOGOUT);
           params.append(String.format("?sso_token=%s", userInfo.getToken()));
           mCloudRequest.doGetRequest(LoginSDK.getAppId(), EVENT_LOGOUT,params.toString(), userInfo);
       }

		
        public void procressUserInfo(int state, String appPlat, String data, LoginStateCallback callback)
        {
            // Set for every state, including PROCRESS_SEND_CODE, whose reply has no case in
            // CallBackRequest.
            mLoginStateCallBack = callback;
           switch(state)
           {
                case PROCRESS_NORMAL_USER:
        				handleUserInfo(data, appPlat);
                    break;
        			case PROCRESS_TTG_USER:
        				// With no stored account, the token is used to log in. Otherwise it is
        				// bound to the stored account.
        				if (DataHandlerCenter.isNullAccount(mContext))
        				{
        						handleUserInfo(data, appPlat);
        				}
        				else
        				{
        						bindUserInfo(data, appPlat);
        				}
        					break;
                case PROCRESS_SEND_CODE:
                    sendPhoneCode(data,appPlat);
                    break;
                case PROCRESS_PHONE_LOGIN:
        				loginPhone(data,appPlat);
                    break;
        		   case PROCRESS_DEVICE_LOGIN:
						loginDevice(data,appPlat);
                    break;
                // Unknown states send nothing and never call the callback.
                default:
                    break;
            }
        }
		
		
		public void procressToken(String data, AccessTokenObtentionCallback callback)
		{
		    // An empty token returns without calling the callback.
		    if(TextUtils.isEmpty(data))
		    {
					return;
				}

		    // Stored first, so the reply to the request sent next goes to this callback.
		    this.mAccessToken = callback;
				handleAccessToken(data);
		}
		


		@Override
		public void CallBackRequest(int actionType, int responseCode, String responseMsg, String responseData)
		{
			switch(actionType)
			{
				// User replies from normal, TTG and phone logins go to
				// DataHandlerCenter.saveUserLoginData together with the login callback.
				case EVENT_GET_USER:
					if(mLoginStateCallBack != null)
					{
					   DataHandlerCenter.saveUserLoginData(mContext, actionType, responseCode, responseMsg,
									responseData, mLoginStateCallBack);
					}
					break;
                case EVENT_GET_ACCESS_TOKEN:
                    if(mAccessToken != null)
                    {
                        DataHandlerCenter.processResponseAccessToken(actionType, responseCode,responseMsg, mAccessToken);
                    }
                    break;
                case EVENT_BIND_USER:
                    // Bind replies only report the outcome to the callback passed for TTG binds.
                    if(mLoginStateCallBack != null)
                    {
                        if(responseCode == SERVER_SUCCESS)
                        {
                            mLoginStateCallBack.onSuccess(null);
                        }
                        else
                        {
                            mLoginStateCallBack.onError(responseCode, responseMsg);
                        }
                    }
                    break;
				case EVENT_DEVICE_USER:
					if(mLoginStateCallBack != null){
						// Device replies use their own save routine in DataHandlerCenter rather
						// than saveUserLoginData.
						DataHandlerCenter.saveDeviceUserLoginData(mContext, actionType, responseCode, responseMsg,
								responseData, mLoginStateCallBack);
					}
					break;
                case EVENT_LOGOUT:
					if(mLoginStateCallBack != null){
                        // Any reply to the tagged logout counts as success, because responseCode
                        // is not checked.
                        mLoginStateCallBack.onSuccess(null);
                    }
                    break;
				//request failed
				case 1099:
					// A failed request is reported to the login callback whichever request it was,
					// and mAccessToken is not told.
					if(mLoginStateCallBack != null){
						mLoginStateCallBack.onError(responseCode, responseMsg);	
					}
					break;
				default:
					// EVENT_SEND_CODE has no case, so code-sending replies end here.
					break;
			}
		}

		private String getDebugUserInfo()
		{
			// Fixed JSON shaped like a user-info reply. It holds a data object with sid,
			// sso_token, expires_in, login_type and extra (bind_info and user_info), plus ret.
			String mockData = "{\n" +
								"\t\"data\": {\n" +
								"\t\t\"sid\": \"63327b60ce8eecda\",\n" +
								"\t\t\"sso_token\": \"SSO_TOKEN_PLACEHOLDER\",\n" +
								"\t\t\"expires_in\": 1519096598,\n" +
								"\t\t\"login_type\": \"18\",\n" +
								"\t\t\"extra\": {\n" +
								"\t\t\t\"bind_info\": [{\n" +
								"\t\t\t\t\"name\": \"cmcc\",\n" +
								"\t\t\t\t\"openid\": \"12345678901\",\n" +
								"\t\t\t\t\"plat\": \"18\"\n" +
								"\t\t\t}],\n" +
								"\t\t\t\"user_info\": {\n" +
								"\t\t\t\t\"avatar\": \"\",\n" +
								"\t\t\t\t\"birthday\": \"\",\n" +
								"\t\t\t\t\"ctime\": \"1513847251\",\n" +
								"\t\t\t\t\"education\": \"0\",\n" +
								"\t\t\t\t\"email\": \"\",\n" +
								"\t\t\t\t\"mobile\": \"\",\n" +
								"\t\t\t\t\"name\": \"\",\n" +
								"\t\t\t\t\"remark\": \"\",\n" +
								"\t\t\t\t\"sign\": \"\",\n" +
								"\t\t\t\t\"access_token\": \"ACCESS_TOKEN_PLACEHOLDER\",\n" +
								"\t\t\t\t\"location\": \"\",\n" +
								"\t\t\t\t\"fullname\": \"\",\n" +
								"\t\t\t\t\"nickname\": \"user8901\",\n" +
								"\t\t\t\t\"open_id\": \"943769890899238912\",\n" +
								"\t\t\t\t\"gender\": \"0\",\n" +
								"\t\t\t\t\"has_pwd\": \"0\",\n" +
								"\t\t\t\t\"is_active\": false,\n" +
								"\t\t\t\t\"is_email\": false,\n" +
								"\t\t\t\t\"is_mobile\": false,\n" +
								"\t\t\t\t\"is_zombies\": false,\n" +
								"\t\t\t\t\"mcc\": \"0\",\n" +
								"\t\t\t\t\"profession\": \"0\"\n" +
								"\t\t\t}\n" +
								"\t\t}\n" +
								"\t},\n" +
								"\t\"ret\": 1\n" +
								"}";
			return mockData;
		}
}
