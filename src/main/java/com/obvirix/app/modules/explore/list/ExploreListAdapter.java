/*
 * Supplies the rows of the venue list to a RecyclerView. When there is at least one venue, a title
 * row comes first at position 0, followed by one row per venue showing its name, an alternating
 * background color, the distance from the current location and its first photo. getItemCount sets
 * the hasHeader flag that getItemViewType and onBindViewHolder read, so adapter positions run one
 * ahead of venue indexes. Tapping a venue row passes that row's venue id to the callback given to
 * the constructor. setLocations and setCurrentLocation replace their data and redraw every row.
 */
package com.obvirix.app.modules.explore.list;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvirix.app.R;
import com.obvirix.app.models.venue.Venue;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ExploreListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Overwritten by each onBindViewHolder call and used only within that call.
     */
    private Venue currentVenue;
    private Context context;
    private List<Venue> locations;
    private VenueClickedCallback locationClickedCallback;
    /**
     * Background colors for odd and even venue indexes.
     */
    private int colorA, colorB;
    /**
     * Set only in getItemCount, and true exactly when the venue list is non-empty.
     */
    private boolean hasHeader;
    private Location currentLocation;
    private String customLocationName = null;

    public ExploreListAdapter(Context context, List<Venue> locations, VenueClickedCallback locationClickedCallback, int colorA, int colorB, String customLocationName) {
        this.locations = locations;
        this.context = context;
        this.locationClickedCallback = locationClickedCallback;
        this.colorA = colorA;
        this.colorB = colorB;
        this.customLocationName = customLocationName;
    }


    @Override
    public int getItemViewType(int position) {
        // -2 marks the title row, and every other position uses view type 0.
        if (position == 0 && hasHeader)
            return -2;
        else return 0;

    }

    public List<Venue> getLocations() {
        return locations;
    }

    public void setLocations(List<Venue> locations) {
        this.locations = locations;
        notifyDataSetChanged();
    }

    public interface VenueClickedCallback {
        void venueClicked(String venueId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_explore_title, parent, false);
            return new HeaderViewHolder(v);
        }

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_venue, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {

        // Maps the adapter position to a venue index. With a title row, adapter position 3 is
        // venue 2. The title row itself becomes -1, but it returns below before any lookup.
        if (hasHeader)
            position--;

        if (h instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) h;
            // With no custom location name, the title keeps the text set in the layout.
            if (customLocationName != null) {
                headerViewHolder.title.setText("Venues near '" + customLocationName + "'");
            }
            return;
        }

        ViewHolder holder = (ViewHolder) h;
        currentVenue = locations.get(position);

        holder.name.setText(currentVenue.getName());
        // Stored on the holder so a click reports the venue this row currently shows.
        holder.venueId = currentVenue.getId();

        // Venue indexes 1, 3 and 5 get colorA, while 0, 2 and 4 get colorB.
        holder.locationFrame.setBackgroundColor(position % 2 == 1 ? colorA : colorB);

        // With no current location every row shows the fallback text; a venue without coordinates
        // shows no distance.
        if(currentLocation != null) {
            Location venue = new Location("Roar");
            if(currentVenue.getLocation() != null) {
                venue.setLatitude(currentVenue.getLocation().getLat());
                venue.setLongitude(currentVenue.getLocation().getLon());

                // distanceTo gives meters.
                float distance = venue.distanceTo(currentLocation);

                // Worked examples: 850.7 m gives "850 m away"; 2345 m gives "2.3 km away", with
                // one decimal below 10 km; 12800 m gives "12 km away" because the cast truncates.
                // String.format uses the default locale, so the decimal mark can be a comma.
                if (distance < 1000) {
                    holder.distance.setText((int) distance + " m away");
                } else {
                    float distanceInKm = distance / 1000;

                    String distanceText;

                    if (distance < 10000) {
                        distanceText = String.format("%.1f", distanceInKm);
                    } else {
                        distanceText = "" + (int) distanceInKm;
                    }
                    holder.distance.setText(distanceText + " km away");
                }
            } else {
                holder.distance.setText("");
            }

        } else {
            holder.distance.setText("Location not available");
        }

        // An image is loaded only when the first photo has a non-empty URL; otherwise the image
        // view is cleared, so a recycled row shows no other venue's photo.
        Picasso.with(context).cancelRequest(holder.locationImage);
        holder.locationImage.setImageDrawable(null);
        if (currentVenue.getPhotos() != null && currentVenue.getPhotos().size() > 0) {
            String imageUrl = currentVenue.getPhotos().get(0).getUrl();

            if (imageUrl != null && !imageUrl.isEmpty()) {
                Picasso.with(context).load(imageUrl).placeholder(R.drawable.placeholder_1).fit().centerCrop().into(holder.locationImage);
            }
        }
    }

    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Header state follows the list size as of the latest count. An empty list gets no title
        // row and a count of zero.
        if(locations.size() > 0) {
            hasHeader = true;
            return locations.size() + 1;
        } else {
            hasHeader = false;
            return locations.size();
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.row_location_textview_location_name)
        TextView name;
        @BindView(R.id.row_location_textview_distance)
        TextView distance;
        @BindView(R.id.row_textview_males)
        TextView male_textView;
        @BindView(R.id.row_location_textview_males)
        TextView males;
        @BindView(R.id.row_textview_females)
        TextView female_textView;
        @BindView(R.id.row_location_textview_females)
        TextView females;
        @BindView(R.id.row_location_imageview)
        ImageView locationImage;
        @BindView(R.id.row_location_frame)
        RelativeLayout locationFrame;

        public String venueId;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Only the frame, not the whole row view, listens for clicks.
            locationFrame.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // Reports the id set by the most recent bind of this holder.
            locationClickedCallback.venueClicked(venueId);

        }


    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView title;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
