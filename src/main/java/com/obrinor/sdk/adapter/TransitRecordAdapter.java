/*
 * Shows transit payment records as rows of type label, time and amount. The type label comes from
 * one typeCode that the whole adapter shares, set through setTypeCode, not from each record. The
 * record's compact time text is parsed with one pattern and written out again with the readable
 * pattern kept in dateFormat. The amount is shown with a fixed negative currency prefix.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrinor.sdk.entity.RecordTransit;
import com.obrinor.sdk.utils.ResourceUtils;
import com.obrinor.sdk.utils.ViewFinder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class TransitRecordAdapter extends BaseListAdapter<RecordTransit>
{

	/**
	 * One type code for all rows; it stays null until setTypeCode is called.
	 */
	private String typeCode;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public TransitRecordAdapter(List<RecordTransit> items, Context context, int layoutId)
	{
		super(items, context, layoutId);
	}

	@Override
	protected void bindView(int position, View view, ViewGroup parent)
	{
		// 获取item
		RecordTransit item = (RecordTransit) getItem(position);

		TextView yt_item_query_type = ViewFinder.find(view, ResourceUtils.getViewId(context, "yt_item_query_type"));
		TextView yt_item_query_date = ViewFinder.find(view, ResourceUtils.getViewId(context, "yt_item_query_date"));
		TextView yt_item_query_money = ViewFinder.find(view, ResourceUtils.getViewId(context, "yt_item_query_money"));

		// getTypeLabel parses typeCode as an integer, so setTypeCode must be given a numeric
		// string before the first row is bound; a null or non-numeric value throws
		// NumberFormatException here.
		yt_item_query_type.setText(getTypeLabel(typeCode));// 消费类型

		try
		{
			// The raw value must match yyyyMMddHHmmss; if parsing fails the stack trace is printed
			// and the date view keeps whatever text it already had.
			yt_item_query_date.setText(dateFormat.format(new SimpleDateFormat("yyyyMMddHHmmss").parse(item.getGetOnOffDatetime())));
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}// 消费时间
		yt_item_query_money.setText("￥-" + item.getPayMentamount());// 消费金额
	}
	
	/**
	 * 获取交易类型标签
	 */
	public static String getTypeLabel(String code)
	{
		// Codes 1 to 5 each pick one label, for example "2" parses to 2 and gives the bus label;
		// any other integer leaves the empty string.
		String label = "";
		switch (Integer.parseInt(code))
		{
		case 1:
			label = "充值";
			break;
		case 2:
			label = "公交";
			break;
		case 3:
			label = "地铁";
			break;
		case 4:
			label = "出租车";
			break;
		case 5:
			label = "商户";
			break;
		}
		return label;
	}

	public String getTypeCode()
	{
		return typeCode;
	}

	public void setTypeCode(String typeCode)
	{
		this.typeCode = typeCode;
	}
}
