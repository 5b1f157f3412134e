/*
 * Stand-in for PlacesClient of the Google Places SDK. Predictions and look-ups come from the place
 * list places.json on the class path (shipped in stubs/resources): a place is predicted when its
 * "name, secondary text" holds the query, ignoring case.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

public class PlacesClient {
    private static final String PLACES_FILE = "places.json";

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        try {
            String query = request.getQuery() == null ? "" : request.getQuery().trim().toLowerCase(Locale.ROOT);
            List<AutocompletePrediction> predictions = new ArrayList<>();
            JSONArray places = readPlaces();
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = places.getJSONObject(i);
                String name = place.getString("name");
                String secondary = place.getString("secondary");
                if ((name + ", " + secondary).toLowerCase(Locale.ROOT).contains(query)) {
                    predictions.add(new AutocompletePrediction(place.getString("id"), name, secondary));
                }
            }
            // The file is read and matched on the calling thread, and the task is already complete
            // when returned, while the real client answers later over the network.
            return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
    }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        try {
            JSONArray places = readPlaces();
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = places.getJSONObject(i);
                if (place.getString("id").equals(request.getPlaceId())) {
                    // Only the fields asked for are filled, as on the real service.
                    List<Place.Field> fields = request.getPlaceFields();
                    String name = fields.contains(Place.Field.NAME) ? place.getString("name") : null;
                    LatLng latLng = fields.contains(Place.Field.LAT_LNG)
                            ? new LatLng(place.getDouble("lat"), place.getDouble("lng")) : null;
                    return Tasks.forResult(new FetchPlaceResponse(new Place(name, latLng)));
                }
            }
            // Failures here are IOException or JSONException, not the ApiException the real client
            // fails its tasks with.
            return Tasks.forException(new IOException("No place with id " + request.getPlaceId()));
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
    }

    private static JSONArray readPlaces() throws IOException, JSONException {
        InputStream in = PlacesClient.class.getClassLoader().getResourceAsStream(PLACES_FILE);
        if (in == null) {
            throw new IOException(PLACES_FILE + " is not on the class path");
        }
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            return new JSONArray(scanner.useDelimiter("\\A").next());
        }
    }
}
