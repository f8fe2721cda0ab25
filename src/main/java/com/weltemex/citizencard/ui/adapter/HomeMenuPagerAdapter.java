/*
 * Lays out home menu articles six to a page in a ViewPager, where each page is a grid whose taps
 * come back here. The constructor inflates one reusable page view for each block of six articles.
 * instantiateItem attaches that cached view and gives its grid a fresh FunctionCardAdapter and a
 * GridItemClickListener. handleMenuClick maps the tapped article's type code to a target screen,
 * and launches go through a network check, while account screens go through startActivityWithLogin
 * first. The context must be an Activity, because it is cast for inflating views, starting
 * activities and setting transitions.
 */
package com.weltemex.citizencard.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.util.AppUtils;
import com.weltemex.citizencard.util.StringUtils2;
import com.weltemex.citizencard.bean.ArticleList;
import com.weltemex.citizencard.bean.ShareInfo;
import com.weltemex.citizencard.ui.activity.AnsuranceActivity;
import com.weltemex.citizencard.ui.activity.InformationActivity;
import com.weltemex.citizencard.ui.activity.RedPacketMainActivity;
import com.weltemex.citizencard.ui.activity.SearchSiteMap;
import com.weltemex.citizencard.ui.activity.WebDetails;
import com.weltemex.citizencard.ui.myview.MyGridView;
import com.obrinor.sdk.pref.YTUserInfoPref;
import com.obrinor.sdk.ui.account.YTLoginActivity;
import com.obrinor.sdk.ui.recharge.YTBillQureyActivity;
import com.obrinor.sdk.ui.recharge.YTRechargeActivity;
import com.obrinor.sdk.ui.valueinorout.YTValueInOrOutActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：首页菜单ViewPager的适配器，每页显示一个GridView，每页最多6个功能
 */
public class HomeMenuPagerAdapter extends PagerAdapter{
	private Context context;
	
	/** ViewPager的需要显示的多页内容(其实都是同一个Layout) **/
	public List<View> pages;
	/**
	 * Package-visible so GridItemClickListener can bound-check taps; an article's slot is
	 * pageIndex * 6 + position, so list order decides which page each item lands on.
	 */
	ArrayList<ArticleList> articles;
	private FunctionCardAdapter gridAdapter;

	public HomeMenuPagerAdapter(Context context, ArrayList<ArticleList> articles) {
		this.context = context;
		// Throws ClassCastException at construction if the context is not an Activity.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		this.articles = articles;
		
		pages = new ArrayList<View>();
		// One page per started block of six: 13 articles give i = 0, 6, 12, so three pages with a
		// single item on the last; an empty list gives zero pages.
		for (int i = 0; i < articles.size(); i+=6) {
			pages.add(inflater.inflate(R.layout.home_fragment_item, null));
		}
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Matches by identity because instantiateItem returns the page view itself as the key
		// object.
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
	}

	@Override
	public Object instantiateItem(View container, final int pageIndex) {
		((ViewPager) container).addView(pages.get(pageIndex), 0);
		MyGridView itemGrid = (MyGridView)pages.get(pageIndex).findViewById(R.id.item_grid);
		// A new grid adapter is built every time a page is attached, and this field keeps only the
		// most recent one.
		gridAdapter = new FunctionCardAdapter(context, pageIndex, articles);
		itemGrid.setAdapter(gridAdapter);
		/** 圆形菜单点击响应 **/
		itemGrid.setOnItemClickListener(new GridItemClickListener(this, pageIndex));
		return pages.get(pageIndex);
	}
	
