/*
 * Hosts the Unity player as the activity's content view and forwards Android lifecycle, input and
 * intent events to the player and to JYSDK. Unity calls setExternalInterfaces with a key and a
 * data string. Each key is either handed to SDKHelper or handled here, and replies go back through
 * callExternalInterface as a single "mark%%msg" string. The static instance lets other code reach
 * the running activity, and GetChannelID maps the package name to a fixed channel string that
 * SDKHelper also puts into login results.
 */
package com.jalvilia.jiushizhuunity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.jy.integrate.JYSDK;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {


	/**
	 * Set at the start of onCreate, so it holds the most recently created activity.
	 */
	public static UnityPlayerActivity instance;

	protected UnityPlayer mUnityPlayer;
	/**
	 * Hook for adjusting the Unity command line. Here it returns the line unchanged, and onCreate
	 * writes the result back into the intent extra.
	 */
	protected String updateUnityCommandLineArguments(String cmdLine)
	{
		return cmdLine;
	}

	/**
	 * One helper per activity. It makes no SDK calls until the InitSDK key calls Init with this
	 * activity.
	 */
	private SDKHelper sdkHelper = new SDKHelper();

	private float notchSize = 0;
	private String imei = "";

	/**
	 * Suffix that is set only when GetChannelID takes one particular package branch. Otherwise it
	 * stays empty, and it is never reset.
	 */
	public static String useridEnd = "";

	@Override
	protected void onCreate(Bundle bundle)
	{

		instance = this;
		// Window features must be requested before any content is set, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(bundle);

		JYSDK.onCreate(bundle,this);

		String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
		getIntent().putExtra("unity", cmdLine);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The player gets this activity as its lifecycle listener, so Unity's unload and quit
		// events come back to the two callbacks below.
		mUnityPlayer = new UnityPlayer(this, this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();

		try {
			// Reads the integer platId from the application meta-data. Bundle.getInt yields 0 when
			// the key is absent; a platId of 7 reaches Unity as "OnPlat%%7".
			int platId = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("platId");
			callExternalInterface("OnPlat", "" + platId);
		} catch (PackageManager.NameNotFoundException e) {
			// own package is always installed; nothing to report
		}

	}

	public void ExitGame()
	{

		UnityPlayerActivity.instance.finish();
		this.finish();
		System.exit(0);

	}

	@Override
	public void onUnityPlayerUnloaded() {

		// When Unity unloads, the task moves to the background instead of finishing.
		moveTaskToBack(true);
	}

	@Override
	public void onUnityPlayerQuitted() {

		// Quitting Unity ends the whole process.
		android.os.Process.killProcess(android.os.Process.myPid());
	}


	@Override
	protected void onNewIntent(Intent intent)
	{
		// Stores the new intent first so that later getIntent calls see it, then lets the SDK and
		// the player each handle it.
		setIntent(intent);

		JYSDK.onNewIntent(intent);

		mUnityPlayer.newIntent(intent);
	}


	@Override protected void onDestroy ()
	{
		mUnityPlayer.destroy();
		super.onDestroy();

		JYSDK.onDestroy();
	}

	@Override protected void onPause()
	{
		super.onPause();
		mUnityPlayer.pause();
		JYSDK.onPause();
	}

	@Override protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();

		JYSDK.onResume();
	}

	@Override
	protected void onRestart() {
        super.onRestart();

		JYSDK.onRestart();
    }

	@Override public void onLowMemory()
	{
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}

	@Override public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
		// Only the critical running level is forwarded to Unity. Other trim levels go only to the
		// superclass.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL)
		{
			mUnityPlayer.lowMemory();
		}
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Multi-character key events go straight to Unity. All other key events take the normal
		// dispatch path.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is reported to the SDK but is still passed to Unity afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			JYSDK.onBackPressed();
		}

		return mUnityPlayer.injectEvent(event);
	}

	@Override public boolean onTouchEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	@Override public boolean onGenericMotionEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		JYSDK.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();

		JYSDK.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Dispatches a Unity request by exact, case-sensitive key. Unknown keys and the empty branch
	 * do nothing. InitSDK must arrive before any key that reaches the SDK, so that the helper has
	 * its context.
	 */
	public void setExternalInterfaces(String key, String data)
	{
		if(key.equals("WeChatPay"))
		{
			sdkHelper.Pay(data);
		}else if(key.equals("addQQGroup")){

		}else if(key.equals("OpenUrl")){
			Uri uri = Uri.parse(data);
			// If no app can open the URI, the exception is printed and nothing is reported to
			// Unity.
			try {
				startActivity(
						new Intent(
								Intent.ACTION_VIEW,
								uri));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}else if(key.equals("GetNotchSize"))
		{
			// notchSize is a float, so the reply looks like "OnGetNotchSize%%0.0".
			callExternalInterface("OnGetNotchSize", "" + notchSize);
		}else if(key.equals("WeixinLogin"))
	    {
			sdkHelper.SwitchAccount();
	    }else if(key.equals("QQLogin")){
			sdkHelper.Login();
		}else if(key.equals("getDeviceID")){
			callExternalInterface("OnDeviceID", "");
		}else if(key.equals("getChannelID")){
			String channelID = GetChannelID();
			callExternalInterface("OnChannelID", channelID);
			System.out.println(channelID);
		}else if(key.equals("Exit"))
		{
			sdkHelper.Exit();
		}else if(key.equals("SetData"))
		{
			sdkHelper.SetData(data);
		}else if(key.equals("Logout"))
		{
			sdkHelper.SwitchAccount();
		}else if(key.equals("QueryRealName"))
		{
			sdkHelper.QueryRealName();
		}else if(key.equals("InitSDK"))
		{
			sdkHelper.Init(this);
		}
	}


	/**
	 * Opens a market details page for appPkg, restricted to marketPkg when one is given. An empty
	 * appPkg returns at once, and any failure only prints a stack trace.
	 */
	public void launchAppDetail(String appPkg, String marketPkg) {
		try {
			if (TextUtils.isEmpty(appPkg))
				return;

			Uri uri = Uri.parse("market://details?id=" + appPkg);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			if (!TextUtils.isEmpty(marketPkg))
				intent.setPackage(marketPkg);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends GameMain.GetMobileMessage one string that joins mark and msg with %%; for example,
	 * ("OnChannelID","0") gives "OnChannelID%%0".
	 */
	public void callExternalInterface(String mark,String msg)
	{
		UnityPlayer.UnitySendMessage("GameMain", "GetMobileMessage", mark+"%%"+msg);
	}




	/**
	 * Compares the package name against fixed names and returns that package's fixed channel
	 * string. Any other package gets "0".
	 */
	public String GetChannelID()
	{
		String packageName = this.getPackageName();
		if(packageName.equals("com.tencent.tmgp.jalvilia.jiushizhuunity"))
		{
			return "D74620B09C2CD765";
		}
		else if(packageName.equals("com.jalvilia.jiushizhuunity.mi"))
		{
			return "DD72FEA8BCEE13F4";
		}

		else if(packageName.equals("com.jalvilia.jiushizhuunity.m4399"))
		{
			return "4CB4C42B71641CB3";
		}
		else if(packageName.equals("com.jalvilia.jiushizhuunity.bilibili"))
		{
			return "C1751E46A51DDE04";
		}
		else if(packageName.equals("com.jalvilia.jiushizhuunity.aligames"))
		{
			useridEnd = "_ALI";
			return "F52F35C5A04A1876";
		}else if(packageName.equals("com.jalvilia.jiushizhuunity.huawei"))
		{
			return "C826E32D4F9C1C68";
		}else if(packageName.equals("com.gdzz.syyx.nearme.gamecenter"))
		{
			return "oppo";
		}else if(packageName.equals("com.gdzz.syyx.vivo"))
		{
			return "vivo";
		}

		return "0";
	}

}
