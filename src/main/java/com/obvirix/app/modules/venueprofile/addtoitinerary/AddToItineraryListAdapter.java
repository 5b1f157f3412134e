package com.obvirix.app.modules.venueprofile.addtoitinerary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvirix.app.R;
import com.obvirix.app.models.itineraries.Itinerary;
import com.obvirix.app.models.itineraries.ItineraryVenue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists itineraries, each with a checkbox that starts checked only if the itinerary already
 * contains currentVenueId. Checkbox changes are reported through the callback by itinerary uuid.
 */
public class AddToItineraryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int colorA;
    private int colorB;
    private List<Itinerary> itinerariesOwnedByMe;
    private ItineraryClickCallback mCallback;
    Context context;
    private ArrayList<Integer> friendIds;
    private String currentVenueId;
    /** The state each row's checkbox was last set to by the user, by itinerary uuid. */
    private Map<String, Boolean> checkedByUser = new HashMap<>();

    public interface ItineraryClickCallback {
        void onItemContentClicked(View view, int itemPosition);
        void onItemSelected(String itineraryUuid);
        void onItemUnselected(String itineraryUuid);
    }

    public AddToItineraryListAdapter(List<Itinerary> itinerariesOwnedByMe,
                                     ItineraryClickCallback callback,
                                     int colorA,
                                     int colorB,
                                     ArrayList<Integer> friendIds,
                                     String currentVenueId) {
        this.itinerariesOwnedByMe = itinerariesOwnedByMe;
        this.mCallback = callback;
        this.colorA = colorA;
        this.colorB = colorB;
        this.friendIds = friendIds;
        this.currentVenueId = currentVenueId;
    }

    /**
     * Does not notify the list, so visible rows keep their old friend counts until they are
     * rebound.
     */
    public void setFriendIds(ArrayList<Integer> friendIds) {
        this.friendIds = friendIds;
    }

    public void updateItineraries(ArrayList<Itinerary> itineraries){
        // Keeps the caller's list rather than a copy, so getItemCount follows later changes to
        // that list.
        this.itinerariesOwnedByMe = itineraries;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured from the parent each time a holder is created, so it stays null until the first
        // row is created.
        context = parent.getContext();

        View v = LayoutInflater.from(context).inflate(R.layout.row_add_to_itinerary, parent, false);

        return new ItineraryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ItineraryViewHolder holder = (ItineraryViewHolder) viewHolder;

        final Itinerary item = itinerariesOwnedByMe.get(position);

        // work on a copy so repeated binds don't alter the itinerary's own list
        ArrayList<Integer> sharedUsers = new ArrayList<>(item.getShared_users());

        // set alternating row background color
        if (position % 2 == 1) {
            // Odd positions (1, 3, …) use colorA; even positions, including the first row, use
            // colorB.
            holder.content.setBackgroundColor(colorA);
        } else {
            holder.content.setBackgroundColor(colorB);
        }

        holder.textViewItineraryName.setText(item.getName());

        addLocationInfo(item.getSize(), holder);

        if (!item.isOwned()) {
            // For an itinerary shared with me, the owner counts as a member too. The owner is
            // added only to the copy.
            sharedUsers.add(item.getOwner());
        }

        addFriendInfo(friendIds, sharedUsers, holder);

        // A recycled row still holds the previous item's listener, so it is dropped before the
        // state is set, and the state is not reported as a selection for either item.
        holder.checkBox.setOnCheckedChangeListener(null);
        setCheckboxState(item, holder);

        //region set on click listeners
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, because the row may have moved since it was
                // bound.
                mCallback.onItemContentClicked(holder.content, holder.getLayoutPosition());
                // Toggling fires the checked-change listener below, so tapping the row also
                // reports a select or unselect.
                holder.checkBox.toggle();
            }
        });

        holder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedByUser.put(item.getUuid(), isChecked);
                if (isChecked) {
                    mCallback.onItemSelected(item.getUuid());
                } else {
                    mCallback.onItemUnselected(item.getUuid());
                }
            }
        });
        //endregion
    }

    /**
     * The user's own tick or untick, if any, is shown again when the row is rebound. Otherwise
     * checked if any venue id equals currentVenueId, stopping at the first match. A null
     * currentVenueId never matches, so the box ends up unchecked.
     */
    private  void setCheckboxState(Itinerary item, ItineraryViewHolder holder ){
        if (checkedByUser.containsKey(item.getUuid())) {
            holder.checkBox.setChecked(checkedByUser.get(item.getUuid()));
            return;
        }
        for (ItineraryVenue venue : item.getVenues()){
            if (venue.getId().equals(currentVenueId)) {
                holder.checkBox.setChecked(true);
                return;
            }
        }
        holder.checkBox.setChecked(false);
    }

    private void addLocationInfo(int size, ItineraryViewHolder holder) {
        String text;
        // For example, size 1 gives "1 location", 0 gives "0 locations" and 3 gives "3 locations".
        if (size ==1) {
            text = "1 location";
        } else {
            text = size + " locations";
        }
        holder.textViewItineraryLocationCount.setText(text);
    }

    private void addFriendInfo(ArrayList<Integer> friendIds, ArrayList<Integer> sharedUsers, ItineraryViewHolder holder) {
        // retainAll changes sharedUsers in place, which is why the caller passes a copy.
        // friendIds must not be null. Duplicates survive: shared [4, 7, 7] with friends [7] gives
        // "2 friends".
        sharedUsers.retainAll(friendIds);
        int matchingFriendCount = sharedUsers.size();
        String text;
        if (matchingFriendCount == 1) {
            text = "1 friend";
        } else {
            text = matchingFriendCount + " friends";
        }
        holder.textViewItineraryFriendCount.setText(text);
    }

    @Override
    public int getItemCount() {
        return itinerariesOwnedByMe.size();
    }

    public class ItineraryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.itinerary_content) RelativeLayout content;
        @BindView(R.id.textview_itinerary_name) TextView textViewItineraryName;
        @BindView(R.id.textview_itinerary_location_count) TextView textViewItineraryLocationCount;
        @BindView(R.id.textview_itinerary_friend_count) TextView textViewItineraryFriendCount;
        @BindView(R.id.checkBox) CheckBox checkBox;

        public ItineraryViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
