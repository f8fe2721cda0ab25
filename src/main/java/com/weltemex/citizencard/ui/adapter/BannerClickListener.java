/*
 * Opens a banner's article in WebDetails on click, reading the adapter's context, bannerData and
 * banners fields directly. The click position is taken modulo the banner count to pick the
 * article, so positions past the end wrap around: with 3 banners, position 7 picks article 1. The
 * link is BAK_01 when it is non-empty and URL otherwise, and the same link goes into the ShareInfo
 * together with the cover, subtitle and title.
 */
package com.weltemex.citizencard.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.weltemex.citizencard.bean.ShareInfo;
import com.weltemex.citizencard.ui.activity.WebDetails;
import com.weltemex.citizencard.util.StringUtils2;

/***
 * 自定义点击监听器
 */
class BannerClickListener implements View.OnClickListener {
	final BannerAdapter adapter;
	private final int position;

	BannerClickListener(BannerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

    @Override
	public void onClick(View v) {
		Intent goBannerDetails = new Intent(adapter.context, WebDetails.class);
		ShareInfo info = new ShareInfo();
		if(adapter.bannerData != null){
			if(StringUtils2.isEmpty(adapter.bannerData.getArticleList().get(position  % adapter.banners.size()).getBAK_01())){
				goBannerDetails.putExtra("URI", adapter.bannerData.getArticleList().get(position  % adapter.banners.size()).getURL());
				info.setUrl(adapter.bannerData.getArticleList().get(position  % adapter.banners.size()).getURL());
			}else{
				goBannerDetails.putExtra("URI", adapter.bannerData.getArticleList().get(position  % adapter.banners.size()).getBAK_01());
				info.setUrl(adapter.bannerData.getArticleList().get(position  % adapter.banners.size()).getBAK_01());
			}
			info.setImageurl(adapter.bannerData.getArticleList().get(position  % adapter.banners.size()).getCOVER());
			info.setText(adapter.bannerData.getArticleList().get(position  % adapter.banners.size()).getSUBTITLE());
			info.setTitle(adapter.bannerData.getArticleList().get(position  % adapter.banners.size()).getTITLE());
		}
		
		// Without banner data, the ShareInfo is still added, but with none of its setters called.
		goBannerDetails.putExtra("share", info);
		// Title order: TITLE, then title, then a fixed default, which is also the title without
		// banner data.
		if(adapter.bannerData != null && !StringUtils2.isEmpty(adapter.bannerData.getArticleList().get(position  % adapter.banners.size()).getTITLE())){
			goBannerDetails.putExtra("title", adapter.bannerData.getArticleList().get(position  % adapter.banners.size()).getTITLE());
		}else if(adapter.bannerData != null && !StringUtils2.isEmpty(adapter.bannerData.getArticleList().get(position  % adapter.banners.size()).getTitle())){
			goBannerDetails.putExtra("title", adapter.bannerData.getArticleList().get(position  % adapter.banners.size()).getTitle());
		}else{
			goBannerDetails.putExtra("title", "轮播活动");
		}
		adapter.startDetails(goBannerDetails);
	}
}
