/*
 * Shows an itinerary's venues as RecyclerView rows and lets the user reorder them by dragging.
 * onBindViewHolder fills each row from the venue list: the name, an alternating background, the
 * distance from the location given to setCurrentLocation, and the first photo loaded with Picasso.
 * In edit mode a drag handle appears, and touching it calls the drag listener; onItemMove and
 * onItemMoveCompleted reorder the list when called through ItemTouchHelperAdapter. Outside edit
 * mode a tap on the row frame passes the venue to the click callback.
 */
package com.obvirix.app.modules.itineraries.detail;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvirix.app.R;
import com.obvirix.app.models.itineraries.ItineraryVenue;
import com.obvirix.app.modules.itineraries.detail.touchhelper.ItemTouchHelperAdapter;
import com.obvirix.app.modules.itineraries.detail.touchhelper.OnStartDragListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

/**
 * An adapter class for the RecyclerView list of the venues of an itinerary, with drag-to-reorder support.
 */

public class ItineraryVenueListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter{

    /**
     * Held by reference, not copied: the constructor and setLocations store the caller's list, and
     * onItemMove reorders it in place.
     */
    private ArrayList<ItineraryVenue> locations;
    private Context context;
    private VenueClickedCallback locationClickedCallback;
    private ItineraryVenue currentVenue;
    private Location currentLocation;
    private int colorA;
    private int colorB;
    /**
     * Read only during binding; toggling it leaves rows already on screen as they are until they
     * are bound again.
     */
    private boolean editMode = false;
    private OnStartDragListener mDragStartListener;

    public interface VenueClickedCallback{
        public void venueClicked(ItineraryVenue venue);
    }


    public ItineraryVenueListAdapter(Context context, ArrayList<ItineraryVenue> locations, VenueClickedCallback locationClickedCallback, int colorA, int colorB) {
        this.locations = locations;
        this.context = context;
        this.locationClickedCallback = locationClickedCallback;
        this.colorA = colorA;
        this.colorB = colorB;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Moves one item by adjacent swaps, so the items in between shift by one. From 1 to 3 on
        // [a,b,c,d]: swapping 1,2 gives [a,c,b,d], then swapping 2,3 gives [a,c,d,b]. A move
        // toward the top walks the other way.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(locations, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(locations, i, i - 1);
            }
        }
        // Only the moved row is notified, so the other rows keep their old alternating colour and
        // stored position until onItemMoveCompleted rebinds everything.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemMoveCompleted() {
        // Rebinds every row so that background colours and each holder's position follow the new
        // order.
        notifyDataSetChanged();
    }

    public void setDragStartListener(OnStartDragListener mDragStartListener) {
        this.mDragStartListener = mDragStartListener;
    }

    /**
     * Returns the adapter's own list, including any reordering done by dragging.
     */
    public ArrayList<ItineraryVenue> getLocations() {
        return locations;
    }

    public void setLocations(ArrayList<ItineraryVenue> venues){
        this.locations = venues;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_venue,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder myHolder = (ViewHolder) holder;
        // Stored so onClick can look up the venue; it is the position at the time of binding.
        myHolder.position = position;
        currentVenue = locations.get(position);

        //set the text
        myHolder.name.setText(currentVenue.getName());
        myHolder.venueId = currentVenue.getId();
        //set background color alternating
        int newColorPos = position % 2;
        if ( newColorPos == 1){
            myHolder.locationFrame.setBackgroundColor(colorA);
        }
        else{
            myHolder.locationFrame.setBackgroundColor(colorB);
        }

        // Distance is shown only once a device location has been set, for a venue with coordinates.
        // The "Roar" provider string just labels the Location object.
        if (currentLocation != null && currentVenue.getLocation() != null) {
            Location venueLocation = new Location("Roar");
            venueLocation.setLatitude(currentVenue.getLocation().getLat());
            venueLocation.setLongitude(currentVenue.getLocation().getLon());
            float distance = venueLocation.distanceTo(currentLocation);

            // Examples: 999.7 m shows "999 m away"; 1500 m gives 1.5 and "1.5 km away"; 12345 m
            // gives 12.345, cut to "12 km away". The one-decimal form uses the default locale's
            // decimal separator.
            if (distance < 1000) {
                //whole metres
                myHolder.distance.setText((int) distance + " m away");
            } else {
                float tempDist = distance / 1000;
                String km;
                //one decimal below 10 km, whole kilometres above
                if (distance < 10000) {
                    km = String.format("%.1f", tempDist);
                } else {
                    km = (int) tempDist + "";
                }
                myHolder.distance.setText(km + " km away");
            }
        }else{
            myHolder.distance.setText("Location not available");
        }

        //if there is an image, set the image; a recycled row first drops the previous venue's one
        Picasso.with(context).cancelRequest(myHolder.locationImage);
        myHolder.locationImage.setImageDrawable(null);
        // Only the first photo is used; with no photos or an empty URL the image stays blank.
        if ( currentVenue.getPhotos() != null && currentVenue.getPhotos().size() >0 ){
            String imgUrl = currentVenue.getPhotos().get(0).getUrl();
            if ( imgUrl != null && !imgUrl.isEmpty()) {
                Picasso.with(context).load(imgUrl).placeholder(R.drawable.placeholder_1).fit().centerCrop().into(myHolder.locationImage);
            }
        }

        if (editMode){
            myHolder.dragHandle.setVisibility(View.VISIBLE);
            // The frame stops taking clicks in edit mode, so a tap does not open the venue while
            // the user reorders.
            myHolder.locationFrame.setClickable(false);
        }else{
            myHolder.dragHandle.setVisibility(View.GONE);
            myHolder.locationFrame.setClickable(true);
        }
        // Without a drag listener no touch listener is attached, so the handle does nothing.
        if (mDragStartListener != null){
            myHolder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (MotionEventCompat.getActionMasked(event) ==
                                    MotionEvent.ACTION_DOWN) {
                                mDragStartListener.onStartDrag(myHolder);
                            }
                            // Returning false leaves the event unconsumed, so other touch handling
                            // still receives it.
                            return false;
                        }
                    });
        }
    }

    public void enableEditMode(){
        editMode = true;
    }

    public void disableEditMode(){
        editMode = false;
    }

    public boolean isInEditMode(){
        return editMode;
    }

    /**
     * Read while binding. While it is null, every row shows "Location not available", as does a
     * venue without coordinates.
     */
    public void setCurrentLocation(Location location){
        currentLocation = location;
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    //viewHolder Class
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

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
        @BindView(R.id.drag_icon)
        ImageView dragHandle;
        public String venueId;

        int position;


        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from the row view; the click listener below needs
            // locationFrame, so binding must come first.
            ButterKnife.bind(this,itemView);
            locationFrame.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Looks up the venue at the position saved during binding, in the current list.
            locationClickedCallback.venueClicked(locations.get(position));
        }
    }
}
