/*
 * Static helpers that read device and package facts: network state, SDK level, version code, a
 * pipe-separated device string, screen size in pixels and the package name. It also holds a
 * password format check.
 */
package com.obrinor.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 系统相关工具方法类，包括SDK 版本、网络状态、包管理器、屏幕大小、版本信息获取
 * @ClassName： SystemUtils
 */
public class SystemUtils
{

    /**
     * 判断是否有网络链接
     * @param ctx
     * @return
     */
    public static boolean isNetworkConnected(Context ctx) {
        boolean reval = false;
        ConnectivityManager manager = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
      	NetworkInfo[] infos = manager.getAllNetworkInfo();
        // The loop scans every network, and true is returned if any of them is CONNECTED; an empty
        // array gives false.
        for(NetworkInfo info : infos) {
            if(info.getState() == NetworkInfo.State.CONNECTED) {
                reval = true;
            }
        }
        return reval;
    }

    /**
     * 获取SDK版本号
     * @return
     */
    public static int getSdkVersion() {
        int sdkVersion = 0;
        try {
            // Build.VERSION.SDK is a string; if it cannot be parsed, this returns 0.
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException nfe) {
        }
        return sdkVersion;
    }
    
    /**
     * 包管理器获取到版本号
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        String pn = context.getPackageName();
        try {
            // A NameNotFoundException leaves the version code at 0.
            versionCode = context.getPackageManager().getPackageInfo(pn, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }
    
    /**
     * 返回设备唯一标识码
     * @param context
     * @return
     */
    public static String getDeviceFingerprint(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String sb = "";
		String deviceId = tm.getDeviceId(); // 设备标识
		// If getDeviceId returns null, string concatenation writes the text null into the result.
		sb = sb + deviceId + "|";
		sb = sb + "1|";
		sb = sb + android.os.Build.VERSION.SDK_INT + "|";
		// 追加安装日期
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			long firstInstallTime = info.firstInstallTime;
			Date time = new Date(firstInstallTime);
			SimpleDateFormat smf = new SimpleDateFormat("yyyyMMddHHmmss");
			// The result has the form deviceId|1|SDK_INT|yyyyMMddHHmmss. The install time is
			// formatted in the default time zone. If the package lookup fails, the string ends
			// after the SDK field with a trailing pipe.
			sb = sb + smf.format(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb;
	}
    
    /**
	 * 获取屏幕高宽信息
	 * @param context
	 * @return
	 */
    public static int[] getScreenSize(Context context)
    {
        DisplayMetrics dm = new DisplayMetrics();
        context = context.getApplicationContext();
        // The metrics from the application context replace the DisplayMetrics created above. The
        // array holds the width first, then the height.
        dm = context.getResources().getDisplayMetrics();
        int []temp = {dm.widthPixels , dm.heightPixels};
        return temp;
    }
    
	public static int getSdkVersionInt() {
		int SDK_Version = 0;
		try {
			SDK_Version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException nfe) {
		}
		return SDK_Version;
	}
	
	public static String getPackageName(Context context) {
		String pn = context.getPackageName();
        String packageName = "";
        try {
            // If the lookup fails, this returns an empty string, and every ResourceUtils lookup
            // then finds nothing.
            packageName = context.getPackageManager().getPackageInfo(pn, 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageName;
	}
	
	public static boolean isValidPassword(String str)
	{
		// The pattern accepts 8 to 16 ASCII letters or digits, but not all digits and not all
		// letters. For example, abc12345 passes and 12345678 fails. str must not be null.
		final String CHECK = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";
		return str.matches(CHECK);
	}
	
}
