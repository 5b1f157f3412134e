/*
 * Unpacks a profile response: it pushes each field to the presenter, then saves whether location
 * tracking is on and the tracking time window for later queries. Until handleProfileResponse first
 * runs with a non-null response, the getters return false and 0.
 */
package com.obvirix.app.modules.profile;

import com.obvirix.app.models.user.ProfileResponse;

public class ProfileModel implements ProfileMVP.ProvidedModelOps {

    private ProfileMVP.RequiredPresenterOps presenter;
    private boolean trackingEnabled;
    private long trackingFrom;
    private long trackingTo;

    public ProfileModel(ProfileMVP.RequiredPresenterOps presenter) {
        this.presenter = presenter;
    }

    @Override
    public void handleProfileResponse(ProfileResponse profileResponse) {
        // A null response changes nothing, so any earlier tracking state stays as it was.
        if (profileResponse == null) return;
        if (profileResponse.getImage() != null) {
            presenter.handleProfileUrlRetrieved(profileResponse.getImage().getPath());
        } else {
            presenter.loadDefaultImage();
        }
        presenter.handleProfileNameRetrieved(profileResponse.getName());
        presenter.handleProfileInfoRetrieved(profileResponse.getBirthday(), profileResponse.getGender());
        presenter.handleFriendCountReceived(profileResponse.getFriend_count());
        presenter.handleItineraryCountReceived(profileResponse.getItinerary_count());
        presenter.handleFollowingCountReceived(profileResponse.getFollowed_venue_count());

        // A null trackable flag counts as not tracking, the same as false.
        if (profileResponse.getTrackable() != null && profileResponse.getTrackable()) {
            trackingEnabled = true;
            presenter.handleTracking();
            // Both times are multiplied by 1000 before they are stored and passed on, so 90
            // becomes 90000.
            trackingFrom = profileResponse.getTrack().getFrom() * 1000l;
            trackingTo = profileResponse.getTrack().getTo() * 1000l;
            presenter.updateTrackingCountdown(trackingFrom, trackingTo);
        } else {
            // The from and to fields keep their old values here; the fragment reads them only when
            // isTrackingEnabled returns true.
            trackingEnabled = false;
            presenter.handleNotTracking();
        }
    }

    @Override
    public boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    @Override
    public long getTrackingFrom() {
        return trackingFrom;
    }

    @Override
    public long getTrackingTo() {
        return trackingTo;
    }
}
