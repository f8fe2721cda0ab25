/*
 * Lets the user enter a red packet amount, count and message, validates them and opens a payment
 * dialog. initViews binds the views, reads the balance once from the balance text, and switches to
 * single-account mode when an "account" extra is present. onClick runs checkAmount on the amount
 * and, in normal mode, on the count, then shows a RedPacketDialog wired to sendListener.
 * checkAmount shares lastClickTime across calls, so a failed check blocks further checks for a
 * short time.
 */
package com.weltemex.citizencard.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.ui.myview.RedPacketDialog;
import com.weltemex.citizencard.util.StringUtils2;
import com.umeng.analytics.MobclickAgent;

public class RedPacketGiveOutkActivity extends BaseActivity {
	
	private TextView titleText;
	
	private RelativeLayout numLayout;
	
	private TextView hintText;
	
	private EditText amountInput;
	
	private EditText countInput;
	
	private EditText messageInput;
	
	/**
	 * True unless an "account" extra was passed; when false the count row is hidden and onClick
	 * skips the count check.
	 */
	boolean isNormal;
	
	private Button luckButton;
	
	private Button backButton;
	
	private Button submitButton;

	private ImageView icon;
	
	/**
	 * Parsed once in initViews from the layout's balance text and never refreshed; checkAmount
	 * compares amounts against it.
	 */
	private Float balance;
	
	/**
	 * Built when the activity object is constructed and handed to every RedPacketDialog that
	 * onClick creates.
	 */
	RedPacketDialog.PayCallback sendListener = new RedPacketShareListener(RedPacketGiveOutkActivity.this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_packet_give_out);
		initViews();
	}

	private void initViews() {
		setSecondTitleBar(R.color.red_bg, R.string.red_packet_send_title);
		TextView balanceText = (TextView) findViewById(R.id.red_packet_luck_balance);		
		countInput = (EditText) findViewById(R.id.red_packet_luck_num);
		amountInput = (EditText) findViewById(R.id.red_packet_luck_money);
		messageInput = (EditText) findViewById(R.id.red_packet_luck_message);
		luckButton = (Button) findViewById(R.id.red_packet_for_luck_btn);
		numLayout = (RelativeLayout) findViewById(R.id.red_packet_luck_num_layout);
		balance = Float.valueOf(balanceText.getText().toString());
		luckButton.setOnClickListener(this);
		isNormal = true;
		// Appending "" turns a missing extra (null) into the text "null", which is why the next
		// line also rejects "null".
		String account = getIntent().getStringExtra("account") + "";
		if (!StringUtils2.isEmpty(account) && !account.equals("null")) {
			// An account was passed in: hide the packet count row
			isNormal = false;
			numLayout.setVisibility(View.GONE);
		}
		amountInput.addTextChangedListener(new RedPacketGiveOutTextWatcher(RedPacketGiveOutkActivity.this));
		countInput.addTextChangedListener(new RedPacketGiveOutStrictTextWatcher(RedPacketGiveOutkActivity.this));
	}
	
	/**
	 * Starts at 0, so the first check always passes the time gate; only failed checks update it.
	 */
	private long lastClickTime = 0; 
	
	// Checks within 500 ms of the last failed check are rejected
	boolean checkAmount(String s,boolean count) {
		boolean result = true;
		long curClickTime= System.currentTimeMillis(); 
        // Example: a check fails at t=1000; a tap at t=1400 gives 400, which is not over 500, so
        // it fails silently and moves lastClickTime to 1400. Repeated fast taps keep pushing the
        // block forward.
        if((curClickTime-lastClickTime) > 500){ 
        	try {
            	// Empty or non-numeric text makes Float.valueOf throw NumberFormatException,
            	// handled by the catch below with a format toast.
            	Float value = Float.valueOf(s.toString());
            		// For the count only positivity is tested, so any number above zero passes.
            		if (count) {
                		if (value <= 0) {
                    		Toast.makeText(getBaseContext(), "红包个数要大于零", Toast.LENGTH_SHORT).show();
                    		result = false;
                    	}
                	} else {
                		if (value <= 0) {
                    		Toast.makeText(getBaseContext(), "红包金额要大于零", Toast.LENGTH_SHORT).show();
                    		result = false;
                    	} else if (balance < value) {
                    		Toast.makeText(getBaseContext(), "总额不能大于账户余额", Toast.LENGTH_SHORT).show();
                    		result = false;
                    	}
                	}
            	
            } catch (NumberFormatException e) {
            	if (count) {
            		Toast.makeText(getBaseContext(), "请输入正确的红包个数", Toast.LENGTH_SHORT).show();
            	} else {
            		Toast.makeText(getBaseContext(), "请输入正确的红包金额", Toast.LENGTH_SHORT).show();
            	}
            	result = false;
            }
        } else {
        	result =false;
        }
        // Successful checks must not set lastClickTime: onClick checks the count right after a
        // passing amount, within a few milliseconds, and would otherwise be rejected by the 500 ms
        // gate.
        if (!result) {
        	lastClickTime = curClickTime; 
        }
        return result;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.red_packet_for_luck_btn:
			// The amount is checked first. If it fails, the count is not checked and only one
			// toast appears. A packet to one account has no count row, so no count is checked.
			if (checkAmount(amountInput.getText().toString(), false) && 
					(!isNormal || checkAmount(countInput.getText().toString(), true))) {
				RedPacketDialog redPacket = new RedPacketDialog(RedPacketGiveOutkActivity.this, sendListener);
				// The dialog receives the raw amount text, not the parsed Float.
				redPacket.setMoney(amountInput.getText().toString());
				redPacket.show();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
	    // The page name must match the one passed to onPageEnd in onPause so the analytics library
	    // can pair the two calls.
	    super.onResume();
	    MobclickAgent.onPageStart("RedPacketGiveOutkActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("RedPacketGiveOutkActivity"); 
        MobclickAgent.onPause(this);
	}

}
