/*
 * Keeps the logged-in user's session for the SDK and performs the third-party login that fills it.
 * login posts device details and the external token to user/thirdLogin; on a 200 reply it stores
 * userId, token, account id, register flag and paySwitch on the singleton, then hands a
 * LoginResult to SDKHelper.loginSuccess. OrderManager reads userId and paySwitch from here, so
 * orders depend on a prior successful login. Configuration values are static and read once at
 * class load.
 */
package com.jy.integrate.userApi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.jy.integrate.api.SDKJY;
import com.jy.integrate.bean.LoginResult;
import com.jy.integrate.bean.SDKConfigData;
import com.jy.integrate.helper.SDKHelper;
import com.jy.integrate.network.HttpConnectionUtil;
import com.jy.integrate.network.HttpConnectionUtil.HttpConnectionCallback;
import com.jy.integrate.network.HttpConnectionUtil.HttpMethod;
import com.jy.integrate.util.CryptogramUtil;
import com.jy.integrate.util.DateUtil;
import com.jy.integrate.util.DeviceUtil;
import com.jy.integrate.util.LogUtil;
import com.jy.integrate.util.NetWorkUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager {
	public final static String TAG = UserManager.class.getName();
	private static UserManager instance;

	/**
	 * Declared above the static block so it is set before the block reads from it.
	 */
	private static SDKConfigData params = SDKJY.getInstance().getSDKParams();
	private static String appKey;
	private static String logUrl;
	private static String appId;
	private static String advChannel;
	private static String sdkVersion;
	private static String subChannel;

	static {
		appKey = UserManager.params.getValue("logKey");
		logUrl = UserManager.params.getValue("logUrl");
		appId = UserManager.params.getValue("appId");
		advChannel = UserManager.params.getValue("advChannel");
		sdkVersion = UserManager.params.getValue("sdkVersion");
		subChannel = UserManager.params.getValue("subChannel");
	}

	/**
	 * Stays true until a login reply sets it from data.extension; when false, OrderManager tags
	 * orders with exInfo alipay.
	 */
	public boolean paySwitch =true;
	public static UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	private String thirdUserId;
	private String userId;
	private String token;
	private String accountId;
	private boolean isregister;
	private long startTime;
	private long endTime;



	private static final String YSDK_LOGIN_KEY = "ysdLoginKey";

	public String getThirdUserId() {
		return thirdUserId;
	}

	public void setThirdUserId(String thirdUserId) {
		this.thirdUserId = thirdUserId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void login(String token, final Activity context) {
		StringBuffer sb=new StringBuffer(logUrl);
		startTime=System.currentTimeMillis();
		sb.append("user/thirdLogin");
		Log.e(TAG, sb.toString());
		Map<String, Object> map=new HashMap<String, Object>();
		// 0 when on Wi-Fi, 1 for any other connection state.
		map.put("network",NetWorkUtil.isWifiConnect(context)?0:1);
		map.put("model", Build.MODEL);
		map.put("operatorOs", "android" + Build.VERSION.RELEASE);
		map.put("deviceNo", DeviceUtil.getDeviceId(context));
		map.put("version", DeviceUtil.getVersion(context));
		map.put("sdkVersion", sdkVersion);
		// MAC address and Android id joined by a # character.
		map.put("device", DeviceUtil.getLocalMacAddress(context)+"#"+DeviceUtil.getAndroidId(context));
		map.put("clientTime", DateUtil.getTimeStringFormat(new Date(),"yyyy-MM-dd HH:mm:ss") );
		map.put("appKey", appKey);
		map.put("token", token);
		map.put("advChannel", advChannel);
		map.put("advSubChannel", subChannel);
		// Sign is the MD5 of token, channel and key with no separator, e.g. token t1, channel c,
		// key k gives MD5 of t1ck; device fields are not signed.
		String signValid = new StringBuffer().append(token).append(advChannel).append(appKey).toString();
		map.put("sign", CryptogramUtil.encryptMD5(signValid));
		HttpConnectionUtil.asyncConnect(sb.toString(), map, HttpMethod.POST, null, new HttpConnectionCallback() {
			@Override
			public void onFault() {
				System.out.println("fail ...");
				Log.e(TAG, "fail ...");
				// fail to login
				SDKHelper.loginFail();
			}

			@Override
			public void onComplete(String response, Object custom) {
				Log.e(TAG, "login response received");
				try {
					JSONObject jsonObject = new JSONObject(response);
					int code = jsonObject.getInt("code");
					if (code == 200) {
						// All five data fields are required: a missing one throws and ends in
						// loginFail through the catch. paySwitch is assigned before isRegister is
						// read, so a reply lacking only isRegister still changes it.
						String userId = jsonObject.getJSONObject("data").getString("userId");
						String token = jsonObject.getJSONObject("data").getString("token");
						String thirdId = jsonObject.getJSONObject("data").getString("thirdId");
						paySwitch=jsonObject.getJSONObject("data").getBoolean("extension");
						isregister=jsonObject.getJSONObject("data").getBoolean("isRegister");
						getInstance().setToken(token);
						getInstance().setUserId(userId);
						getInstance().setAccountId(thirdId);
						getInstance().setIsregister(isregister);
						LoginResult result = encodeLoginResult(token,userId, thirdId);
						endTime=System.currentTimeMillis();
						LogUtil.d("endTime ::::"+endTime);
						LogUtil.d("Post Need Time :::::"+(endTime-startTime));
						SDKHelper.loginSuccess(result);
					} else {
						// fail to login
						clearLoginParams(context);
						SDKHelper.loginFail();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					SDKHelper.loginFail();
				}
			}
		});
	}

	private LoginResult encodeLoginResult(String token,String userId, String thirdAcc) {
		LoginResult result = new LoginResult();
		result.setToken(token);
		result.setUserId(userId);

		// A missing or literal null subChannel is normalized to empty once and kept in the static
		// field, so the result carries a sub channel only when one is configured.
		if (subChannel == null || TextUtils.equals(subChannel, "null"))
			subChannel = "";
		if (!subChannel.equals("")) {
			result.setSubChannel(subChannel);
		}
		result.setThirdAppId(UserManager.appId);
		result.setThirdAccoutId(thirdAcc);

		return result;
	}

	private void clearLoginParams(Activity activity) {
		Log.d(TAG, "clearLoginParams");
		// Overwrites the entry with an empty string in a preferences file named after the same
		// key; apply writes in the background.
		SharedPreferences.Editor editor = activity.getSharedPreferences(YSDK_LOGIN_KEY, activity.MODE_PRIVATE).edit();
		editor.putString(YSDK_LOGIN_KEY, "");
		editor.apply();
	}

	public boolean isIsregister() {
		return isregister;
	}

	public void setIsregister(boolean isregister) {
		this.isregister = isregister;
	}
}
