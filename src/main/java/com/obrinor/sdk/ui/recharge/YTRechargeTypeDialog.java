/*
 * Shows a wheel picker for choosing one consumption type from the fixed items table and reports
 * the choice to a ChooseTypeListener. newInstance stores the title in a static field that
 * onCreateDialog reads. Every instance therefore shares it, and the most recent call wins. The
 * wheel shows each entry's display text in table order. Confirming maps the wheel index back to
 * the same entry in items and passes its code and text to the listener before dismissing. Cancel
 * only dismisses. The listener is either set by the caller or taken from the hosting activity.
 */
package com.obrinor.sdk.ui.recharge;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 对话框 选择类型
 */
public class YTRechargeTypeDialog extends DialogFragment {

    WheelView yt_wheel_view_wv;
    private TextView yt_dialog_date_cancle;
    private TextView yt_dialog_date_sure;
    private TextView yt_dialog_date_title;

    /**
     * Static rather than per instance, so a dialog recreated in the same process still has a
     * title, but an earlier dialog's title is replaced by any later newInstance call.
     */
    private static String mTitle;
    private static List<Type> mList;

    public interface ChooseTypeListener {
        void onChooseType(String type, String typeText);
    }

    ChooseTypeListener mDialogListener;

    public static YTRechargeTypeDialog newInstance(String title) {
        YTRechargeTypeDialog dialog = new YTRechargeTypeDialog();
        mTitle = title;
        mList = Arrays.asList(items);
        return dialog;
    }

    /**
     * Set before the dialog is shown; a dialog that the system recreates uses its host activity.
     */
    public void setChooseTypeListener(ChooseTypeListener listener) {
        mDialogListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), ResourceUtils.getStyleId(this.getActivity(),
                "yt_Dialog_No_Border"));
        // A dialog that the system recreates (after a rotation) reports to the screen that hosts it.
        if (mDialogListener == null) mDialogListener = (ChooseTypeListener) getActivity();

        View view = LayoutInflater.from(getActivity()).inflate(ResourceUtils.getLayoutId(this.getActivity(),
                "yingtong_dialog_date"), null, false);
        yt_dialog_date_title = (TextView) view.findViewById(ResourceUtils.getViewId(getActivity(), "yt_dialog_date_title"));
        yt_wheel_view_wv = (WheelView) view.findViewById(ResourceUtils.getViewId(getActivity(), "yt_wheel_view_wv"));
        yt_dialog_date_cancle = (TextView) view.findViewById(ResourceUtils.getViewId(getActivity(), "yt_dialog_date_cancle"));
        yt_dialog_date_sure = (TextView) view.findViewById(ResourceUtils.getViewId(getActivity(), "yt_dialog_date_sure"));

        ArrayList<String> arr = new ArrayList<>();
        // Rows are added in items order, so wheel index i always refers to items[i]; the confirm
        // handler depends on this.
        for (Type t : items)
            arr.add(t.typeText);

        yt_wheel_view_wv.setItems(arr);
        yt_dialog_date_title.setText(mTitle);
        // Selection starts on the first row, so confirming without scrolling reports code "2".
        yt_wheel_view_wv.setSeletion(0);

        yt_wheel_view_wv.setOnWheelViewListener(new WheelView.OnSelectedListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
            }
        });

        yt_dialog_date_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YTRechargeTypeDialog.this.dismiss();
            }
        });

        yt_dialog_date_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: if the wheel rests on the third row, sel is 2, and the listener
                // receives type "5" with its display text.
                int sel = yt_wheel_view_wv.getSeletedIndex();
                mDialogListener.onChooseType(items[sel].type, items[sel].typeText);
                YTRechargeTypeDialog.this.dismiss();
            }
        });

        dialog.setTitle(null);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    static class Type {
        String type;
        String typeText;

        /**
         * The display text comes first and the code second, the reverse of the field order; new
         * Type("出租车", "4") gives type "4".
         */
        public Type(String typeText, String type) {
            this.type = type;
            this.typeText = typeText;
        }
    }

    /**
     * The codes are not in numeric order ("5" comes before "4"), and the wheel follows this array
     * order exactly.
     */
    public static Type[] items = {
            new Type("公交消费", "2"),
            new Type("地铁消费", "3"),
            new Type("商户消费", "5"),
            new Type("出租车", "4"),
    };
}
