/*
 * Supplies cover-flow cards that cycle through a list of articles, each card showing the article's
 * image loaded by ImageLoader and its description. getCoverFlowItem reuses a recycled
 * RelativeLayout when one is passed in, taking its ViewHolder from the tag, and otherwise inflates
 * a new card at a fixed size and caches its two child views. The reported count is much larger
 * than the list, and each position is folded back into the list with a modulo, so scrolling
 * appears to wrap around.
 */
package com.weltemex.citizencard.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltemex.citizencard.R;
import com.weltemex.citizencard.bean.ArticleList;
import com.weltemex.citizencard.util.DisplayOptions;
import com.weltemex.citizencard.ui.myview.myviewgroup.BaseCoverFlowAdapter;
import com.weltemex.citizencard.ui.myview.myviewgroup.FancyCoverFlow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CoverFlowAdapter extends BaseCoverFlowAdapter {

    private Context context;
    private ArrayList<ArticleList> articles;

    private long lastTime;

    /**
     * Holds the card most recently built or reused; getCoverFlowItem overwrites it on every call
     * and then returns it.
     */
    private RelativeLayout layout;
    private Paint paint;

    private FancyCoverFlow coverFlow;
    private float cardScale;

    public CoverFlowAdapter(Context context, ArrayList<ArticleList> articles, FancyCoverFlow fancyCoverFlow) {
        this.context = context;
        this.articles = articles;
        this.coverFlow = fancyCoverFlow;
    }

    @Override
    public int getCount() {
        // A fixed count of 1000 lets the strip scroll far past the end of the article list;
        // getCoverFlowItem maps positions back with a modulo.
        return 1000;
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
    public View getCoverFlowItem(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            layout = (RelativeLayout) convertView;
            holder = (ViewHolder) layout.getTag();
        } else {
            holder = new ViewHolder();
            layout = (RelativeLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.insurance_activity_item, parent, false);
            // Every new card is fixed at 500 by 300 pixels, using the cover-flow's own layout
            // params.
            layout.setLayoutParams(new FancyCoverFlow.LayoutParams(500, 300));

            holder.imageView = (ImageView) layout.findViewById(R.id.fancy_cover_bg);
            holder.textView = (TextView) layout.findViewById(R.id.fancy_cover_text);

            layout.setTag(holder);
        }
        // position % size picks the article, so with 5 articles position 12 shows article 2; an
        // empty list makes the modulo divide by zero, so the list must hold at least one article.
        ImageLoader.getInstance().displayImage(articles.get(position % articles.size()).getImage(), holder.imageView,
                DisplayOptions.withDefaultImage(R.drawable.default_image3));
        holder.textView.setText(articles.get(position % articles.size()).getDesp());
        return layout;
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
    }

}
