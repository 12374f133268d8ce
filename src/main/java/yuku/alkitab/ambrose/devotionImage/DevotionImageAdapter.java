/*
 * Adapts a list of DevotionItem objects to rows showing a network-loaded thumbnail, the heading
 * and a relative date. It keeps the caller's list reference and reads it on each getCount and
 * getView, loading images through the application's shared Volley ImageLoader.
 */
package yuku.alkitab.ambrose.devotionImage;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import yuku.alkitab.ambrose.MyApplication;
import yuku.alkitab.debug.R;

public class DevotionImageAdapter extends BaseAdapter {

    /**
     * Fetched at construction and again in getView if it was null then.
     */
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
    private Activity activity;
    private LayoutInflater inflater;
    private List<DevotionItem> devotionImageItems;

    public DevotionImageAdapter(Activity activity, List<DevotionItem> devotionImageItems) {
        this.activity = activity;
        this.devotionImageItems = devotionImageItems;
    }

    @Override
    public int getCount() {
        return devotionImageItems.size();
    }

    @Override
    public Object getItem(int location) {
        return devotionImageItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused as is; its image and both texts are overwritten below, so
        // nothing from a previous item remains.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.devotion_image_row, null);

        if (imageLoader == null)
            imageLoader = MyApplication.getInstance().getImageLoader();

        NetworkImageView thumbNail = convertView
                .findViewById(R.id.thumbnail);
        TextView newsHeading  = convertView
                .findViewById(R.id.news_title);
        TextView newsDate = convertView
                .findViewById(R.id.news_date);

        // getting devotion data for the row
        DevotionItem m = devotionImageItems.get(position);

        // thumbnail image
        // The view's own loading and alert placeholders, and its one request, which a recycled row
        // drops for the new URL.
        thumbNail.setDefaultImageResId(R.drawable.loading);
        thumbNail.setErrorImageResId(android.R.drawable.ic_dialog_alert);
        thumbNail.setImageUrl(DevotionImageActivity.THUMB_NEWS_URL+m.getNewsImage(), imageLoader);

        // heading
        newsHeading.setText(m.getNewsHeading());

        // newsDate must be a decimal count of seconds since the epoch; it is turned into
        // milliseconds and shown relative to now with minute resolution, so a value 120 seconds
        // before now reads as "2 minutes ago". Non-numeric text makes Long.parseLong throw
        // NumberFormatException.
        CharSequence date = DateUtils.getRelativeTimeSpanString(Long.parseLong(m.getNewsDate())  * DateUtils.SECOND_IN_MILLIS, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
        newsDate.setText(date);
        return convertView;
    }

}
