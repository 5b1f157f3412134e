/*
 * Shows a dialog without a title for one itinerary venue, with a go-to button and a remove button,
 * and passes the venue to the callback when either button is clicked. The remove button is made
 * visible only when isOwned is true, and neither handler dismisses the dialog.
 */
package com.obvirix.app.modules.itineraries.detail;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvirix.app.R;
import com.obvirix.app.models.itineraries.ItineraryVenue;

/**
 * A dialog to be opened when a venue on the itinerary is clicked.
 */
public class VenueClickedDialog extends Dialog {

    public interface ItineraryVenueDialogCallback{
        public void goToVenueClicked(ItineraryVenue itineraryVenue);
        public void removeVenueClicked(ItineraryVenue itineraryVenue);
    }

    private ItineraryVenueDialogCallback mCallback;
    private ItineraryVenue venue;
    private boolean isOwned;

    @BindView(R.id.button_remove_venue) Button removeButton;

    /**
     * Both handlers pass the venue given to the constructor, and mCallback must be non-null.
     */
    @OnClick(R.id.button_remove_venue) void removeVenue() {mCallback.removeVenueClicked(venue);}

    @OnClick(R.id.button_go_to_venue) void goToVenue() {mCallback.goToVenueClicked(venue);}

    public VenueClickedDialog(Context context, ItineraryVenueDialogCallback callback, ItineraryVenue venueClicked, boolean isOwned){
        super(context);
        mCallback = callback;
        venue = venueClicked;
        this.isOwned = isOwned;
    }

    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_itinerary_venue_clicked);
        // Bound after setContentView, since the views are looked up in the window's content.
        ButterKnife.bind(this);
        // A transparent window background, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // When the venue is not owned, the remove button keeps whatever visibility the layout
        // gives it.
        if (isOwned)
            removeButton.setVisibility(View.VISIBLE);
    }

}
