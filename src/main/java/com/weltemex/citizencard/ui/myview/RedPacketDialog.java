/*
 * Builds a centered, dimmed password-entry dialog for paying a red packet, showing an amount
 * formatted into a string resource that starts at "0". A separate click listener reads the
 * package-visible fields to validate input and report payment. setMoney replaces only the amount
 * shown.
 */
package com.weltemex.citizencard.ui.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltemex.citizencard.R;

/**
 * 输入支付红包的密码
 */
public class RedPacketDialog extends Dialog {

    private WindowManager.LayoutParams params;
    private Context context;
    private LayoutInflater inflater;
    private TextView moneyText;
    /**
     * These three fields are package-visible so RedPacketClickListener can read the entry, show
     * the error text and invoke the callback.
     */
    EditText passwordEdit; // 红包密码输入框
    TextView mistakePwdText; // 密码错误提示
    PayCallback callback; // 点击确定按钮的回调

    public RedPacketDialog(Context context, PayCallback callback) {
        super(context, R.style.myDialog1);
        this.context = context;
        this.callback = callback;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(inflater.inflate(R.layout.red_packet_dialog, null));

        params = getWindow().getAttributes();

        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        params.gravity = Gravity.CENTER;
        // Dims the screen behind the dialog at 0.75, where 1 is fully dark, and the width wraps
        // the layout's content.
        params.dimAmount = (float) 0.75;
        params.alpha = 1;
        getWindow().setAttributes(params);
        passwordEdit = ((EditText) findViewById(R.id.red_packet_dialog_edit));
        moneyText = (TextView) findViewById(R.id.red_packet_dialog_text);
        mistakePwdText = (TextView) findViewById(R.id.red_packet_dialog_mistake_pwd);
        Button vConfirm = (Button) findViewById(R.id.red_packet_dialog_confirm);
        ImageView vTitleBack = (ImageView) findViewById(R.id.red_packet_dialog_back);
        // clickListener is a field initializer, which Java runs before this constructor body, so
        // it is already non-null here.
        vConfirm.setOnClickListener(clickListener);
        vTitleBack.setOnClickListener(clickListener);

        moneyText.setText(String.format(this.context.getString(R.string.red_packet_pay_money), "0"));
    }

    /**
     * 设置金额
     *
     * @param money 金额
     */
    public void setMoney(String money) {
        // Formats into the same resource as the constructor, so only the amount part of the
        // displayed text changes.
        moneyText.setText(String.format(context.getString(R.string.red_packet_pay_money), money));
    }

    View.OnClickListener clickListener = new RedPacketClickListener(this);

    /**
     * 确认支付的回调
     */
    public interface PayCallback {
        public void onPay(int id);
    }
}
