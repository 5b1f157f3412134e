package com.obvirix.app.modules.sharing;

import android.content.Context;

import com.obvirix.app.RoarApplication;
import com.obvirix.app.network.RoarApi;
import com.squareup.otto.Bus;

import java.util.Date;

/**
 * Contracts for the share-location screen. The activity, the presenter and the model reach each
 * other only through these interfaces.
 */
public interface LocationShareMVP {

    //Required View (Activity) Methods
    interface RequiredViewOps
    {
        Context getActivityContext();
        Context getAppContext();
        Bus getBus();
        RoarApi getRoarApi();
        RoarApplication getRoarApplication();
        void showSnackbar(String message);
        /**
         * A true value shows the sharing state. A false value shows the not-sharing state.
         */
        void displayToggleTrackingStateUpdate(Boolean trackingEnabled);
        void displayTrackingTimeUpdate(Date from, Date to);
        void showSafetyAlertsLayout();
        void hideSafetyAlertsLayout();
        void configureSafetyAlertsLayout();
    }


    // Operations offered from the Presenter to the View
    // (Activity instructs the Presenter via these methods)
    interface ProvidedPresenterOps
    {
        /**
         * A true value means the activity is being recreated for a configuration change rather
         * than finishing.
         */
        void onDestroy(boolean isChangeConfigurations);
        void updateTrackingState(boolean enabled);
        void shareButtonClicked();
        void selectPlanButtonClicked();
        void tellModelTrackingTimeUpdated(Date from, Date to);

    }

    // Operations offered from the Presenter to the Model
    // (Model instructs the Presenter via these methods)
    interface RequiredPresenterOps
    {
        Context getActivityContext();
        Context getAppContext();
        RoarApplication getRoarApplication();
        void handleToggleTrackingStateUpdate(Boolean trackingEnabled);
        void handleTrackingTimeUpdate(Date from, Date to);
    }

    // Operations offered from the Model to the Presenter
    // (Presenter instructs the Model via these methods)
    interface ProvidedModelOps
    {
        void onDestroy(boolean isChangeConfigurations);
        void toggleTrackingStateUpdated(Boolean trackingEnabled);
        /**
         * Both values are epoch milliseconds.
         */
        void changeTrackingTime(long from, long to);
        void update();
        /**
         * Returns null until toggleTrackingStateUpdated has been called once.
         */
        Boolean trackingIsEnabled();
    }

}
