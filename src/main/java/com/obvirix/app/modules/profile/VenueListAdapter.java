/*
 * Shows venues as RecyclerView rows. Each row carries the venue name, an alternating background
 * colour, the distance from the last supplied location, the first photo loaded by Picasso and an
 * optional check-in time. setLocations and setCurrentLocation replace their data wholesale and
 * trigger a full rebind. A tap on a row's frame reports that row's bound venue id to the callback
 * given in the constructor.
 */
package com.obvirix.app.modules.profile;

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
import com.obvirix.app.TinyLogger;
import com.obvirix.app.models.venue.Venue;
import com.obvirix.app.models.venue.VenuePhoto;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.joda.time.DateTime;

public class VenueListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Venue> locations;
    /**
     * Overwritten on every bind, so it only means the row currently being bound.
     */
    private Venue currentVenue;
    /**
     * Stays null until setCurrentLocation is called; every row then reads "Location not
     * available".
     */
    private Location currentLocation;
    private VenueClickedCallback venueClickedCallback;
    /**
     * colorA goes to odd positions and colorB to even ones; the presenter passes the dark colour
     * as colorA.
     */
    private int colorA;
    private int colorB;

    public VenueListAdapter(Context context, List<Venue> locations, VenueClickedCallback venueClickedCallback, int colorA, int colorB) {
        this.locations = locations;
        this.context = context;
        this.venueClickedCallback = venueClickedCallback;
        this.colorA = colorA;
        this.colorB = colorB;
    }

    public List<Venue> getLocations() {
        return locations;
    }

    /**
     * The list reference is stored as given and every row is rebound.
     */
    public void setLocations(List<Venue> locations) {
        this.locations = locations;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_venue, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder myHolder = (ViewHolder) holder;

        currentVenue = locations.get(position);
        myHolder.name.setText(currentVenue.getName());
        // some locations will not have an id.
        if (currentVenue.getId() != null) {
            myHolder.venueId = currentVenue.getId();
        } else {
            myHolder.venueId = currentVenue.getId();
        }
        TinyLogger.Log("Changing colour to: " + (position % 2 == 1 ? colorA : colorB));
        // Example: position 0 gets colorB, position 1 gets colorA, position 2 gets colorB again.
        myHolder.locationFrame.setBackgroundColor(position % 2 == 1 ? colorA : colorB);

        //setting distance between current Location of user and the Location received
        // when the api call was made.
        if (currentLocation != null) {
            Location venueLocation = new Location("Roar");
            if (currentVenue.getLocation() != null) {
                venueLocation.setLatitude(currentVenue.getLocation().getLat());
                venueLocation.setLongitude(currentVenue.getLocation().getLon());

                float distance = venueLocation.distanceTo(currentLocation);
                // Example: 850.7 m shows "850 m away". 2,345 m becomes 2.345 km and shows "2.3 km
                // away". 15,600 m shows "15 km away", with the fraction truncated.
                if (distance < 1000) {
                    myHolder.distance.setText((int)distance + " m away");
                } else {
                    float asKm = distance / 1000;
                    String distanceText = "" + (int)asKm;
                    if (distance < 10000) { // More precision for less than 10 km
                        // String.format uses the default locale, so the decimal separator follows
                        // the device settings.
                        distanceText = String.format("%.1f", asKm);
                    }
                    myHolder.distance.setText(distanceText + " km away");
                }
            } else {
                // A venue without coordinates gets blank text, so a recycled row does not keep
                // another venue's distance.
                myHolder.distance.setText("");
            }
        } else {
            myHolder.distance.setText("Location not available");
        }

        // Cleared first, so a recycled row shows no other venue's photo.
        Picasso.with(context).cancelRequest(myHolder.locationImage);
        myHolder.locationImage.setImageDrawable(null);
        if (currentVenue.getPhotos() != null && currentVenue.getPhotos().size() > 0) {
            VenuePhoto venuePhoto = currentVenue.getPhotos().get(0);
            String url = venuePhoto.getUrl();
            if (url != null && !url.isEmpty()) {
                Picasso.with(context)
                        .load(url)
                        .placeholder(R.drawable.placeholder_1)
                        .fit()
                        .centerCrop()
                        .into(myHolder.locationImage);
            }
        }

        DateTime timestamp = currentVenue.getCreatedAtDateTime();
        if (timestamp != null) {
            // Joda patterns give a two-digit day, a short month name and 24-hour time; the text is
            // hidden when there is no timestamp, so a recycled row shows no stale time.
            myHolder.historyTimeText.setText(timestamp.toString("dd MMM") + " at " + timestamp.toString("HH:mm"));
            myHolder.historyTimeText.setVisibility(View.VISIBLE);
        } else {
            myHolder.historyTimeText.setVisibility(View.GONE);
        }
    }

    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    /**
     * The view fields are filled by ButterKnife.bind, and venueId is rewritten on every bind. Only
     * the frame listens for taps.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.row_location_textview_location_name)
        TextView name;

        @BindView(R.id.row_location_textview_distance)
        TextView distance;

        @BindView(R.id.row_location_textview_males)
        TextView males;
        @BindView(R.id.row_location_textview_females)
        TextView females;
        @BindView(R.id.row_location_imageview)
        ImageView locationImage;
        @BindView(R.id.row_location_frame)
        RelativeLayout locationFrame;
        @BindView(R.id.row_textview_males)
        TextView male_textView;
        @BindView(R.id.row_textview_females)
        TextView female_textView;
        @BindView(R.id.history_time_text)
        TextView historyTimeText;

        public String venueId;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            locationFrame.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the id of the venue last bound to this holder, which can be null for a venue
            // without an id.
            venueClickedCallback.venueClicked(this.venueId);
        }
    }


    public interface VenueClickedCallback {
        void venueClicked(String venueId);
    }
}
