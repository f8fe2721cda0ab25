package com.weltemex.citizencard.net;

import com.weltemex.citizencard.network.ResponseListener2;

/** The text-answer listener under the name ArticleListAdapter uses. */
public interface ResponseCallback extends ResponseListener2 {
}
