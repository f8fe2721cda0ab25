// Stand-in for Umeng update's com.umeng.update.UmengUpdateAgent: the newest version comes from the system property umeng.update.latest.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static boolean updateOnlyWifi = true;
    private static boolean updateAutoPopup = true;
    private static l listener;

    /** setUpdateOnlyWifi */
    public static void d(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    /** setUpdateAutoPopup */
    public static void c(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    public static void a(l updateListener) {
        listener = updateListener;
    }

    public static void a(final d updateListener) {
        listener = updateListener == null ? null : new l() {
            @Override public void a(int status, p info) {
                updateListener.onUpdateReturned(status, info);
            }
        };
    }

    public static void setUpdateListener(final UmengUpdateListener updateListener) {
        listener = updateListener == null ? null : new l() {
            @Override public void a(int status, p info) {
                updateListener.onUpdateReturned(status, (UpdateResponse) info);
            }
        };
    }

    /** update(Context): checks the newest version and answers the listener on the main thread */
    public static void c(final Context context) {
        int status;
        UpdateResponse response = null;
        // This stub makes no network request, so it never answers with UpdateStatus.Timeout, which
        // the Umeng agent reports when its server does not answer in time.
        String latest = System.getProperty("umeng.update.latest");
        if (updateOnlyWifi && !onWifi(context)) {
            status = UpdateStatus.NoneWifi;
        } else if (latest != null && compareVersions(latest, currentVersion(context)) > 0) {
            status = UpdateStatus.Yes;
            response = new UpdateResponse(latest, System.getProperty("umeng.update.log", ""));
        } else {
            status = UpdateStatus.No;
        }
        final int result = status;
        final UpdateResponse info = response;
        final l target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (target != null) {
                    target.a(result, info);
                }
                if (result == UpdateStatus.Yes && updateAutoPopup) {
                    a(context, info);
                }
            }
        });
    }

    /** showUpdateDialog */
    public static void a(Context context, p info) {
        // Neither button does anything in this stub, whereas the Umeng dialog starts downloading
        // the new version when the update button is chosen.
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + info.version)
                .setMessage(info.updateLog)
                .setPositiveButton("立即更新", null)
                .setNegativeButton("以后再说", null)
                .show();
    }

    private static String currentVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "0";
        }
    }

    private static boolean onWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Compares dotted versions part by part, numerically. */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\D+");
        String[] y = (b == null ? "0" : b).trim().split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long v = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (u != v) {
                return u < v ? -1 : 1;
            }
        }
        return 0;
    }
}
