/*
 * Keeps a list of items and builds list rows for it, leaving subclasses only bindView to fill the
 * views of a row. getView inflates layoutId when the list offers no recycled view, then hands the
 * view to bindView, so subclasses get a non-null convertView. setItems and replaceItems replace
 * the list, and setAt, add, addAll and clear change it in place. Only setAt and the replaceItems
 * calls notify the list, so after the other calls the caller must trigger a redraw. setItems,
 * getCount, add and addAll each turn a missing list into an empty one.
 */
package com.obrinor.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.callback.BankSelectCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 适配器基类
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected LayoutInflater inflater;

	protected List<T> items;

	protected Context context;

	protected BankSelectCallback callback;

	protected int layoutId;
	protected View.OnClickListener clickListener;

	/**
	 * This constructor leaves layoutId at 0, and getView passes that value to inflate as it
	 * stands.
	 */
	public BaseListAdapter(List<T> items, Context context) {
		this.context = context;
		setItems(items);
		this.inflater = LayoutInflater.from(context);
	}

	public BaseListAdapter(List<T> items, Context context, int layoutId) {
		setItems(items);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
	}

	public BaseListAdapter(T[] items, Context context, int layoutId) {
		setItems(items);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
	}

	public BaseListAdapter(List<T> items, Context context, int layoutId,
			BankSelectCallback callback) {
		setItems(items);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
		this.callback = callback;
	}
	public BaseListAdapter(List<T> items, Context context, int layoutId,
						   BankSelectCallback callback, View.OnClickListener clickListener ) {
		setItems(items);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
		this.callback = callback;
		this.clickListener = clickListener;
	}

	public BaseListAdapter(T[] items, Context context, int layoutId,
			BankSelectCallback callback) {
		setItems(items);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
		this.callback = callback;
	}

	public BaseListAdapter(Context context, int layoutId) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
	}

	/**
	 * Leaves inflater, context and items unset. getCount, add and addAll create the list on first
	 * use.
	 */
	public BaseListAdapter() {

	}
	/**
	 * 设置数据
	 */
	public void setItems(List<T> list) {
		// The given list is kept, not copied, so changes the caller later makes to it show up in
		// the adapter.
		this.items = list == null ? new ArrayList<T>() : list;
	}

	public void setItems(T[] items) {
		if (items == null) {
			this.items = new ArrayList<T>();
		} else
			this.items = new ArrayList<T>(Arrays.asList(items));
	}

	public void setAt(T element, int index) {
		// An index at or past size is ignored silently. Remove followed by add at the same index
		// keeps every other item in its position.
		if (this.items == null || this.items.size() <= index)
			return;
		this.items.remove(index);
		this.items.add(index, element);
		this.notifyDataSetChanged();
	}

	public void replaceItems(List<T> items) {
		if (items != null) {
			// The list is kept as it is, as in setItems, but here null is ignored instead of
			// emptying the adapter.
			this.items = items;
			this.notifyDataSetChanged();
		}
	}

	public void replaceItems(T[] items) {
		if (items != null) {
			this.items = new ArrayList<T>(Arrays.asList(items));
			this.notifyDataSetChanged();
		}
	}

	public void setContext(Context context) {
		if (context != null)
			this.context = context;
	}

	/**
	 * 清除集合
	 */
	public void clear() {
		// Neither clear, add nor addAll calls notifyDataSetChanged, so the caller must trigger the
		// redraw.
		if (this.items != null)
			this.items.clear();
	}

	public void add(T item) {
		if (item != null) {
			if (items == null) {
				items = new ArrayList<T>();
			}
			items.add(item);
		}
	}

	/**
	 * 添加list集合
	 */
	public void addAll(List<T> list) {
		// Null or empty lists are skipped, so no list is created for them.
		if ((list != null) && (!list.isEmpty())) {
			if (items == null) {
				items = new ArrayList<T>();
			}
			items.addAll(list);
		}
	}

	protected abstract void bindView(int position, View convertView,
			ViewGroup parent);

	@Override
	public int getCount() {
		if (items == null) {
			items = new ArrayList<T>();
		}
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against parent without attaching it, so the row takes its layout parameters
			// from the list while the list adds the view itself.
			convertView = inflater.inflate(layoutId, parent, false);
		}
		bindView(position, convertView, parent);
		return convertView;
	}
}
