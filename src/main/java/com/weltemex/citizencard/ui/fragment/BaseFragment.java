/*
 * Gives subclasses navigation helpers: forward and back slide animations, starting an activity
 * only when the network is available and otherwise showing a custom no-network toast, and routing
 * through the login screen when no customer uuid is stored. The network-checked starts apply the
 * forward transition right after starting. startActivityWithLogin chooses among these helpers by
 * request code.
 */
package com.weltemex.citizencard.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.util.AppUtils;
import com.weltemex.citizencard.util.StringUtils2;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.account.YTLoginActivity;

public class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * overridePendingTransition only affects a launch when called right after startActivity, which
     * is why the start helpers call this immediately afterwards.
     */
    public void applyForwardTransition() {
        getActivity().overridePendingTransition(R.anim.activity_new, R.anim.activity_out);
    }

    protected void applyBackTransition() {
        getActivity().overridePendingTransition(R.anim.activity_back, R.anim.activity_finish);
    }

    public void startActivityIfOnline(Intent intent) {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            startActivity(intent);
            applyForwardTransition();
        } else {
            showNoNetworkToast();
        }
    }

    protected void startActivityForResultIfOnline(Intent intent, int requestCode) {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            startActivityForResult(intent, requestCode);
            applyForwardTransition();
        } else {
            showNoNetworkToast();
        }
    }

    /**
     * 显示没有网络的Toast
     */
    protected void showNoNetworkToast() {
        // Inflated with a null parent, so layout params on the root of my_toast are not applied.
        View toastRoot = getActivity().getLayoutInflater().inflate(R.layout.my_toast, null);
        Toast toast = new Toast(getActivity());
        toast.setView(toastRoot);
        TextView tv_info = (TextView) toastRoot.findViewById(R.id.TextViewInfo);
        tv_info.setText("当前没有网络");
        toast.show();
    }

    /**
     * 如果已经登陆则直接跳转到后续页面 如果未登录则先跳转到登录页面
     * 
     * @param intent
     * @param requestCode 请求码 大于等于0表示需要到后续页面.-1表示不需要后续页面, -2表示不需要回调
     */
    public void startActivityWithLogin(final Context context, final Intent intent, final int requestCode) {
        // An empty stored customer uuid counts as not logged in. Then -1 opens login through the
        // network check, -2 opens it with no check and no result, and any other code, for example
        // 5, opens it for a result delivered to this fragment with that code; the passed intent is
        // not launched in this branch.
        if (StringUtils2.isEmpty(YTUserInfoPref.getInstance(context).getCustuuid())) {
            Intent intentLogin = new Intent(context, YTLoginActivity.class);
            intentLogin.setAction(Intent.ACTION_VIEW);
            Bundle bundle = new Bundle();
            bundle.putString("LOGIN_FROM", "HOME");
            intentLogin.putExtras(bundle);
            

            if (requestCode == -1) { // 不跳转到后续页面
                startActivityIfOnline(intentLogin);
            } else if (requestCode == -2) { // 不回调
                startActivity(intentLogin);
            } else { // 跳转到后续页面
                startActivityForResultIfOnline(intentLogin, requestCode);
            }
        } else {
            // When logged in, a null intent does nothing, and a non-null one starts only if the
            // network is available.
            if (intent != null) {
                startActivityIfOnline(intent);
            }
        }
        
        

    }

}
