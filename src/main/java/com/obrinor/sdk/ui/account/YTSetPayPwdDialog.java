/*
 * A dialog that cannot be cancelled shows a title and message with one button that opens
 * YTSetPayPwdActivity, passing on a flag and a Register. Instances come from newInstance, which
 * stores title, content and register in the arguments bundle; setFlag adds the flag to that same
 * bundle. onCreateDialog reads all four back into fields before building the view, so the flag
 * must be set before the dialog is created.
 */
package com.obrinor.sdk.ui.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obrinor.sdk.entity.Register;
import com.obrinor.sdk.utils.ResourceUtils;

public class YTSetPayPwdDialog extends DialogFragment {
    private String mTitle;
    private String mContent;
    private static String mCancle;
    /**
     * Null when setFlag was never called, and then the activity gets a null "flag" extra.
     */
    String flag;
    Register mRegister;
    private TextView yt_dialog_set_pwd_title,yt_dialog_pwd_content,yt_dialog_set_pwd_btn;
    /**
     * Title, content and register go into the arguments, so each instance shows its own and a
     * restored instance gets them back.
     */
    public static YTSetPayPwdDialog newInstance(String title,String content,Register register){
        YTSetPayPwdDialog dialog = new YTSetPayPwdDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);

        args.putSerializable("register", register);
        dialog.setArguments(args);
        return dialog;
    }
    /**
     * Must be called before the dialog is shown. The value is forwarded as the "flag" extra.
     */
    public void setFlag(String falg){
        // Writes into the bundle from newInstance; getArguments() is null for an instance made
        // without it, and this line would then throw.
        getArguments().putString("flag", falg);
    }

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        mTitle = getArguments().getString("title");
        mContent = getArguments().getString("content");
        mRegister = (Register) getArguments().getSerializable("register");
        // Read here rather than in newInstance, so a flag added by setFlag after construction is
        // picked up.
        flag = getArguments().getString("flag");
        // The dialog style is looked up by name at runtime through ResourceUtils.
        Dialog dialog = new Dialog(getActivity(), ResourceUtils.getStyleId(getActivity(), "yt_Dialog_No_Border"));
        // Back presses and outside taps do not close the dialog; only the button does.
        setCancelable(false);
        View view = LayoutInflater.from(getActivity()).inflate(ResourceUtils.getLayoutId(getActivity(), "yingtong_pwd_dialog"), null, false);
        yt_dialog_set_pwd_title = (TextView) view.findViewById(ResourceUtils.getViewId(getActivity(), "yt_dialog_set_pwd_title"));
        yt_dialog_pwd_content = (TextView) view.findViewById(ResourceUtils.getViewId(getActivity(), "yt_dialog_pwd_content"));
        yt_dialog_set_pwd_btn = (TextView) view.findViewById(ResourceUtils.getViewId(getActivity(), "yt_dialog_set_pwd_btn"));
        yt_dialog_set_pwd_title.setText(mTitle);
        yt_dialog_pwd_content.setText(mContent);
        yt_dialog_set_pwd_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),YTSetPayPwdActivity.class);
                intent.putExtra("flag",flag);
                // This passes the Register given to newInstance.
                intent.putExtra("register",mRegister);
                startActivity(intent);
                // The dialog closes after the activity is started, so returning from that screen
                // does not show it again.
                dismiss();
            }
        });
        dialog.setTitle(null);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }
}
