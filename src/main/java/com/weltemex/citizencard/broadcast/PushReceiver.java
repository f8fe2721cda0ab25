/*
 * Listens for a broadcast whose extras carry an integer action, and when that action is 10002 it
 * reads the client id and posts device and user details to a push server. The payload combines a
 * device UUID, the login id and phone number from YTUserInfoPref, the device model, the app
 * version and the OS release. Callbacks for the request go to a PushResponseListener that holds
 * this receiver.
 */
package com.weltemex.citizencard.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.weltemex.citizencard.util.AppUtils;
import com.weltemex.citizencard.util.StringUtils2;
import com.weltemex.citizencard.network.RequestSender;
import com.google.gson.JsonObject;
import com.obrinor.sdk.pref.YTUserInfoPref;

import java.util.UUID;

public class PushReceiver extends BroadcastReceiver {
    public static StringBuilder  buffer     = new StringBuilder();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // Bundle.getInt returns 0 when the "action" key is absent, so such a broadcast falls to
        // the default branch and does nothing.
        switch (bundle.getInt("action")) {
        case 10002: // 获取到 clientid
            String cid = bundle.getString("clientid");
            uploadPhoneInfo(context, cid);
            break;

        default:
            break;
        }
    }

    /**
     * Sends nothing when no device UUID is available or the client id is empty; the user fields
     * may still be empty strings or null in the payload.
     */
    private void uploadPhoneInfo(Context context, String clientId) {
        UUID uuidMobile = AppUtils.getDeviceUuid(context); // 设备唯一标识码
        if (uuidMobile == null) {
            return;
        }
        String loginid = YTUserInfoPref.getInstance(context).getLoginid(); // 用户唯一id
        String mobile = YTUserInfoPref.getInstance(context).getMobile(); // 用户手机号
        String phoneType = Build.MODEL; // 设备型号
        String version = AppUtils.getVersionName(context); // 版本号
        String system = Build.VERSION.RELEASE;// 系统版本号
        if (StringUtils2.isEmpty(clientId)) {
            return;
        }

        JsonObject jsonobject = new JsonObject();
        jsonobject.addProperty("clientID", clientId);
        jsonobject.addProperty("userID", loginid);
        jsonobject.addProperty("deviceNO", uuidMobile.toString());
        jsonobject.addProperty("userPhone", mobile);
        jsonobject.addProperty("phoneType", phoneType);
        jsonobject.addProperty("version", version);
        jsonobject.addProperty("system", system);
        jsonobject.addProperty("caller", "android");
        jsonobject.addProperty("other1", "");
        jsonobject.addProperty("other2", "");
        jsonobject.addProperty("other3", "");
        Integer requestFlag = 1;
        String url = "https://push.example/getui/savePhoneInfo.action";
        RequestSender.send(requestFlag, url, jsonobject, new PushResponseListener(this));
    }

}
