/*
 * Lists four fixed payment options as rows, pairing each entry of bankNames with the logo drawable
 * named at the same index in logoNames, so the two arrays must stay in the same order. The host
 * sets the selected row, the red packet flag and two counts through setters. getView reads all of
 * them on each bind, so a change shows only once the list draws its rows again. Row views are
 * inflated from a layout found by name, and a view the list passes back is reused.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.utils.ViewFinder;

public class BankCardAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private final  int typeIndexZero=0;
	private final  int typeIndexOne=1;
	private final  int typeIndexTwo=2;
	private boolean showRedPacket;
	/**
	 * countOne is shown on row 1 and countZero on row 0. The digit count of each sets where the
	 * orange span ends.
	 */
	private int countOne,countZero;
	private  String[] logoNames={"yingtong_bank_logo_boc","yingtong_bank_logo_ccb","yingtong_bank_logo_icbc","yingtong_bank_logo_yifubao"};
	private String[] bankNames={"中国银行","建设银行","工商银行","苏宁易付宝"};
	/**
	 * Row whose state view is marked selected. It starts at 0 and is not range-checked, so a value
	 * outside 0–3 leaves every row unselected.
	 */
	private  int selectedIndex;
public BankCardAdapter(Context context) {
	super();
	this.context=context;
	selectedIndex=0;
	 inflater = LayoutInflater.from(context);
}

	@Override
	public int getCount() {
		// The count comes from bankNames, so logoNames needs at least as many entries for getView
		// to find a logo for every row.
		return bankNames.length;
	}
	public void setSelectedIndex(int index){
		selectedIndex=index;
	}
	/**
	 * The first argument feeds row 1 and the second feeds row 0. The values are only stored, and
	 * the list shows them once getView runs again.
	 */
	public void setRedPacketCounts(int countOne,int countZero){
			this.countOne=countOne;
			this.countZero=countZero;
	}

	@Override
	public int getItemViewType(int position) {
			return typeIndexOne;
	}

	@Override
	public int getViewTypeCount() {
		// A single view type matches getItemViewType, which returns typeIndexOne for every
		// position, so any recycled row fits any position.
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 TextView tv_name;
		 ImageView iv_logo;
		 TextView tv_state,tv_promotionInfo;
		 int index=position;
	     int itemtype = getItemViewType(position);
		if(convertView==null){
			// Inflated with a null parent, so the root layout parameters of the row are not taken
			// from the list.
			convertView=inflater.inflate(ResourceUtils.getLayoutId(context, "yingtong_choose_bank_item"), null);
		}
		 tv_name = ((TextView) ViewFinder.findView(
                 convertView, ResourceUtils.getViewId(context, "yt_item_name")));
		 iv_logo	 = ((ImageView) ViewFinder.findView(
                 convertView, ResourceUtils.getViewId(context, "yt_item_back_logo")));
		 tv_state = ((TextView) ViewFinder.findView(
                 convertView, ResourceUtils.getViewId(context, "yt_item_image")));
		 tv_promotionInfo = ((TextView) ViewFinder.findView(
                 convertView, ResourceUtils.getViewId(context, "yt_item_promotion_info")));
         switch (itemtype) {
	         case typeIndexOne:
	             tv_name.setText(bankNames[index]);
	             iv_logo.setBackgroundResource(ResourceUtils.getDrawableId(context, logoNames[index]));
	        	break;
			case typeIndexTwo:
				 tv_name.setText("添加新卡转入");
				break;
		}
         // Set both ways because rows are recycled: a reused view would otherwise keep the
         // selected state of the row it last showed.
         if(index==selectedIndex){
        	 tv_state.setSelected(true);
         }else{
        	 tv_state.setSelected(false);
         }
         
         /*
          * 红包信息
          */
       
         if(showRedPacket){
        	 ForegroundColorSpan  span_orange=new ForegroundColorSpan(Color.parseColor("#FF7E00"));
        	 ForegroundColorSpan  span_black=new ForegroundColorSpan(Color.BLACK);
        	 ForegroundColorSpan  span_black_=new ForegroundColorSpan(Color.BLACK);
        	 SpannableStringBuilder spBuilder=new SpannableStringBuilder();
        	 // Rows 1 and 0 build the same message and differ only in which count they show.
        	 if(index==1){
        		 int l1=String.valueOf(countOne).length();
        		 spBuilder.append("充100送5元，剩余").append(String.valueOf(countOne)).append("个红包");
        		 // Offsets index into "充100送5元，剩余": 1–4 is "100", 5–6 is "5", and the count starts
        		 // at 10. With countOne = 12, l1 = 2 and orange covers 10–12.
        		 spBuilder.setSpan(span_black, 1,4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        		 spBuilder.setSpan(span_black_, 5,6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        		 spBuilder.setSpan(span_orange, 10, 10+l1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        	 }
        	 if(index==0){
        		 int l0=String.valueOf(countZero).length();
        		 spBuilder.append("充100送5元，剩余").append(String.valueOf(countZero)).append("个红包");
        		 spBuilder.setSpan(span_black, 1,4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        		 spBuilder.setSpan(span_black_, 5,6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        		 spBuilder.setSpan(span_orange, 10, 10+l0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        	 }
        	 tv_promotionInfo.setText(spBuilder);
         }else{
        	 // Cleared so a recycled row does not keep the text it had while the flag was on.
        	 tv_promotionInfo.setText("");
         }
		return convertView;
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the bank name string, not an index, so position must be in 0–3.
		return bankNames[position];
	}
	@Override
	public long getItemId(int id) {
		return id;
	}
	public void setShowRedPacket(boolean show){
		showRedPacket=show;
	}
}
