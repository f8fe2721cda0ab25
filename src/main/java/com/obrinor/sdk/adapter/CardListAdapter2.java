/*
 * Shows each card in the list as one row, with its alias code as text and its image. For every row
 * it finds the two child views by resource name, reads the card at that position from the
 * inherited item list and fills the views; loading the image is left to YTFileUtil. The list,
 * context, layout and selection callback all go to BaseListAdapter.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bank.callback.BankSelectCallback;
import com.obrinor.sdk.entity.YTCardInfo;
import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.utils.ViewFinder;
import com.obrinor.sdk.utils.YTFileUtil;

import java.util.List;

public class CardListAdapter2 extends BaseListAdapter<YTCardInfo>
{

	public static final String CODE_0010000 = "0010000";
	public static final String CODE_0010006 = "0010006";
	public static final String CODE_0020000 = "0020000";
	public static final String CODE_0020006 = "0020006";
	public static final String CODE_0070000 = "0070000";
	public static final String CODE_0070006 = "0070006";
	public static final String CODE_0070002 = "0070002";
	public static final String CODE_0010002 = "0010002";


	public CardListAdapter2(List<YTCardInfo> items, Context context, int layoutId, BankSelectCallback callback)
	{
		super(items, context, layoutId, callback);

	}

	@Override
	protected void bindView(int position, View convertView, ViewGroup parent)
	{


		TextView wisdon_card_no = ViewFinder.find(convertView, ResourceUtils.getViewId(context, "yt_wisdon_card_no"));
		ImageView wisdon_card_image = ViewFinder.find(convertView, ResourceUtils.getViewId(context, "yt_wisdon_card_image"));
		// The card is read from the list held by the base class, so the position must be within
		// that list's range.
		YTCardInfo yTCardInfo = items.get(position);
		wisdon_card_no.setText(yTCardInfo.getALIASCODE());
		YTFileUtil.setUpCardImage(yTCardInfo, wisdon_card_image, context);
	}
}
