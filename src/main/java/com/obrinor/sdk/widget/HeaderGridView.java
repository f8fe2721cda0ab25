/*
 * GridView with whole-width header rows above the items. addHeaderView wraps each header in a
 * FullWidthLayout. Once headers exist, setAdapter wraps the adapter in HeaderAdapter, which shifts
 * positions past headers times numColumns cells. onMeasure keeps numColumns in step with the
 * column count the grid settles on.
 */
package com.obrinor.sdk.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header rows: each header fills one whole row, so with n columns the first n
 * positions belong to a header and the adapter's items follow. Headers are added before setAdapter.
 */
public class HeaderGridView extends GridView
{
	private final List<View> headers = new ArrayList<View>();
	private HeaderAdapter headerAdapter;

	public HeaderGridView(Context context)
	{
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public HeaderGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void addHeaderView(View v)
	{
		FrameLayout container = new FullWidthLayout(getContext());
		container.addView(v);
		headers.add(container);
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		// Without headers the adapter goes in unwrapped, so a later addHeaderView takes effect
		// only after setAdapter is called again.
		if (headers.isEmpty())
		{
			super.setAdapter(adapter);
		}
		else
		{
			headerAdapter = new HeaderAdapter(adapter);
			// getNumColumns can be below 1 before layout. The floor of 1 keeps the division and
			// modulo by numColumns in getView valid.
			headerAdapter.numColumns = Math.max(getNumColumns(), 1);
			super.setAdapter(headerAdapter);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Resyncs after measuring. For example, with one header, a change from 1 to 3 columns
		// raises headerCells from 1 to 3, so positions must be laid out again.
		if (headerAdapter != null && getNumColumns() > 0 && headerAdapter.numColumns != getNumColumns())
		{
			headerAdapter.numColumns = getNumColumns();
			headerAdapter.notifyDataSetChanged();
		}
	}

	/** Measures its header with the whole width of the grid. */
	private class FullWidthLayout extends FrameLayout
	{
		FullWidthLayout(Context context)
		{
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			// Uses the grid's measured width minus its padding, so the header spans every column
			// instead of a single cell.
			int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	private class HeaderAdapter extends BaseAdapter
	{
		final ListAdapter adapter;
		int numColumns = 1;

		HeaderAdapter(ListAdapter adapter)
		{
			this.adapter = adapter;
			// Passes the wrapped adapter's changes on, so the grid refreshes when the item data
			// changes.
			adapter.registerDataSetObserver(new DataSetObserver()
			{
				@Override
				public void onChanged()
				{
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated()
				{
					notifyDataSetInvalidated();
				}
			});
		}

		private int headerCells()
		{
			// Each header takes a full row of cells; for example, 2 headers over 3 columns give 6
			// cells.
			return headers.size() * numColumns;
		}

		@Override
		public int getCount()
		{
			return headerCells() + adapter.getCount();
		}

		@Override
		public Object getItem(int position)
		{
			// Header cells give a null item and an id of -1. Item cells shift back: position 7
			// with 6 header cells is item 1.
			return position < headerCells() ? null : adapter.getItem(position - headerCells());
		}

		@Override
		public long getItemId(int position)
		{
			return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
		}

		@Override
		public boolean areAllItemsEnabled()
		{
			return false;
		}

		@Override
		public boolean isEnabled(int position)
		{
			return position >= headerCells() && adapter.isEnabled(position - headerCells());
		}

		@Override
		public int getViewTypeCount()
		{
			return adapter.getViewTypeCount() + 1;
		}

		@Override
		public int getItemViewType(int position)
		{
			// ITEM_VIEW_TYPE_HEADER_OR_FOOTER is negative, and the grid does not recycle negative
			// types. So a header view is never handed to the wrapped adapter as convertView.
			return position < headerCells() ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : adapter.getItemViewType(position - headerCells());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (position >= headerCells())
			{
				return adapter.getView(position - headerCells(), convertView, parent);
			}
			// Row index of the header: with 3 columns, positions 3, 4 and 5 all belong to header
			// 1.
			View header = headers.get(position / numColumns);
			if (position % numColumns == 0)
			{
				return header;
			}
			// the other cells of a header row are empty and as high as the header
			View filler = new View(parent.getContext());
			filler.setVisibility(View.INVISIBLE);
			// Matches the header's laid-out height, which is 0 until the header has been laid out
			// once.
			filler.setMinimumHeight(header.getHeight());
			return filler;
		}
	}
}
