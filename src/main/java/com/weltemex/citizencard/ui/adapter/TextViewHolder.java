/*
 * Groups two TextView references, a title and a subtitle, as a view holder.
 */
package com.weltemex.citizencard.ui.adapter;

import android.widget.TextView;

class TextViewHolder {
	TextView titleView;
	TextView subtitleView;
}
