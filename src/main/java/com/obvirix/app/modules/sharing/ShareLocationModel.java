package com.obvirix.app.modules.sharing;

import com.obvirix.app.TinyLogger;

import java.util.Date;

/**
 * Holds the tracking flag and the time window, and pushes every change to the presenter.
 */
public class ShareLocationModel implements LocationShareMVP.ProvidedModelOps {

    private Date dateFrom;
    private Date dateTo;
    private long from;
    private long to;
    /**
     * Null until the first call to toggleTrackingStateUpdated.
     */
    private Boolean trackingEnabled;

    private LocationShareMVP.RequiredPresenterOps presenter;

    public ShareLocationModel(LocationShareMVP.RequiredPresenterOps presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void toggleTrackingStateUpdated(Boolean trackingEnabled) {

        TinyLogger.Log("toggleTrackingStateUpdated:" + trackingEnabled);

        this.trackingEnabled = trackingEnabled;
        // Stopped sharing has no window, so the timer's next update() redraws none.
        if (!trackingEnabled) {
            dateFrom = null;
            dateTo = null;
        }
        presenter.handleToggleTrackingStateUpdate(trackingEnabled);
    }

    @Override
    public void changeTrackingTime(long from, long to) {
        this.from = from;
        this.to = to;
        // Any exception from the presenter callback is printed here and does not reach the caller.
        try {

            dateFrom = new Date(from);
            dateTo = new Date(to);
            presenter.handleTrackingTimeUpdate(dateFrom, dateTo);
            TinyLogger.Log("changeTrackingTime");

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update() {
        // This sends the stored dates again. Both are null until changeTrackingTime runs and after
        // sharing stops, and the presenter does not display nulls.
        presenter.handleTrackingTimeUpdate(dateFrom, dateTo);
    }

    @Override
    public void onDestroy(boolean isChangeConfigurations) {

        // On a configuration change the link to the presenter is kept.
        if(!isChangeConfigurations)
        {
            presenter = null;

        }
    }

    @Override
    public Boolean trackingIsEnabled() {
        return trackingEnabled;
    }
}
