/*
 * Shows the account page: the stored customer name and login id, the card balance, and entries for
 * cards, orders, settings, money_get and logout. refreshUserInfo picks the logged-out or logged-in
 * layout from the stored customer uuid. When logged in, it sends the balance request, and
 * CardBalanceCallback writes the reply into the package-private balanceText. It runs when the view
 * is built, when the fragment is shown or resumed, and after a logout confirmed through
 * MineLogoutListener.
 */
package com.weltemex.citizencard.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.CardbalanceAllType;
import com.weltemex.citizencard.network.RequestParams;
import com.weltemex.citizencard.network.RequestSender;
import com.weltemex.citizencard.network.UrlBuilder;
import com.weltemex.citizencard.ui.activity.SetActivity;
import com.weltemex.citizencard.ui.myview.ReminderDialog;
import com.weltemex.citizencard.util.StringUtils2;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.mine.YTMineChongzhiOrderActivity;
import com.obrinor.sdk.ui.mine.YTMineWisdomCardsActivity;
import com.obrinor.sdk.ui.valueinorout.YTValueInOrOutActivity;

public class MineFragment extends BaseFragment implements View.OnClickListener {
	private LinearLayout setLayout;
	private LinearLayout cardsLayout;
	private LinearLayout ordersLayout;
	private LinearLayout bankCardLayout;
	private LinearLayout moneyLayout;
	private Button getMoneyButton;
	private Button putMoneyButton;
	private Button exitButton;
	private TextView nameText;
	private TextView idText;
	/**
	 * Package-private so CardBalanceCallback can write the summed balance.
	 */
	TextView balanceText;
	ImageView photoView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.mine_activity, null);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		RelativeLayout imageIconLayout = (RelativeLayout) view
				.findViewById(R.id.image_icon);
		photoView = (ImageView) view.findViewById(R.id.mine_photo);
		cardsLayout = (LinearLayout) view.findViewById(R.id.my_cards);
		ordersLayout = (LinearLayout) view.findViewById(R.id.my_orders);
		bankCardLayout = (LinearLayout) view.findViewById(R.id.my_bankCard);
		moneyLayout = (LinearLayout) view.findViewById(R.id.money_layout);
		bankCardLayout.setVisibility(View.GONE);
		setLayout = (LinearLayout) view.findViewById(R.id.my_set);
		getMoneyButton = (Button) view.findViewById(R.id.money_get);
		putMoneyButton = (Button) view.findViewById(R.id.money_put);
		exitButton = (Button) view.findViewById(R.id.exit);
		balanceText = (TextView) view.findViewById(R.id.balance_money);
		nameText = (TextView) view.findViewById(R.id.name_text);
		idText = (TextView) view.findViewById(R.id.name_id);
		refreshUserInfo();
		imageIconLayout.setOnClickListener(this);
		cardsLayout.setOnClickListener(this);
		ordersLayout.setOnClickListener(this);
		bankCardLayout.setOnClickListener(this);
		setLayout.setOnClickListener(this);
		getMoneyButton.setOnClickListener(this);
		putMoneyButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.setUserVisibleHint(hidden);
		if (!hidden) {
			refreshUserInfo();
		}
	}

	/**
	 * Sends loginid, aliascode and mobile from the stored user info to getCardInfo. Tag 1 must
	 * match the tag CardBalanceCallback checks, or the reply is ignored.
	 */
	private void loadCardBalance() {
		JsonObject json = new JsonObject();
		json.addProperty("loginid", YTUserInfoPref.getInstance(getActivity())
				.getLoginid());
		json.addProperty("aliascode", YTUserInfoPref.getInstance(getActivity())
				.getAliascode());
		json.addProperty("mobile", YTUserInfoPref.getInstance(getActivity())
				.getMobile());
		RequestSender.send(Integer.valueOf(1),
				UrlBuilder.build("getCardInfo"),
				CardbalanceAllType.class, RequestParams.build(
						"getCardInfo", json), new CardBalanceCallback(this));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each entry except money_put and exit goes through BaseFragment's startActivityWithLogin
		// with request code -1. The photo area passes a null intent.
		switch (v.getId()) {
		case R.id.image_icon:
			startActivityWithLogin(getActivity(), null, -1);
			break;
		case R.id.my_cards:
			intent = new Intent(getActivity(), YTMineWisdomCardsActivity.class);
			startActivityWithLogin(getActivity(), intent, -1);
			break;
		case R.id.my_orders:
			intent = new Intent(getActivity(),
					YTMineChongzhiOrderActivity.class);
			startActivityWithLogin(getActivity(), intent, -1);
			break;
		case R.id.my_set:
			intent = new Intent(getActivity(), SetActivity.class);
			startActivityWithLogin(getActivity(), intent, -1);
			break;
		case R.id.money_get:
			intent = new Intent(getActivity(), YTValueInOrOutActivity.class);
			startActivityWithLogin(getActivity(), intent, -1);
			break;
		case R.id.money_put:
			// money_put only shows a toast and opens nothing.
			Toast.makeText(getActivity(), "功能待开放", Toast.LENGTH_SHORT).show();
			break;
		case R.id.exit:
			// Logout runs only when the dialog's confirm reaches logoutCallback.
			new ReminderDialog(getActivity(), "是否退出登录", "确定", logoutCallback)
					.show();
			break;
		}
	}

	/**
	 * Created along with the fragment instance, so the dialog always calls back into this
	 * fragment.
	 */
	ReminderDialog.ReminderListener logoutCallback = new MineLogoutListener(this);

	final void refreshUserInfo() {
		// Logged out: the name shows the login prompt, the id is blanked, and the money area and
		// exit button are hidden, but the previous balance text is not cleared. Logged in: the
		// balance request is sent before the name and login id are filled in, and its reply
		// arrives later.
		if (StringUtils2.isEmpty(YTUserInfoPref
				.getInstance(getActivity()).getCustuuid())) {
			nameText.setText("请登录");
			idText.setText("");
			moneyLayout.setVisibility(View.GONE);
			exitButton.setVisibility(View.GONE);
		} else {
			loadCardBalance();
			nameText.setText(YTUserInfoPref
					.getInstance(getActivity()).getCustname());
			idText.setText("("
					+ YTUserInfoPref.getInstance(getActivity())
							.getLoginid() + ")");
			moneyLayout.setVisibility(View.VISIBLE);
			exitButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MineFragment");
		// Refreshing on every resume sends a new balance request each time a logged-in user comes
		// back to this page.
		refreshUserInfo();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineFragment");
	}

}
