/*
 * Parcelable holder of a share's image, text, title and address. setdefault fills missing parts
 * before use, and the Parcel constructor and writeToParcel move the four strings in one fixed
 * order.
 */
package com.weltemex.citizencard.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** What the share dialog posts; passed to the web page as the extra "share". */
public class ShareInfo implements Parcelable {
    private String imageurl;
    private String text;
    private String title;
    private String url;

    public ShareInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding or reordering a field must change
     * both, or values land in the wrong fields.
     */
    protected ShareInfo(Parcel in) {
        imageurl = in.readString();
        text = in.readString();
        title = in.readString();
        url = in.readString();
    }

    /** Fills the empty parts: no image gives "1" (the bundled default image), no text the title. */
    public void setdefault() {
        // An empty string counts as missing for image and text, but only null counts for title and
        // url.
        if (imageurl == null || imageurl.length() == 0) {
            imageurl = "1";
        }
        // Title is settled before text, so an empty text copies a title that is at least empty,
        // never null: title null and text "" give both "".
        if (title == null) {
            title = "";
        }
        if (text == null || text.length() == 0) {
            text = title;
        }
        if (url == null) {
            url = "";
        }
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageurl);
        dest.writeString(text);
        dest.writeString(title);
        dest.writeString(url);
    }

    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel in) {
            return new ShareInfo(in);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };
}
