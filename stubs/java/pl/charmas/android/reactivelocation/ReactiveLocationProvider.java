/*
 * Stand-in for ReactiveLocationProvider of Android-ReactiveLocation (pl.charmas.android), which no
 * registry here serves. Location updates come from Android's LocationManager (GPS provider) at
 * the request's interval instead of the fused provider of Play services.
 */
package pl.charmas.android.reactivelocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

public class ReactiveLocationProvider {
    private final Context context;

    public ReactiveLocationProvider(Context context) {
        this.context = context;
    }

    /**
     * Each subscriber gets its own listener, removed when it unsubscribes. A missing location
     * permission ends the stream with the SecurityException.
     */
    public Observable<Location> getUpdatedLocation(final LocationRequest locationRequest) {
        return Observable.create(new Observable.OnSubscribe<Location>() {
            @Override
            public void call(final Subscriber<? super Location> subscriber) {
                final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                final LocationListener listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        subscriber.onNext(location);
                    }
                };
                try {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                            locationRequest.getInterval(), 0, listener, Looper.getMainLooper());
                } catch (SecurityException e) {
                    subscriber.onError(e);
                    return;
                }
                subscriber.add(Subscriptions.create(() -> locationManager.removeUpdates(listener)));
            }
        });
    }
}
