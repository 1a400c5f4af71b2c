/*
 * Hosts the game in a landscape activity and is the Android side that the static BONativeApi calls
 * reach. onCreate registers the activity with BONativeApi, then sets up the SDK wrapper, crash
 * reporting, the voice device and a StrictMode thread policy. All input dispatch is swallowed
 * until EnableInput sets mEnableInput. Screenshot bytes are posted to the main-thread handler,
 * written as a PNG under Pictures/BOScreenshot, and the outcome is sent to the Unity object
 * "GameClient" through OnAndroidMessageReceived. It also answers device queries for the operator
 * name, the network type and cpu0's maximum frequency.
 */
package com.ixtefen.game.botw;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;

import com.beetalk.sdk.GGPlatform;
import com.ixtefen.gmsdkwrap.GMSDKUtility;
import com.ixtefen.gmsdkwrap.GMSDKWrapper;
import com.tencent.apollo.ApolloVoiceDeviceMgr;
import com.tencent.bugly.crashreport.CrashReport;
import com.tsf4g.apollo.ApolloPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

public class BOMainActivity extends  ApolloPlayerActivity {
	/**
	 * Starts false, so every dispatch override below consumes events until EnableInput runs;
	 * nothing sets it back to false.
	 */
	private boolean mEnableInput = false;
	/**
	 * Created while the activity is constructed on the main thread, so posted work runs on that
	 * thread.
	 */
	private Handler handler = new Handler();
	
	static {
		// Loads both native libraries once, when the class is first loaded, before any instance or
		// onCreate exists.
		try{
			System.loadLibrary("apollo_voice");
			System.loadLibrary("apollo");
		}catch(Exception e){
			System.err.println("load library failed!!! e.getMessage() = " + e.getMessage());
		}
	}
                                   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GGPlatform.GGEnableDebugLog();
		// Registered first so that BONativeApi's forwarding calls reach this instance; until then
		// they return their fallback values.
		BONativeApi.RegisterActivity(this);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		super.onCreate(savedInstanceState);
		
		GMSDKWrapper.init(this);
		
		Context context = getApplicationContext();
		String buglyID = "";
		String defaultID = "YOUR_BUGLY_APP_ID";
		try
		{
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);

