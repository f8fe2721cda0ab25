/*
 * Supplies popup menu rows from the menu_name_items string array, one row per name, with getItem
 * returning that name.
 */
package com.weltemex.citizencard.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltemex.citizencard.R;

public class PopupAdapter extends BaseAdapter {
    private Context context;
    private String[] menuNames;
    private TypedArray icons;

    public PopupAdapter(Context context) {
        this.context = context;
        // Names are loaded only here, so the row count stays fixed for the adapter's lifetime.
        menuNames = context.getResources().getStringArray(
                R.array.menu_name_items);
    }

    @Override
    public int getCount() {
        return menuNames.length;
    }

    @Override
    public Object getItem(int position) {
        return menuNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopupViewHolder holder;
        // A new row inflates menu_item and stores its views in a holder tag; a reused row takes
        // the holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.menu_item, null);
            holder = new PopupViewHolder();

            holder.text = (TextView) convertView.findViewById(R.id.item_text);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
            convertView.setTag(holder);
        } else {
            holder = (PopupViewHolder) convertView.getTag();
        }

        // The text is set on every bind, so a recycled row shows its new position's name.
        holder.text.setText(menuNames[position]);

        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    static class PopupViewHolder {
        TextView text;
        ImageView icon;
    }
}
