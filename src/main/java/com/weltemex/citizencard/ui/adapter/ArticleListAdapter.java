/*
 * Shows one row per column code, first APP_SMK_ZX_MSKS and then APP_SMK_ZX_ZFGG, each filled with
 * the first article that a query of page size one returns for that column. The constructor and
 * reset narrow the given articles to those two codes and then start loading column 0. onSuccess
 * caches the raw response under the column code, inserts the article at the column index, and only
 * then loads column 1, so rows arrive strictly in column order. When fromNetwork is false,
 * loadColumn passes the cached string to onSuccess instead of sending a request. Clicks on parts
 * of a row go to listener objects that are given this adapter. openInfoCard and openDetails start
 * activities through the context, which is cast to MainActivity.
 */
package com.weltemex.citizencard.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weltemex.citizencard.R;
import com.weltemex.citizencard.network.RequestParams;
import com.weltemex.citizencard.network.RequestSender;
import com.weltemex.citizencard.net.ResponseCallback;
import com.weltemex.citizencard.network.UrlBuilder;
import com.weltemex.citizencard.util.DisplayOptions;
import com.weltemex.citizencard.util.JsonUtils;
import com.weltemex.citizencard.util.PrefUtils;
import com.weltemex.citizencard.bean.ArticleList;
import com.weltemex.citizencard.bean.InfoAllType;
import com.weltemex.citizencard.bean.ShareInfo;
import com.weltemex.citizencard.ui.activity.InformationCardActivity;
import com.weltemex.citizencard.ui.activity.MainActivity;
import com.weltemex.citizencard.ui.activity.WebDetails;
import com.weltemex.citizencard.ui.myview.BulletinView;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ArticleListAdapter extends BaseAdapter implements ResponseCallback{

	/**
	 * Source articles, replaced by filterArticles with only the two column codes in column order;
	 * onSuccess uses the code of the entry at the column index as the cache key.
	 */
	private List<ArticleList> articles;
	private Context context;
	/**
	 * Rows actually shown: getCount and the row texts come from here, with one article per loaded
	 * column at that column's index.
	 */
	private List<ArticleList> loadedArticles;
	/**
	 * When false, loadColumn reads each column from its saved preference string instead of
	 * querying the server.
	 */
	private boolean fromNetwork;
	
	/**
	 * Filtering runs last because it starts the first load, which needs the context, the empty
	 * loaded list and fromNetwork to be set already.
	 */
	public ArticleListAdapter(Context context, ArrayList<ArticleList> articles, boolean fromNetwork){
		this.articles = articles;
		this.context = context;
		this.loadedArticles = new ArrayList<ArticleList>();
		this.fromNetwork = fromNetwork;
		filterArticles();
	}
	
	/***
	 * 重置适配器方法
	 * @param context 上下文参数
	 * @param articles 数据列表
	 * @param fromNetwork 是否需要网络加载
	 */
	public void reset(Context context, ArrayList<ArticleList> articles, boolean fromNetwork){
		this.articles = articles;
		this.context = context;
		// Earlier loaded rows are dropped and the view is told at once, so it shows no row of them.
		this.loadedArticles = new ArrayList<ArticleList>();
		notifyDataSetChanged();
		// fromNetwork must be set before filterArticles, since the load that filterArticles starts
		// reads this flag.
		this.fromNetwork = fromNetwork;
		filterArticles();
	}
	
	/**
	 * Index 0 and index 1 each pick a column code; any other index does nothing. Offline, the
	 * cached string goes to onSuccess in the same call, so column 0 can lead straight into column
	 * 1 before this returns. Online, the request carries the index as its tag.
	 */
	private void loadColumn(int index){
		JsonObject params = new JsonObject();
		// Only the first article of each column is wanted, so one page of size one is requested.
		params.addProperty("pageNum", "1");
		params.addProperty("pageSize", "1");
		
		switch (index){
			case 0:
				
				if(!fromNetwork){
					onSuccess(index, PrefUtils.getString(context, "APP_SMK_ZX_MSKS"));
					return;
				}
				params.addProperty("columnCode", "APP_SMK_ZX_MSKS");
				RequestSender.send(index, UrlBuilder.build("queryArticleByCode"), RequestParams.build("queryArticleByCode", params), this);
				break;

			case 1:
				if(!fromNetwork){
					onSuccess(index, PrefUtils.getString(context, "APP_SMK_ZX_ZFGG"));
					return;
				}
				params.addProperty("columnCode", "APP_SMK_ZX_ZFGG");
				RequestSender.send(index, UrlBuilder.build("queryArticleByCode"), RequestParams.build("queryArticleByCode", params), this);
				break;
		}
		
	}
	
	/**
	 * Builds a new list holding every APP_SMK_ZX_MSKS entry and then every APP_SMK_ZX_ZFGG entry,
	 * dropping other codes; for example, codes [APP_SMK_ZX_ZFGG, X, APP_SMK_ZX_MSKS] become
	 * [APP_SMK_ZX_MSKS, APP_SMK_ZX_ZFGG].
	 */
	private void filterArticles(){
		List<ArticleList> temp = new ArrayList<ArticleList>();
	
		for (int i = 0; i < articles.size(); i++){
			if (articles.get(i).getCode().equals("APP_SMK_ZX_MSKS")){
				temp.add(articles.get(i));
			}
		}
		
		for (int i = 0; i < articles.size(); i++){
			if (articles.get(i).getCode().equals("APP_SMK_ZX_ZFGG")){
				temp.add(articles.get(i));
			}
		}
		
		// The filtered list replaces the source, and loading then starts at column 0.
		articles = temp;
		loadColumn(0);
	}
	
	@Override
	public int getCount() {
		return loadedArticles.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArticleViewHolder holder;
		
		// A new row inflates the layout and caches its four views in a holder tagged on the row; a
		// recycled row takes the holder back from the tag.
		if(convertView == null){
			holder = new ArticleViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.card_fragment_layout_item, parent, false);
			holder.image = (ImageView)convertView.findViewById(R.id.card_fragment_item_image);
			holder.text = (BulletinView)convertView.findViewById(R.id.card_fragment_item_text);
			holder.time = (TextView)convertView.findViewById(R.id.card_fragment_item_time);
			holder.layout = (LinearLayout)convertView.findViewById(R.id.card_fragment_item_layout);
			convertView.setTag(holder);
		}
		else
			holder =(ArticleViewHolder)convertView.getTag();
		
		String articleImageUrl = new StringBuilder().append(articles.get(position).getImage()).toString();
		
		ImageLoader.getInstance().displayImage(articleImageUrl, holder.image, DisplayOptions.withDefaultImage(R.drawable.default_image1));
		
		holder.text.setText(new StringBuilder().append(loadedArticles.get(position).getTITLE()).toString());
		
		// Titles longer than 16 characters are set to scroll and shorter ones are set not to,
		// which also resets a recycled row that scrolled before.
		if(holder.text.getText().toString().length() > 16){
			holder.text.setScroll(true);
		}else{
			holder.text.setScroll(false);
		}		
		holder.time.setText("发布日期：" + loadedArticles.get(position).getOnTime());
		
		// Each clickable view gets its position as a tag and a new listener on every bind, so a
		// recycled row reflects its current position.
		holder.image.setTag(position);
		holder.image.setOnClickListener(new ChildClickListener(this));
		
		holder.layout.setTag(position);
		holder.layout.setOnClickListener(new ChildTagClickListener(this));
		
		holder.text.setTag(position);
		holder.text.setOnClickListener(new PositionCallback(this, this, position));
		
		return convertView;
	}
	
	/***
	 * 打开信息卡的方法
	 */
	final void openInfoCard(int index){
		Intent intent = new Intent(context, InformationCardActivity.class);
		intent.putExtra("InfoNum", index);
		((MainActivity)context).startIfOnline(intent);
	}
	
	/***
	 * 打开详情方法
	 */
	final void openDetails(int position){
		Intent intent = new Intent(context, WebDetails.class);
		intent.putExtra("URI", loadedArticles.get(position).getURL());
		intent.putExtra("title", "资讯详情");
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setImageurl(loadedArticles.get(position).getCOVER());
		shareInfo.setText(loadedArticles.get(position).getSUBTITLE());
		shareInfo.setTitle(loadedArticles.get(position).getTITLE());
		shareInfo.setUrl(loadedArticles.get(position).getURL());
		intent.putExtra("share", shareInfo);
		((MainActivity)context).startIfOnline(intent);
	}
	
	/**
	 * A response counts only if it parses, result_code is "0" and the article list is non-empty;
	 * anything else is ignored and the chain stops.
	 */
	@Override
	public void onSuccess(Object tag, String response) {
		InfoAllType infoAll = JsonUtils.fromJson(response, InfoAllType.class);
		if (null != infoAll) {
			if(infoAll.getRespInfo().getResult_code().equals("0")){
				if(infoAll.getArticleList() != null && !infoAll.getArticleList().isEmpty()){
					// The response is cached under the column code only after it passes the
					// checks, so offline loads replay the last response that had articles.
					PrefUtils.putString(context, articles.get(Integer.valueOf(tag.toString())).getCode(), response);				
					int column = Integer.valueOf(tag.toString());
					// Inserting at the tag needs the list to already hold tag entries; loading in
					// sequence makes that true.
					loadedArticles.add(column, infoAll.getArticleList().get(0));
					// the second column is requested only after the first one has arrived
					if(column == 0){
						this.notifyDataSetChanged();
						loadColumn(1);
					}else if(column == 1){
						this.notifyDataSetChanged();
					}
				}
			}
		}
	}
	
	/**
	 * Failures are dropped; because column 1 is requested only from a successful column 0, a
	 * failed column 0 leaves both rows unloaded.
	 */
	@Override
	public void onError(Object tag, VolleyError error) {}
	
	class ArticleViewHolder {
		ImageView image;
		BulletinView text;
		TextView time;
		LinearLayout layout;
	}
	
	/***
	 * 自定义监听器，附带传位置的能力
	 */
	class PositionClickListener implements View.OnClickListener {

		private int position;
	    public PositionClickListener(int position) {
		  this.position = position;
		}
		
	    @Override
		public void onClick(View view) {
	    	 onItemClick(view, position);
	    }
	    
	    public void onItemClick(View view, int position){
			
	    }
	}
}
