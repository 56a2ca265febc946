/*
 * Sends signed order, balance and payment requests to the configured log server and reports their
 * outcomes. Server address, key, secret and channel are read once from SDK configuration when the
 * class loads, while getInstance refreshes userId from UserManager on every call, so a login must
 * have stored a numeric userId first or parseInt throws. getOrderInfo and selectBalance answer
 * through the caller's Handler using ConstantUtil codes; payment reports straight to the SDK pay
 * callback or SDKHelper.payFail. Each request is an asynchronous POST whose reply carries an
 * integer code, with 200 meaning success.
 */
package com.jy.integrate.userApi;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.jy.integrate.api.SDKJY;
import com.jy.integrate.bean.PayParams;
import com.jy.integrate.bean.SDKConfigData;
import com.jy.integrate.helper.SDKHelper;
import com.jy.integrate.network.HttpConnectionUtil;
import com.jy.integrate.network.HttpConnectionUtil.HttpConnectionCallback;
import com.jy.integrate.network.HttpConnectionUtil.HttpMethod;
import com.jy.integrate.sdk.ContextInfo;
import com.jy.integrate.util.CryptogramUtil;
import com.jy.integrate.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderManager {
	public final static String TAG = OrderManager.class.getName();
	private static OrderManager instance;

	private int userId;
	private static String appKey;
	private static String appSecret;
	private static String logUrl;
	private static String advChannel;
	/**
	 * Set before the static block because it is declared above it; the block reads config through
	 * it, so SDKJY must already hold its parameters when this class is first loaded.
	 */
	private static SDKConfigData params = SDKJY.getInstance().getSDKParams();
	
	static {
		logUrl = params.getValue("logUrl");
		appKey = params.getValue("logKey");
		appSecret = params.getValue("logSecret");
		advChannel = params.getValue("advChannel");
	}

	public static OrderManager getInstance() {
		if (instance == null) {
			instance = new OrderManager();
		}
		// Read on each call, so orders go out under whoever is logged in now.
		instance.userId=Integer.parseInt(UserManager.getInstance().getUserId());
		return instance;
	}
	private OrderManager() {
	}

	public void getOrderInfo(final Activity activity, PayParams data, final Handler handler){
		StringBuffer sb=new StringBuffer(logUrl);
		sb.append("api/order");
		String productId=data.getProductId();
		String serverId=data.getServerId();
		String roleId=data.getRoleId();
		String orderId=data.getOrderId();
		
		Map<String, Object> map=new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("productId", productId);
		map.put("gameZoneId", serverId);
		map.put("roleId", roleId);
		map.put("appKey", appKey);
		map.put("channel", advChannel);
		map.put("gameOrderId", orderId);
		map.put("cpPrivateInfo", data.getoExInfo());
		// When login turned paySwitch off, the order is tagged for Alipay, and the reply handler
		// below marks the success message with FUNC_CODE_ALIPAY.
		if(!UserManager.getInstance().paySwitch){
			map.put("exInfo","alipay");
		}
		// Signature is the MD5 of the fields run together with no separator, ending in the secret,
		// which is never sent by itself; e.g. userId 42, product p1, channel c, server s1, role r,
		// order o9, key k, secret x gives MD5 of 42p1cs1ro9kx. cpPrivateInfo and exInfo are not
		// signed, and a null field appends as null.
		String signValid = new StringBuffer().append(userId).append(productId).append(advChannel).append(serverId).append(roleId).append(orderId).append(appKey).append(appSecret).toString();
		map.put("sign", CryptogramUtil.encryptMD5(signValid));
		
		HttpConnectionUtil.asyncConnect(sb.toString(), map, HttpMethod.POST, null, new HttpConnectionCallback() {
			@Override
			public void onFault() {
				// Only a Handler message is sent here; unlike selectBalance, no payFail is
				// reported on a network fault.
				handler.sendEmptyMessage(ConstantUtil.HANDLER_NETWORK_ERROR);
			}
			@Override
			public void onComplete(String response, Object custom) {
				LogUtil.d("response: " + response);
				Message msg = new Message();
				try {
					JSONObject jsonObject = new JSONObject(response);
					int code = jsonObject.getInt("code");
					if(code == 200){
						// Besides logging, this read makes a 200 reply without data.oExInfo throw,
						// which the catch turns into HANDLER_FAIL.
						LogUtil.d("url: "+jsonObject.getJSONObject("data").getString("oExInfo"));
						msg.what=ConstantUtil.HANDLER_SUCCESS;
						if(!UserManager.getInstance().paySwitch){
							msg.arg1= ConstantUtil.FUNC_CODE_ALIPAY;
						}
						msg.obj = jsonObject;
					}else{
						msg.what=ConstantUtil.HANDLER_FAIL;
						// Failure carries the server code in arg1 and a fixed 9 in arg2; a parse
						// failure leaves both at their default 0.
						msg.arg1=code;
						msg.arg2=9;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what=ConstantUtil.HANDLER_FAIL;
				}
				handler.sendMessage(msg);
			}
		});
	}

	public void selectBalance(final Activity activity, PayParams data, final Handler handler){
		StringBuffer sb=new StringBuffer(logUrl);
		sb.append("api/queryBalance");
		Map<String, Object> map=new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("productId", data.getProductId());
		map.put("advChannel", advChannel);
		map.put("appKey", appKey);
		// Platform login details from ContextInfo travel as a JSON string in exInfo with zoneid
		// fixed at 1; if building it throws, the request still goes out without exInfo. This
		// request carries no sign.
		JSONObject json = new JSONObject();
		try {
			json.put("appid", ContextInfo.getInfo().getAppId());
			json.put("openid", ContextInfo.getInfo().getLoginRet().open_id);
			json.put("openkey", ContextInfo.getInfo().getPayToken());
			json.put("pf", ContextInfo.getInfo().getPf());
			json.put("pfkey",ContextInfo.getInfo().getPfKey());
			json.put("zoneid", "1");
			map.put("exInfo", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		HttpConnectionUtil.asyncConnect(sb.toString(), map, HttpMethod.POST, null, new HttpConnectionCallback() {
			@Override
			public void onComplete(String response, Object custom) {
				LogUtil.d("response: " + response);
				Message msg = new Message();
				try {
					JSONObject jsonObject = new JSONObject(response);
					int code = jsonObject.getInt("code");
					if(code == 200){
						// Success uses FUN_CODE_SELECT_BALANCE rather than HANDLER_SUCCESS as
						// what, so the Handler can tell a balance reply from an order reply.
						msg.what=ConstantUtil.FUN_CODE_SELECT_BALANCE;
						msg.obj = jsonObject;
					}else{
						// A non-200 code only messages the Handler, whereas a network fault below
						// also calls payFail.
						msg.what=ConstantUtil.HANDLER_FAIL;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what=ConstantUtil.HANDLER_FAIL;
				}
				handler.sendMessage(msg);
			}
			
			@Override
			public void onFault() {
				handler.sendEmptyMessage(ConstantUtil.HANDLER_NETWORK_ERROR);
				SDKHelper.payFail();
			}
		});
	}
	
	/**
	 * The result goes to SDKJY's pay callback on code 200 and to SDKHelper.payFail on any other
	 * code, an unreadable reply or a network fault; no Handler is involved.
	 */
	public void payment(final Activity activity, PayParams data){
		StringBuffer sb=new StringBuffer(logUrl);
		sb.append("api/pay");
		Map<String, Object> map=new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("gameOrderId", data.getOrderId());
		map.put("amt", data.getMoney());
		map.put("advChannel", advChannel);
		map.put("appKey", appKey);
		JSONObject json = new JSONObject();
		try {
			json.put("appid", ContextInfo.getInfo().getAppId());
			json.put("openid", ContextInfo.getInfo().getLoginRet().open_id);
			json.put("openkey", ContextInfo.getInfo().getPayToken());
			json.put("pf", ContextInfo.getInfo().getPf());
			json.put("pfkey",ContextInfo.getInfo().getPfKey());
			json.put("zoneid", "1");
			map.put("exInfo", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Signed as MD5 of userId, order id, amount, channel, key and secret run together, e.g.
		// 42, o9, 6, c, k, x gives MD5 of 42o96ckx; exInfo is not signed.
		String signValid = new StringBuffer().append(userId).append(data.getOrderId()).append(data.getMoney()).append(advChannel).append(appKey).append(appSecret).toString();
		map.put("sign", CryptogramUtil.encryptMD5(signValid));
		
		HttpConnectionUtil.asyncConnect(sb.toString(), map, HttpMethod.POST, null, new HttpConnectionCallback() {
			@Override
			public void onComplete(String response, Object custom) {
				LogUtil.d("response: " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					int code = jsonObject.getInt("code");
					if(code == 200){
						SDKJY.getInstance().getPayCallBack().paySuccess();
					}else{
						SDKHelper.payFail();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					SDKHelper.payFail();
				}
			}
			
			@Override
			public void onFault() {
				SDKHelper.payFail();
			}
		});
	}
}
