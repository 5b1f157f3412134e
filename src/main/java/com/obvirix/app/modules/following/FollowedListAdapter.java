/*
 * Shows followed venues as RecyclerView rows. Each row has a name, a photo loaded through Picasso,
 * an alternating background colour and, once a user location is known, the distance to the venue.
 * The activity supplies the list and the location through setData, which rebinds every row.
 * onBindViewHolder fills each recycled row from the list and stores the venue on its holder.
 * Tapping a row's frame passes that stored venue to the callback given at construction.
 */
package com.obvirix.app.modules.following;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvirix.app.R;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.models.venue.Venue;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Venue}.
 */
public class FollowedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<Venue> venues;
    /**
     * Scratch field that each bind overwrites, so it only holds the venue of the most recently
     * bound row.
     */
    private Venue currentVenue;
    private VenueClickedCallback venueClickedCallback;
    /**
     * Stays null until setData is first called, and while null every row hides its distance.
     */
    private Location location;


    public FollowedListAdapter(Context context, List<Venue> items, VenueClickedCallback venueClickedCallback) {
        venues = items;
        this.context = context;
        this.venueClickedCallback = venueClickedCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_venue, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TinyLogger.Log("Creating view holder " + position);
        final ViewHolder h = (ViewHolder) holder;
        // Odd positions get the dark colour and even ones the light colour: position 3 gives
        // 3%2==1, so dark, and position 0 gives light.
        h.relativeLayoutBackground.setBackgroundColor(ContextCompat.getColor(context, position%2==1 ? R.color.profileBackgroundDark : R.color.profileBackgroundLight));

        currentVenue = venues.get(position);
        h.textViewVenueName.setText(currentVenue.getName());
        // The holder keeps the venue itself, so a click reports the venue shown in that row and
        // not the scratch field.
        h.venue = currentVenue;

        // Distance is shown only after setData has supplied a location, for a venue with
        // coordinates. Otherwise the view is hidden, so a recycled row never shows stale text.
        if(location != null && currentVenue.getLocation() != null) {
            Location venueLocation = new Location("Roar");
            venueLocation.setLatitude(currentVenue.getLocation().getLat());
            venueLocation.setLongitude(currentVenue.getLocation().getLon());
            float distanceInMetres = venueLocation.distanceTo(location);
            h.textViewVenueDistance.setVisibility(View.VISIBLE);
            // Below one kilometre the distance is truncated to whole metres: 850.6 gives "850 m
            // away".
            if(distanceInMetres < 1000) {
                h.textViewVenueDistance.setText((int)distanceInMetres + " m away");
            } else {
                float distanceInKilometres = distanceInMetres/1000;
                // From 1 km up to 10 km one decimal is kept, so 4321 m gives "4.3 km away", with
                // the separator taken from the default locale. From 10 km up the value is
                // truncated, so 12500 m gives "12 km away".
                h.textViewVenueDistance.setText((distanceInMetres < 10000 ? String.format("%.1f", distanceInKilometres) : "" + (int)distanceInKilometres) + " km away");
            }
        } else {
            h.textViewVenueDistance.setVisibility(View.GONE);
        }

        String photoUrl = currentVenue.getPhotoUrl();
        // A load is started only for a non-empty URL. Otherwise the image view is cleared, so a
        // recycled row shows no other venue's photo.
        if(photoUrl != null && !photoUrl.isEmpty()){
            Picasso.with(context)
                    .load(photoUrl)
                    .placeholder(R.drawable.placeholder_1)
                    .fit()
                    .centerCrop()
                    .into(h.imageViewVenuePicture);
        } else {
            // Any pending load for this recycled view is cancelled before the image is cleared, so
            // an earlier venue's photo cannot arrive later.
            Picasso.with(context).cancelRequest(h.imageViewVenuePicture);
            h.imageViewVenuePicture.setImageDrawable(null);
        }
    }

    /**
     * Replaces the list reference and the location together, then redraws all rows so distances
     * use the new location.
     */
    public void setData(ArrayList<Venue> newVenues, Location location) {
        venues = newVenues;
        this.location = location;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return venues == null ? 0 : venues.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private Venue venue;

        @BindView(R.id.row_location_textview_distance)
        TextView textViewVenueDistance;
        @BindView(R.id.row_location_textview_location_name)
        TextView textViewVenueName;
        @BindView(R.id.row_location_imageview)
        ImageView imageViewVenuePicture;
        @BindView(R.id.row_location_frame)
        RelativeLayout relativeLayoutBackground;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The whole row frame is the click target.
            relativeLayoutBackground.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            venueClickedCallback.venueClicked(venue);
        }
    }

    public interface VenueClickedCallback {
        void venueClicked(Venue venue);
    }
}