			// With no meta-data at all, buglyID stays empty; getString returns defaultID only when
			// the bundle exists but lacks the key.
			if (appInfo.metaData != null)
				buglyID =  appInfo.metaData.getString("com.ixtefen.sdk.BuglyId",defaultID);
			GMSDKUtility.logInfo("GMSDKWrapper", "setBuglyID", "read from AndroidManifest.xml, BuglyId = " + buglyID);
		}catch(Exception e)
		{
			GMSDKUtility.logInfo("GMSDKWrapper", "setBuglyID", "failed to read from AndroidManifest.xml, set default buglyID");
		}
		
		CrashReport.initCrashReport(context, buglyID, false);
		
		ApolloVoiceDeviceMgr.ApolloVoiceDeviceInit(context, this);
		
		// Applies to the main thread from here on: disk reads, disk writes and network use on it
		// are detected, including the file write in SaveImageImp, which the handler runs on this
		// thread.
		StrictMode.setThreadPolicy( new StrictMode.ThreadPolicy.Builder()
		.detectDiskReads()
		.detectDiskWrites()
		.detectNetwork()
		.build());
		
	}
	
	protected void onResume() {
		super.onResume();
	}
	
	protected void onDestroy() {
		super.onDestroy ();
	}
	
	/**
	 * Returning false reports touches that no view consumed as unhandled by the activity.
	 */
	public boolean onTouchEvent (MotionEvent event) { 
		return false;
	}

	public void EnableInput()
	{
		mEnableInput = true;

	}

	/**
	 * Safe to call from any thread because the work is posted to the main-thread handler; the
	 * array is passed without a copy, so the caller must not change it before the post runs.
	 */
	public void SaveImage(final byte[] data)  {
		handler.post(new Runnable() {
			@Override
			public void run() {
				SaveImageImp(data);
			}
		});
	}

	protected void SaveImageImp(byte[] data)  {
		File pic_path = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES
		);
		File bo_path = new File(pic_path,"BOScreenshot");

		// The name follows Screenshot_yyyy-MM-dd_HH:mm:ss.png. Two saves within the same second
		// share a name, and the later one overwrites the earlier.
		String datestr = DateFormat.format("yyyy-MM-dd_HH:mm:ss",new Date()).toString();
		String filename = String.format("Screenshot_%s.png",datestr);
		File file = new File(bo_path, filename);

		try {
			// The result of mkdirs is ignored; if the folder is missing, opening the stream throws
			// FileNotFoundException and the Failed message is sent.
			bo_path.mkdirs();

			// The stream is closed before scanning, so the media scanner sees the finished file.
			try (OutputStream os = new FileOutputStream(file)) {
				os.write(data);
			}

			// Success is only reported from the scan-completion callback, so Unity hears of
			// success after the scanner has processed the file.
			MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
							UnityPlayer.UnitySendMessage("GameClient","OnAndroidMessageReceived", "SaveImage|Success");
						}
					});
		} catch (IOException e) {
			// Only IOException is turned into a Failed message; runtime exceptions propagate.
			UnityPlayer.UnitySendMessage("GameClient", "OnAndroidMessageReceived", "SaveImage|Failed");
		}
	}

	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GMSDKWrapper.onActivityResult(requestCode, resultCode, data);

    }
    
    @Override
    protected void onNewIntent (Intent intent) {
    	super.onNewIntent( intent );
    	// Without this, getIntent would keep returning the intent that first launched the
    	// activity.
    	setIntent(intent);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override 
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	// Landscape is re-requested on every change before the Unity player is told of the new
    	// configuration.
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    	
    	mUnityPlayer.configurationChanged(newConfig);
    }
    
	/**
	 * Returning true marks the event as handled, so it never reaches any view; the six dispatch
	 * overrides here share this gate on mEnableInput.
	 */
	@Override 
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (!mEnableInput)
		{
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) 
	{
		if (!mEnableInput)
		{
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	
	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event) 
	{
		if (!mEnableInput)
		{
			return true;
		}
		return super.dispatchGenericMotionEvent(event);
	}
	
	
	@Override
	public boolean dispatchKeyShortcutEvent(KeyEvent event) 
	{
		if (!mEnableInput)
		{
			return true;
		}
		return super.dispatchKeyShortcutEvent(event);
	}
	
	
	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) 
	{
		if (!mEnableInput)
		{
			return true;
		}
		return super.dispatchPopulateAccessibilityEvent(event);
	}
	
	
	@Override
	public boolean dispatchTrackballEvent(MotionEvent ev) 
	{
		if (!mEnableInput)
		{
			return true;
		}
		return super.dispatchTrackballEvent(ev);
	}

	public String GetNetworkOperatorName()
	{
		Context context = this.getApplicationContext();  
		TelephonyManager tlpmgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// Falls back to "Unknown" when the telephony service is unavailable.
		return tlpmgr != null ? tlpmgr.getNetworkOperatorName() : "Unknown";
	}

	public boolean IsUsingWIFI()
	{
		// The reference comparison matches only because GetNetworkTypeName returns the literal
		// "WIFI", which is the same interned string.
		return GetNetworkTypeName() == "WIFI";
	}
	
	/**
	 * Returns "WIFI", "2G", "3G", "4G" or "Unknown"; for example, a connected mobile network of
	 * type HSPA gives "3G", while no active connection or a non-WIFI, non-MOBILE type gives
	 * "Unknown".
	 */
	public String GetNetworkTypeName()
	{
		String name = "Unknown";
		
		Context context = this.getApplicationContext();  
		ConnectivityManager cnmgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ninfo = cnmgr.getActiveNetworkInfo();
		
		if (ninfo != null && ninfo.isConnected())
		{
			String typeName=ninfo.getTypeName();

			if( typeName.equalsIgnoreCase("WIFI") )
				name = "WIFI";
			else if( typeName.equalsIgnoreCase("MOBILE") )
			{
				TelephonyManager tlpmgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				
				// Mobile subtypes not listed here leave name as "Unknown".
				switch (tlpmgr.getNetworkType()) 
				{
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_IDEN:
				case TelephonyManager.NETWORK_TYPE_CDMA:
					name = "2G";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					name = "3G";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					name = "4G";
					break;
				}				
			}
		}
		
		return name;
	}

	/**
	 * Reads only cpu0's cpufreq maximum, which the kernel reports in kHz; the trimmed text is
	 * returned as is, and "Unknown" is returned on any read failure.
	 */
	public String GetMaxCPU()
	{
		String maxCpu = "Unknown";

		FileReader fr = null;  
        BufferedReader bufferedReader = null;
		try 
		{  
			final String MAX_FREQ_FILE = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
		      
			fr = new FileReader(MAX_FREQ_FILE);  
			bufferedReader = new BufferedReader(fr);  
			
			// If the reader is not ready, nothing is read and "Unknown" is returned.
			if(bufferedReader!=null && bufferedReader.ready())  
			{
				// Unfilled slots stay '\0', and trim removes them along with the newline; a file
				// holding 1800000 and a newline gives "1800000".
				char[] buf = new char[128];
				bufferedReader.read(buf, 0, 128);
				maxCpu = new String(buf);
				maxCpu = maxCpu.trim();
			}
		} 
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if (fr != null)
			{
				try
				{
					fr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (bufferedReader != null)
			{
				try
				{
					bufferedReader.close();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}

		return maxCpu;
	}
}
