/*
 * Pages the home screen's function menu in a ViewPager at six articles per page, each page a grid
 * filled by a FunctionGridAdapter. The constructor inflates one page view per group of six
 * articles and keeps them all in pages. instantiateItem attaches a page to the pager and builds
 * its grid adapter and click listener, and destroyItem detaches it again. A tap in a grid reaches
 * handleItemClick through PageItemClickListener, which maps the article's type code to a screen.
 * Screens open only when a network is available, and some first pass a login check that opens the
 * login screen instead when no customer id is stored.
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

public class HomePagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Holds one inflated view per page, created up front and reused whenever the pager
     * instantiates that position again.
     */
    public List<View> pages;
    /**
     * Replaced on every instantiateItem call, so it refers to the grid adapter of the page
     * instantiated most recently.
     */
    private FunctionGridAdapter gridAdapter;
    ArrayList<ArticleList> articles;

    public HomePagerAdapter(Context context, ArrayList<ArticleList> articles) {
        this.context = context;
        // The context is cast to Activity here and in the start and toast helpers, so the adapter
        // must be built with an Activity.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        this.articles = articles;
        pages = new ArrayList<View>();
        // Steps by six, so each started group of six gets a page: 14 articles give offsets 0, 6
        // and 12, which is 3 pages, and an empty list gives none.
        for (int i = 0; i < articles.size(); i = i + 6) {
            pages.add(inflater.inflate(R.layout.home_fragment_item, null));
        }
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView(pages.get(position));
    }

    @Override
    public void finishUpdate(View view) {
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(View view, int position) {
        ((ViewPager) view).addView(pages.get(position), 0);
        // 界面自适应
        MyGridView gridView = (MyGridView) this.pages.get(position)
                .findViewById(R.id.item_grid);
        // A new grid adapter is made each time the page is attached, and the page index tells it
        // which six articles to show.
        gridAdapter = new FunctionGridAdapter(context, position, articles);
        gridView.setAdapter(gridAdapter);
        // The listener keeps the page index so a tap can be turned back into an index in the flat
        // article list.
        gridView.setOnItemClickListener(new PageItemClickListener(this, position));
        // Returns the page view itself as the key object, which isViewFromObject compares by
        // identity.
        return pages.get(position);
    }

    /**
     * Looks up the article at page*6 + position and branches on its type code; the caller must
     * pass a position that exists in the list, which PageItemClickListener checks. Some types show
     * a toast or do nothing, and unmatched types fall to the default branch and do nothing.
     */
    void handleItemClick(int page, int position) {
        switch (articles.get(page * 6 + position).getType()) {
            case "APP_SMK_HOME_MENU_YLYZT":
                Toast.makeText(context, "功能即将开放", Toast.LENGTH_SHORT).show();
                break;
            case "APP_SMK_HOME_MENU_MSFF":
                break;
            case "APP_SMK_HOME_MENU_GGZXC":
                break;
            case "APP_HOME_MENU_ZX":
                // 资讯
                Intent infoIntent = new Intent(context,
                        InformationActivity.class);
                infoIntent.putExtra("InfoNum", 0);
                startIntentSafely(infoIntent);
                break;
            case "APP_HOME_MENU_BX":
                // 保险
                Intent bxIntent = new Intent(context,
                        AnsuranceActivity.class);
                startIntentSafely(bxIntent);
                break;
            case "APP_HOME_MENU_HB":
                // 红包
                Intent hbIntent = new Intent(context,
                        RedPacketMainActivity.class);
                startIntentSafely(hbIntent);
                break;
            case "APP_HOME_MENU_CX":
                // 查询
                Intent cxIntent = new Intent(context, YTBillQureyActivity.class);
                // Bill query, transfer-in and recharge go through startIntent, which checks login
                // first; 15 is the request code used for the login screen when it has to open.
                startIntent(context, cxIntent, 15);
                break;
            case "APP_HOME_MENU_SH":
                // 商户
                Intent shIntent = new Intent(context, SearchSiteMap.class);
                // The merchant and outlet branches open the same search screen and differ only in
                // searchchoose, which is 0 here and 1 below.
                shIntent.putExtra("searchchoose", 0);
                startIntentSafely(shIntent);
                break;
            case "APP_HOME_MENU_WD":
                // 网点
                Intent wdIntent = new Intent(context, SearchSiteMap.class);
                wdIntent.putExtra("searchchoose", 1);
                startIntentSafely(wdIntent);
                break;
            case "APP_HOME_MENU_ZHZR":
                // 转入
                Intent zrIntent = new Intent(context,
                        YTValueInOrOutActivity.class);
                startIntent(context, zrIntent, 15);
                break;
            case "APP_HOME_MENU_KC":
                // 充值
                Intent czIntent = new Intent(context,
                        YTRechargeActivity.class);
                startIntent(context, czIntent, 15);
                break;
            case "APP_HOME_MENU_OTHER":
                // web
                Intent otherIntent = new Intent(context, WebDetails.class);
                // Builds share data from the article's URL and title with an empty image URL, then
                // passes it to the web screen along with the title and the URL under the URI key.
                ShareInfo si = new ShareInfo();
                si.setUrl(articles.get(page * 6 + position).getURL());
                si.setImageurl("");
                si.setText(articles.get(page * 6 + position).getTitle());
                si.setTitle(articles.get(page * 6 + position).getTitle());
                otherIntent.putExtra("share", si);
                otherIntent.putExtra("title", articles.get(page * 6 + position).getTitle());
                otherIntent.putExtra(
                        "URI",
                        articles.get(
                                page * 6
                                        + position).getURL());
                startIntentSafely(otherIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the intent with the custom enter and exit animations only when AppUtils reports a
     * network; otherwise it shows the no-network toast and starts nothing.
     */
    protected void startIntentSafely(Intent intent) {
        if (AppUtils.isNetworkAvailable(context)) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.activity_new,
                    R.anim.activity_out);
        } else {
            showNoNetworkToast();
        }
    }

    /**
     * Uses the same network gate but starts the activity for a result with the given request code,
     * so the result comes back to the hosting Activity.
     */
    protected void startIntentForResultSafely(Intent intent, int requestCode) {
        if (AppUtils.isNetworkAvailable(context)) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            ((Activity) context).overridePendingTransition(R.anim.activity_new,
                    R.anim.activity_out);
        } else {
            showNoNetworkToast();
        }
    }

    /**
     * Builds the toast from the custom my_toast layout and writes the no-network message into its
     * text view.
     */
    protected void showNoNetworkToast() {
        LayoutInflater inflater = ((Activity) context)
                .getLayoutInflater();
        View layout = inflater.inflate(R.layout.my_toast, null);
        Toast toast = new Toast(context);
        toast.setView(layout);
        TextView txt = (TextView) layout.findViewById(R.id.TextViewInfo);
        txt.setText("当前没有网络");
        toast.show();
    }

    /**
     * Login gate keyed on the stored custuuid. When it is empty, the login screen opens and the
     * requested intent is not started. requestCode -1 opens login normally, -2 opens it with no
     * network check or transition, and any other value becomes its request code.
     */
    public void startIntent(Context context, Intent intent, int requestCode) {
        String custuuid = YTUserInfoPref.getInstance(context).getCustuuid();
        if (StringUtils2.isEmpty(custuuid)) {
            Intent intentLogin = new Intent(context,
                    YTLoginActivity.class);
            intentLogin.setAction(Intent.ACTION_VIEW);
            Bundle bundle = new Bundle();
            bundle.putString("LOGIN_FROM", "HOME");
            intentLogin.putExtras(bundle);
            if (requestCode == -1) {
                startIntentSafely(intentLogin);
            } else if (requestCode == -2) {
                context.startActivity(intentLogin);
            } else {
                startIntentForResultSafely(intentLogin, requestCode);
            }
        } else {
            // When a custuuid is stored, the intent goes through startIntentSafely without the
            // request code, and a null intent is skipped.
            if (intent != null) {
                startIntentSafely(intent);
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view as its key
        // object.
        return (view == object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No state is saved, and restoreState is empty, so the pager has nothing to restore.
        return null;
    }

    @Override
    public void startUpdate(View view) {
    }

}
