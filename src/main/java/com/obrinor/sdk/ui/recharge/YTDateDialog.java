/*
 * Date picker dialog that shows a title and a wheel of strings and reports the chosen string
 * through IDialogDate when the confirm text is tapped. newInstance stores the title and list in
 * static fields, so they are shared by every instance and last only as long as the process. Cancel
 * just dismisses; confirm reports a value and then dismisses.
 */
package com.obrinor.sdk.ui.recharge;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.widget.WheelView;

import java.util.ArrayList;

public class YTDateDialog extends DialogFragment {
    private static String mTitle;
    private static ArrayList<String> mList;
    private TextView yt_dialog_date_title, yt_dialog_date_cancle, yt_dialog_date_sure;
    WheelView yt_wheel_view_wv;
    String data;

    public static YTDateDialog newInstance(String title, ArrayList<String> list) {
        YTDateDialog dialog = new YTDateDialog();
        // These assignments go through the instance but write the static fields, so creating a
        // second dialog replaces the title and list for the first one as well.
        dialog.mTitle = title;
        dialog.mList = list;
        return dialog;
    }

    /**
     * Sets the receiver explicitly; if it is never set, onCreateDialog falls back to the host
     * activity, which must then implement IDialogDate or the cast throws ClassCastException.
     */
    public void setDate(IDialogDate mDialogDate) {
        this.mDialogDate = mDialogDate;
    }

    IDialogDate mDialogDate;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), ResourceUtils.getStyleId(getActivity(), "yt_Dialog_No_Border"));
        // A dialog that the system recreates (after a rotation) reports to the screen that hosts it.
        if (mDialogDate == null) mDialogDate = (IDialogDate) getActivity();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "yingtong_dialog_date"), null, false);
        yt_dialog_date_title = (TextView) v.findViewById(ResourceUtils.getViewId(getActivity(), "yt_dialog_date_title"));
        yt_wheel_view_wv = (WheelView) v.findViewById(ResourceUtils.getViewId(getActivity(), "yt_wheel_view_wv"));
        yt_dialog_date_cancle = (TextView) v.findViewById(ResourceUtils.getViewId(getActivity(), "yt_dialog_date_cancle"));
        yt_dialog_date_sure = (TextView) v.findViewById(ResourceUtils.getViewId(getActivity(), "yt_dialog_date_sure"));

        yt_wheel_view_wv.setItems(mList);
        yt_dialog_date_title.setText(mTitle);
        yt_wheel_view_wv.setSeletion(mList.size());
        // 赋默认值
        data = mList.get(mList.size() - 1);
        yt_wheel_view_wv.setOnWheelViewListener(new WheelView.OnSelectedListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
            }
        });
        yt_dialog_date_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        yt_dialog_date_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the wheel reports no selected item, the default last entry is sent instead;
                // otherwise the selection replaces data before it is sent, and the dialog closes
                // in both cases.
                if(TextUtils.isEmpty(yt_wheel_view_wv.getSeletedItem())){
                    mDialogDate.dialogDate(data);
                }else {
                    data = yt_wheel_view_wv.getSeletedItem();
                    mDialogDate.dialogDate(data);
                }
                dismiss();
            }
        });
        dialog.setTitle(null);
        dialog.setContentView(v);
        dialog.show();
        return dialog;
    }

    public interface IDialogDate {
        void dialogDate(String data);
    }
}
