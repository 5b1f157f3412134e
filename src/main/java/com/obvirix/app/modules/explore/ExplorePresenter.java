/*
 * Drives the explore screen by turning activity callbacks, tab and menu clicks and permission
 * results into view updates, activity launches or a start of the heartbeat service. On resume it
 * reads the selected categories from shared preferences into the model, whose setCategories calls
 * back onCategoriesChanged so the view redraws them. Permission and GPS state are read from the
 * system on every check, and the heartbeat service is started only when it is not already running.
 * The view is held weakly, and setModel must be called before onResume runs.
 */
package com.obvirix.app.modules.explore;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.MenuItem;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.obvirix.app.R;
import com.obvirix.app.SharedPreferenceHelper;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.models.categories.Category;
import com.obvirix.app.modules.notifications.NotificationsActivity;
import com.obvirix.app.modules.search.querying.SearchActivity;
import com.obvirix.app.modules.select_categories.CategorySelectionActivity;
import com.obvirix.app.network.HeartbeatService;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class ExplorePresenter implements ExploreMVP.ProvidedPresenterOps, ExploreMVP.RequiredPresenterOps {

    private static final int REQUEST_GPS_SETTING = 113;
    /**
     * A weak reference lets the view be collected while this presenter still exists, so getView
     * can return null.
     */
    private WeakReference<ExploreMVP.RequiredViewOps> mView;
    private ExploreMVP.ProvidedModelOps mModel;
    private SharedPreferenceHelper sharedPreferenceHelper;
    private CompositeSubscription compositeSubscription;

    public ExplorePresenter(ExploreMVP.RequiredViewOps view) {
        compositeSubscription = new CompositeSubscription();
        mView = new WeakReference<>(view);
    }

    /**
     * Throws once onDestroy has cleared mView. Before that it returns whatever the weak reference
     * holds, which is null if the view was collected.
     */
    private ExploreMVP.RequiredViewOps getView() throws NullPointerException {
        if (mView != null)
            return mView.get();
        else
            throw new NullPointerException("View is unavailable");
    }

    public void setModel(ExploreMVP.ProvidedModelOps mModel) {
        this.mModel = mModel;
    }

    @Override
    public void init() {
        getView().setupToolbar();
    }

    @Override
    public void onResume() {
        if (!getView().getRoarApplication().serviceIsRunning(HeartbeatService.class)) {
            startHeartbeatService();
        }
        // Reloading on every resume picks up any change to the stored selection made while the
        // screen was away. The model forwards the list to onCategoriesChanged.
        mModel.setCategories(getSharedPreferenceHelper().getSelectedCategoryList());

    }

    @Override
    public void checkPermissionAndGps() {
        boolean locationPermissionGranted = locationPermissionGranted();
        boolean hasGPSService = hasGPSService();
        // Granted: the error page is chosen by the GPS flag. Denied with a rationale due: the
        // no-permission page is shown instead of a new dialog. Denied with no rationale, as on a
        // first request or after a permanent refusal: the system request is shown.
        if (locationPermissionGranted || ActivityCompat.shouldShowRequestPermissionRationale(getView().getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            getView().showRelevantErrorMessagePage(locationPermissionGranted, hasGPSService);
        } else {
            getView().requestLocationPermission();
        }
        // The heartbeat service needs both the permission and GPS, so missing either leaves it
        // unstarted.
        if (locationPermissionGranted && hasGPSService) {
            startHeartbeatService();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code and results are not inspected; the state is read again from the system.
        // After a refusal the no-permission page shows instead of a new request, which a permanent
        // refusal would deny at once, in a loop.
        if (locationPermissionGranted()) {
            checkPermissionAndGps();
        } else {
            getView().showRelevantErrorMessagePage(false, hasGPSService());
        }
    }

    @Override
    public void onClick(View view) {
        // The no-service button is the only view whose click this handles.
        if (view.getId() == R.id.button_no_service) {
            handleClickNoService();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning true marks the item as consumed, while unknown items return false so other
        // handlers can take them.
        switch (item.getItemId()) {
            case R.id.menu_notifications:
                showNotifications();
                return true;
            case R.id.menu_search:
                showSearch();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onAddCategoriesClicked() {
        Intent i = new Intent(getFragmentContext(), CategorySelectionActivity.class);
        getFragmentContext().startActivity(i);
    }

    private void showNotifications() {
        Intent intent = new Intent(getFragmentContext(), NotificationsActivity.class);
        getFragmentContext().startActivity(intent);
    }

    private void showSearch() {
        Intent intent = new Intent(getFragmentContext(), SearchActivity.class);
        getFragmentContext().startActivity(intent);
    }


    @Override
    public void returnFromSettings() {
        // The settings screen may have changed GPS or the permission, so the whole check runs
        // again.
        checkPermissionAndGps();
    }

    @Override
    public void tabSelected(TabLayout.Tab tab) {
        // The tab position is used directly as the index of the fragment the view shows.
        getView().setCurrentFragment(tab.getPosition());
    }

    @Override
    public void tabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void tabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onCategoriesChanged(List<Category> categories) {
        getView().showCategories(categories);
    }

    private void handleClickNoService() {
        // The button's label tells which error page is showing, so it is compared with the two
        // resource strings to pick the action. Any other label does nothing.
        String currentText = getView().getButtonNoServiceText();
        String requestPermission = getFragmentContext().getResources().getString(R.string.button_no_permission);
        String directToSetting = getFragmentContext().getResources().getString(R.string.button_direct_setting);
        if (currentText.equals(requestPermission)) {
            getView().requestLocationPermission();
        } else if (currentText.equals(directToSetting)) {
            getView().directToGPSSetting();
        }
    }


    @Override
    public void onDestroy(boolean isChangingConfig) {

        // Once the view is cleared, any later getView call throws.
        mView = null;
        // The model gets the same flag so it keeps its presenter across a configuration change.
        // The presenter drops its model only on a final destroy.
        mModel.onDestroy(isChangingConfig);
        if (!isChangingConfig)
            mModel = null;


        // clear unsubscribes everything held but leaves the CompositeSubscription usable for new
        // subscriptions.
        compositeSubscription.clear();
    }

    private SharedPreferenceHelper getSharedPreferenceHelper() {
        // Created on first use from the fragment context, then reused.
        if (sharedPreferenceHelper == null) {
            sharedPreferenceHelper = new SharedPreferenceHelper(getFragmentContext());
        }
        return sharedPreferenceHelper;
    }

    private void startHeartbeatService() {
        // Checked again here because checkPermissionAndGps calls this without a check of its own.
        if (!getView().getRoarApplication().serviceIsRunning(HeartbeatService.class)) {
            // startService returns the started component's name, or null when no such service is
            // found, so null is logged as a failure.
            if (getFragmentContext().startService(new Intent(getAppContext(), HeartbeatService.class)) != null) {
                TinyLogger.Info("Restart the service with location permission");
            } else {
                TinyLogger.Info("Restart service fail");
            }
        } else {
            TinyLogger.Info("Service is already running");
        }
    }


    private boolean hasGPSService() {
        // Reports whether the GPS provider is switched on, not whether a position fix is
        // available.
        LocationManager lm = (LocationManager) getFragmentContext().getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    private boolean locationPermissionGranted() {
        // Only fine location is checked, so a grant of coarse location alone counts as not
        // granted.
        return ContextCompat.checkSelfPermission(getFragmentContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public Context getFragmentContext() {
        return getView().getFragmentContext();
    }

    @Override
    public Context getAppContext() {
        return getView().getAppContext();
    }
}
