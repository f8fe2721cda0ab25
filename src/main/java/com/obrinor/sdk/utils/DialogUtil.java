/*
 * Builds a loading Dialog from a style and a layout looked up by name through ResourceUtils. The
 * dialog is returned without being shown.
 */
package com.obrinor.sdk.utils;

import android.app.Activity;
import android.app.Dialog;

/** 加载框 */
public class DialogUtil {

    public static Dialog createProgressDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, ResourceUtils.getStyleId(activity, "yt_loadDialog"));
        dialog.setContentView(ResourceUtils.getLayoutId(activity, "yingtong_progress_bar"));
        return dialog;
    }
}
