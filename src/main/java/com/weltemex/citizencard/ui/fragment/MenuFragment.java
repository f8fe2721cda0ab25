/*
 * Builds the side menu: a login row showing the stored customer name, rows for balance, card, bank
 * card, settings and version, and a new version hint. A row click highlights that row and reports
 * a position from 0 to 5 to the OnMenuSelectListener. Rows 0 to 4 are first checked against a
 * stored customer uuid. checkUpdate registers a MenuUpdateListener, which writes hasUpdate,
 * updateInfo and the hint's visibility back into the package-private fields here, and the version
 * row reads them.
 */
package com.weltemex.citizencard.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.util.AppUtils;
import com.weltemex.citizencard.util.Logger;
import com.weltemex.citizencard.util.StringUtils2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;
import com.obrinor.sdk.pref.YTUserInfoPref;

public class MenuFragment extends BaseFragment implements View.OnClickListener {
	private LinearLayout loginLayout;
	/**
	 * Package-private so MenuUpdateListener can change its visibility. It starts hidden.
	 */
	ImageView newHint;
	private TextView loginText;
	private TextView versionText;
	private ImageView loginIcon;
	private LinearLayout balanceLayout;
	private LinearLayout cardLayout;
	private LinearLayout bankCardLayout;
	private LinearLayout settingLayout;
	private LinearLayout versionLayout;
	private OnMenuSelectListener listener;
	UpdateResponse updateInfo;
	/**
	 * True only after the last update check returned UpdateStatus.Yes.
	 */
	boolean hasUpdate = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.menu_layout, null);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		loginLayout = (LinearLayout) view.findViewById(R.id.login_layout);
		loginIcon = (ImageView) view.findViewById(R.id.login_icon);
		newHint = (ImageView) view.findViewById(R.id.new_hint);
		loginText = (TextView) view.findViewById(R.id.login);
		versionText = (TextView) view.findViewById(R.id.version);
		balanceLayout = (LinearLayout) view.findViewById(R.id.balance_layout);
		cardLayout = (LinearLayout) view
				.findViewById(R.id.newell_card_layout);
		bankCardLayout = (LinearLayout) view
				.findViewById(R.id.bank_card_layout);
		bankCardLayout.setVisibility(View.GONE);
		settingLayout = (LinearLayout) view.findViewById(R.id.setting_layout);
		versionLayout = (LinearLayout) view.findViewById(R.id.version_layout);
		updateLoginText();
		newHint.setVisibility(View.GONE);
		versionText.setText("版本V" + AppUtils.getVersionName(getActivity()));
		checkUpdate();
		loginLayout.setOnClickListener(this);
		balanceLayout.setOnClickListener(this);
		cardLayout.setOnClickListener(this);
		bankCardLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		versionLayout.setOnClickListener(this);
	}

	/**
	 * Every row goes back to slide_bg, so the row then set to title_bg is the only highlighted
	 * one.
	 */
	public void resetMenuBackgrounds() {
		loginLayout.setBackgroundColor(getResources()
				.getColor(R.color.slide_bg));
		balanceLayout.setBackgroundColor(getResources().getColor(
				R.color.slide_bg));
		cardLayout.setBackgroundColor(getResources()
				.getColor(R.color.slide_bg));
		bankCardLayout.setBackgroundColor(getResources().getColor(
				R.color.slide_bg));
		settingLayout.setBackgroundColor(getResources().getColor(
				R.color.slide_bg));
		versionLayout.setBackgroundColor(getResources().getColor(
				R.color.slide_bg));
	}

	@Override
	public void onDestroy() {
		Logger.e("MenuFragment", "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The listener must be set through setOnMenuSelectListener before any click. When no
		// customer uuid is stored, isLoggedIn itself reports position 0, so rows 0 to 4 report 0
		// instead of their own position.
		switch (v.getId()) {
		case R.id.login_layout:
			resetMenuBackgrounds();
			loginLayout.setBackgroundColor(getResources().getColor(
					R.color.title_bg));
			if (isLoggedIn()) {
				listener.onMenuSelected(0);
			}
			break;
		case R.id.balance_layout:
			resetMenuBackgrounds();
			balanceLayout.setBackgroundColor(getResources().getColor(
					R.color.title_bg));
			if (isLoggedIn()) {
				listener.onMenuSelected(1);
			}
			break;
		case R.id.newell_card_layout:
			resetMenuBackgrounds();
			cardLayout
					.setBackgroundColor(getResources().getColor(
							R.color.title_bg));
			if (isLoggedIn()) {
				listener.onMenuSelected(2);
			}
			break;
		case R.id.bank_card_layout:
			resetMenuBackgrounds();
			bankCardLayout.setBackgroundColor(getResources().getColor(
					R.color.title_bg));
			if (isLoggedIn()) {
				listener.onMenuSelected(3);
			}
			break;
		case R.id.setting_layout:
			resetMenuBackgrounds();
			settingLayout.setBackgroundColor(getResources().getColor(
					R.color.title_bg));
			if (isLoggedIn()) {
				listener.onMenuSelected(4);
			}
			break;
		case R.id.version_layout:
			resetMenuBackgrounds();
			versionLayout.setBackgroundColor(getResources().getColor(
					R.color.title_bg));
			// The version row reports 5 without a login check. The stored response goes to the
			// Umeng update agent only when the last check found a newer version and kept its
			// response. Otherwise a toast says the current version is the newest.
			listener.onMenuSelected(5);
			if (hasUpdate && updateInfo != null) {
				UmengUpdateAgent.a(getActivity(), updateInfo);
			} else {
				Toast.makeText(getActivity(), "当前为最新版本", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	public void setOnMenuSelectListener(OnMenuSelectListener listener) {
		this.listener = listener;
	}

	public interface OnMenuSelectListener {
		void onMenuSelected(int position);
	}

	/**
	 * An empty customer uuid counts as logged out and shows the login label. Otherwise the stored
	 * customer name is shown.
	 */
	public void updateLoginText() {
		if (StringUtils2.isEmpty(YTUserInfoPref.getInstance(getActivity())
				.getCustuuid())) {
			loginText.setText("登录");
		} else {
			loginText.setText(YTUserInfoPref.getInstance(getActivity())
					.getCustname());
		}
	}

	/**
	 * Returns true when a customer uuid is stored. When none is stored, it calls onMenuSelected(0)
	 * before returning false, so the login row case never reports 0 twice.
	 */
	private boolean isLoggedIn() {
		boolean isLoggedIn = false;
		if (StringUtils2.isEmpty(YTUserInfoPref.getInstance(getActivity())
				.getCustuuid())) {
			listener.onMenuSelected(0);
		} else {
			isLoggedIn = true;
		}
		return isLoggedIn;
	}

	/**
	 * Also run from initViews, so each creation of the menu view registers a new listener bound to
	 * this fragment.
	 */
	public void checkUpdate() {
		UmengUpdateAgent.d(false);
		UmengUpdateAgent.c(false);
		// The listener records whether a newer version was found
		UmengUpdateAgent.setUpdateListener(new MenuUpdateListener(this));
		UmengUpdateAgent.c(getActivity());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics page timing, closed in onPause under the same name.
		MobclickAgent.onPageStart("MenuFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MenuFragment");
	}

}
