/*
 * Feeds a GridView from a list of photo URLs, one cell per URL. A cell's layout is inflated only
 * when the grid has no recycled view to offer. Its holder is kept as the view's tag. Each call
 * loads the URL with Picasso, fitted and centre-cropped, with a placeholder shown meanwhile.
 */
package com.obvirix.app.modules.venueprofile.venueimages;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvirix.app.R;
import com.obvirix.app.views.SquareImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VenueImagesAdapter extends BaseAdapter {

    private Activity mActivity;

    private List<String> photoUrls;

    public VenueImagesAdapter(Activity activity, List<String> photoUrls) {
        super();
        this.mActivity = activity;
        this.photoUrls = photoUrls;
    }

    @Override
    public int getCount() {
        // The list must not be null; the count is read directly from it.
        return photoUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return photoUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so click handlers can use it as an index into the URL list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder holder;

        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.venue_images_thumbnail_layout, parent, false);
            holder = new ImageHolder(convertView);
        } else {
            // A recycled view already carries the holder set as its tag below, so findViewById
            // work is not repeated.
            holder = (ImageHolder) convertView.getTag();
        }

        //Configure imageview
        ImageView imageView = holder.imageView;
        String url = photoUrls.get(position);
        // Picasso replaces any earlier request aimed at the same ImageView, so a recycled cell
        // does not end up showing a previous URL's image.
        Picasso.with(mActivity)
                .load(url)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.placeholder_1)
                .into(imageView);

        //Add the holder as a tag
        convertView.setTag(holder);

        return convertView;
    }

    static class ImageHolder{
        @BindView(R.id.imageView)
        SquareImageView imageView;
        public ImageHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
