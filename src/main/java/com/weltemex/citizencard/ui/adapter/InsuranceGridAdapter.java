/*
 * Shows insurance article images in a grid and pads the cell count up to a multiple of three so
 * the last row is full. Only cells that map to a real article load an image; the extra cells are
 * inflated but get no image load.
 */
package com.weltemex.citizencard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.util.DisplayOptions;
import com.weltemex.citizencard.bean.ArticleList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class InsuranceGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ArticleList> articles;
    private int count = 0;

    public InsuranceGridAdapter(Context context, ArrayList<ArticleList> articles) {
        this.context = context;
        this.articles = articles;
        // pad the grid to a multiple of three cells
        count = articles.size() % 3 == 0 ? articles.size() : (articles.size() / 3 + 1) * 3;
    }

    @Override
    public int getCount() {
        // Returns the padded total: with 7 articles 7 % 3 is 1, so count is (7 / 3 + 1) * 3 = 9; 6
        // articles stay at 6 and 0 stay at 0.
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Reads the list directly, so it is valid only for positions below articles.size(), not
        // for the padding cells.
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            // No view holder is used here; the image view is looked up by id on every bind.
            convertView = inflater.inflate(R.layout.insurance_gridview_item, null);
        }

        // Padding positions skip the image load.
        if (position < articles.size()) {
            ImageView imageView = (ImageView) convertView
                    .findViewById(R.id.insurance_grid_image);
            ImageLoader.getInstance().displayImage(articles.get(position).getImage(),
                    imageView, DisplayOptions.withDefaultImage(R.drawable.default_image4));
        }
        return convertView;
    }

}