	/**
	 * 圆形菜单点击响应的处理方法
	 * @param pageIndex 所处的页码
	 * @param position 该页中的item编号
	 */
	void handleMenuClick(int pageIndex, int position) {
		// Same flat index that GridItemClickListener checked; page 1 position 2 reads article 8.
		String type = articles.get(pageIndex * 6 + position).getType();
		Intent intent;
		// Each handled type returns after its launch. Only MSFF, GGZXC and unknown codes break out
		// to the generic toast below, while YLYZT shows its own message and returns.
		switch (type) {
		case "APP_HOME_MENU_HB":// 红包中心
			startActivityIfOnline(new Intent(context,
					RedPacketMainActivity.class));
			return;
		case "APP_HOME_MENU_SH":
			intent = new Intent(context,SearchSiteMap.class);
			// Same activity as the outlet search case below, told apart only by this extra (0
			// here, 1 there).
			intent.putExtra("searchchoose", 0);
			startActivityIfOnline(intent);
			return;
		case "APP_HOME_MENU_ZX":// 信息管家
			intent = new Intent(context,InformationActivity.class);
			intent.putExtra("InfoNum", 0);
			startActivityIfOnline(intent);
			return;
		case "APP_HOME_MENU_WD":// 网点查询
			intent = new Intent(context,SearchSiteMap.class);
			intent.putExtra("searchchoose", 1);
			startActivityIfOnline(intent);
			return;
		case "APP_HOME_MENU_KC"://充值
			// 判断是否登录，如果登录进入充值页面
			intent = new Intent(context,
					YTRechargeActivity.class);
			// When logged out, requestCode 15 makes the login screen start for a result, and the
			// recharge screen is not opened on that path.
			startActivityWithLogin(context, intent,15);
			return;
		case "APP_HOME_MENU_CX"://账单查询
			intent =new Intent(context,
					YTBillQureyActivity.class);
			// 判断是否登录，如果登录进入账单查询页面
			startActivityWithLogin(context, intent,15);
			return;
		case "APP_HOME_MENU_BX"://保险服务
			intent = new Intent(context,AnsuranceActivity.class);
			startActivityIfOnline(intent);
			return;
		case "APP_HOME_MENU_ZHZR":// 余额转入、余额转出
			intent = new Intent(context,YTValueInOrOutActivity.class);
			startActivityWithLogin(context, intent,15);
			return;
		case "APP_HOME_MENU_OTHER":// 其他网页链接
			// The tapped article's URL and title go out twice: inside the ShareInfo "share" extra
			// (with an empty image URL), and as the separate "title" and "URI" extras.
			Intent webIntent =new Intent(context,WebDetails.class);
			ShareInfo share=new ShareInfo();
			share.setUrl(articles.get(pageIndex * 6 + position).getURL());
			share.setImageurl("");
			share.setText(articles.get(pageIndex * 6 + position).getTitle());
			share.setTitle(articles.get(pageIndex * 6 + position).getTitle());
			webIntent.putExtra("share", share);
			webIntent.putExtra("title",articles.get(pageIndex * 6 + position).getTitle());
			webIntent.putExtra("URI",articles.get(pageIndex * 6 + position).getURL());
			startActivityIfOnline(webIntent);	
			return;
		
			//下面的功能还暂未开放
		case "APP_SMK_HOME_MENU_MSFF":
		case "APP_SMK_HOME_MENU_GGZXC":
			break;
		case "APP_SMK_HOME_MENU_YLYZT":
			Toast.makeText(context, "功能即将开放", Toast.LENGTH_SHORT).show();
			return;
		default:
			break;
		}

		// Reached only through the break cases above.
		Toast.makeText(context, "此功能暂未开放", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * overridePendingTransition is called right after startActivity so the custom animation
	 * applies to this launch.
	 */
	protected void startActivityIfOnline(Intent intent) {
		if (AppUtils.isNetworkAvailable(context)) {
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(
					R.anim.activity_new, R.anim.activity_out);
		} else {
			showNoNetworkToast();
		}
	}
	
    /**
     * Same network gate as startActivityIfOnline, but the result comes back to the host Activity's
     * onActivityResult under requestCode.
     */
    protected void startActivityForResultIfOnline(Intent it, int requestCode){
        if(AppUtils.isNetworkAvailable(context)){
                ((Activity)context).startActivityForResult(it, requestCode);
                ((Activity)context).overridePendingTransition(R.anim.activity_new, R.anim.activity_out);
        }else{
        	showNoNetworkToast();
        }
    }
    
    /**
     * Builds a custom Toast from the my_toast layout and writes the no-network text into its
     * TextViewInfo view; it shows with the Toast default duration.
     */
    protected void showNoNetworkToast(){
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        View layout = inflater.inflate(R.layout.my_toast,null);
      
        Toast infoToast = new Toast(context);
        infoToast.setView(layout);
        TextView infoTextView =(TextView) layout.findViewById(R.id.TextViewInfo);
        infoTextView.setText("当前没有网络");
        infoToast.show();
    }
    
	/**
	 * 需要登录的页面点击跳转功能
	 *
	 * @param context
	 *            当前页面上下文
	 * @param intent
	 *            要跳转的页面的intent
	 * @param requestCode
	 *            请求码 -1 表示不需要返回参数 -2 表示直接启动登录页面
	 */
	public void startActivityWithLogin(Context context,Intent intent,int requestCode) {
       // An empty custuuid from YTUserInfoPref counts as logged out. In that case the login
       // screen, tagged LOGIN_FROM=HOME, opens instead of the target: -1 uses the online check, -2
       // skips it, and any other code starts it for a result. The parameter context is used for
       // the lookup and the login intent, while launches go through the field context.
       if(StringUtils2.isEmpty(YTUserInfoPref.getInstance(context).getCustuuid())){
           // 未登录，跳转到登录页面
           Intent loginintent = new Intent(context, YTLoginActivity.class);
           loginintent.setAction(Intent.ACTION_VIEW);
           Bundle bundle = new Bundle();
           bundle.putString("LOGIN_FROM", "HOME");// 标记从首页跳转登录
           loginintent.putExtras(bundle);
           
           if (requestCode == -1) {
               startActivityIfOnline(loginintent);
           } else if (requestCode == -2) {
               context.startActivity(loginintent);
           }else{
               startActivityForResultIfOnline(loginintent, requestCode);
           }  
       }else{
           // 已经登陆，按原来的方式
           if (intent != null) {
               startActivityIfOnline(intent);
           }
       }
   }
	
	//空实现以下方法
	@Override
	public Parcelable saveState() {
		// Returning null means the pager keeps no state for this adapter, so restoreState has
		// nothing to apply.
		return null;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public void startUpdate(View arg0) {

	}

	@Override
	public void finishUpdate(View arg0) {

	}
}
