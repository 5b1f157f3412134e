/*
 * Wraps the app's REST backend behind one shared object. A Retrofit interface declares each
 * endpoint as an RxJava Observable, and the public methods pass calls through to the current
 * service without subscribing, so callers choose threads and handle results. The same object
 * listens on an Otto Bus and reacts to location, ping and venue-detail events by posting follow-up
 * events or calling the backend itself. Every request gets JSON and bearer-token headers from an
 * OkHttp interceptor. A 401 schedules a device refresh on the main thread, and a successful
 * refresh stores the new token and rebuilds the service through setToken.
 */
package com.obvirix.app.network;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.SharedPreferenceHelper;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.events.AppErrorEvent;
import com.obvirix.app.events.GetMoreVenueInformationEvent;
import com.obvirix.app.events.GetVenuesForLocationEvent;
import com.obvirix.app.events.LocationUpdateEvent;
import com.obvirix.app.events.UnauthorizedEvent;
import com.obvirix.app.events.VenueDistanceUpdateEvent;
import com.obvirix.app.events.syncing.PingEvent;
import com.obvirix.app.models.ConnectFacebookRequest;
import com.obvirix.app.models.ConnectFacebookResponse;
import com.obvirix.app.models.EmptyResponse;
import com.obvirix.app.models.NotificationResponseWrapper;
import com.obvirix.app.models.itineraries.Itinerary;
import com.obvirix.app.models.user.ProfileImageResponse;
import com.obvirix.app.models.user.User;
import com.obvirix.app.models.wrappers.FollowedVenueResponseWrapper;
import com.obvirix.app.models.wrappers.FollowedVenuesResponseWrapper;
import com.obvirix.app.models.wrappers.MultipleVenuesResponseWrapper;
import com.obvirix.app.models.wrappers.VenueResponseWrapper;
import com.obvirix.app.modules.friends.models.FacebookFriendWrapper;
import com.obvirix.app.modules.friends.models.FriendListResponse;
import com.obvirix.app.modules.notifications.friendrequests.FriendRequestListResponse;
import com.obvirix.app.network.itinerary.CreateItineraryResponse;
import com.obvirix.app.network.itinerary.DeleteItineraryResponse;
import com.obvirix.app.network.itinerary.GetItinerariesResponse;
import com.obvirix.app.network.itinerary.GetItineraryResponse;
import com.obvirix.app.network.requests.CheckEmailRequest;
import com.obvirix.app.network.requests.LoginRegisterRequest;
import com.obvirix.app.network.requests.ManualCheckinRequest;
import com.obvirix.app.network.requests.PingRequest;
import com.obvirix.app.network.requests.RefreshDeviceRequest;
import com.obvirix.app.network.requests.ResetPasswordRequest;
import com.obvirix.app.network.requests.ShareItineraryRequest;
import com.obvirix.app.network.requests.UpdateUserCategoriesRequest;
import com.obvirix.app.network.requests.chat.AddUsersToThreadRequest;
import com.obvirix.app.network.requests.chat.CreateOrGetItineraryThreadRequest;
import com.obvirix.app.network.requests.groups.CreateOrModifyGroupRequest;
import com.obvirix.app.network.responses.AddVenueToItineraryResponse;
import com.obvirix.app.network.responses.AuthTokenResponse;
import com.obvirix.app.network.responses.CategoryListResponse;
import com.obvirix.app.network.responses.CheckAccountActiveResponse;
import com.obvirix.app.network.responses.CheckEmailResponse;
import com.obvirix.app.network.responses.CheckinsResponse;
import com.obvirix.app.network.responses.FriendProfileResponse;
import com.obvirix.app.network.responses.LoginRegisterResponseWrapper;
import com.obvirix.app.network.responses.LogoutResponse;
import com.obvirix.app.network.responses.PasswordResetResponse;
import com.obvirix.app.network.responses.PingResponse;
import com.obvirix.app.network.responses.ProfileResponseWrapper;
import com.obvirix.app.network.responses.RefreshDeviceResponse;
import com.obvirix.app.network.responses.RemoveVenueFromItineraryResponse;
import com.obvirix.app.network.responses.SaveVenueResponse;
import com.obvirix.app.network.responses.ShareItineraryResponse;
import com.obvirix.app.network.responses.ToggleLocationResponse;
import com.obvirix.app.network.responses.chat.GetMessagesResponse;
import com.obvirix.app.network.responses.chat.GetThreadResponse;
import com.obvirix.app.network.responses.chat.GetThreadsResponse;
import com.obvirix.app.network.responses.chat.NewChatThreadResponse;
import com.obvirix.app.network.responses.chat.ToggleNotificationsResponse;
import com.obvirix.app.network.responses.groups.GetGroupResponse;
import com.obvirix.app.network.responses.groups.GetGroupsResponse;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class RoarApi
{
	/**
	 * Bus this instance registers with in the constructor; the follow-up events from the
	 * subscriber methods and the UnauthorizedEvent from refreshToken are all posted on it.
	 */
	private Bus bus;
	
	/**
	 * Base URL given to Retrofit, which requires it to end in a slash. Every interface path starts
	 * with a slash, so Retrofit resolves those paths against the host root rather than appending
	 * them to any path this URL carries.
	 */
	String SERVICE_ENDPOINT = com.obvirix.app.Settings.restUrl("https://api.venues.example/");
    /**
     * Passed as the contentType argument by both the constructor and setToken, so the header
     * interceptor sets this Content-Type on every request.
     */
    String CONTENT_TYPE_JSON = "application/json";
    String CONTENT_TYPE_IMAGE = "image/jpg";

	/**
	 * Retrofit implements each annotated method as an HTTP call. Nothing is sent until the
	 * returned Observable is subscribed, and each new subscription sends a fresh request.
	 */
	interface RoarApiService
	{
		/** Authentication */
		@POST("/auth/facebook")
		Observable<LoginResponse> authoriseFacebook(@Body RequestLogin loginData);

		@POST("/auth/check-email")
		Observable<CheckEmailResponse> checkEmail(@Body CheckEmailRequest emailRequest);

		@POST("/auth")
		Observable<LoginRegisterResponseWrapper> loginAndRegister(@Body LoginRegisterRequest data);

		@GET("/auth/logout")
		Observable<LogoutResponse> logout();

		@POST("/auth/request-reset")
		Observable<PasswordResetResponse> resetPassword(@Body ResetPasswordRequest data);

		@PUT("/auth/refresh-device")
		Observable<RefreshDeviceResponse> updateDeviceID(@Body RefreshDeviceRequest data);

		@GET("/auth/check")
		Observable<CheckAccountActiveResponse> checkAccountActive();



		/** User Profile */
		@GET("/profile")
		Observable<ProfileResponseWrapper> getProfile();

		@PUT("/profile")
		Observable<ProfileResponseWrapper> uploadProfile(@Body UpdateUserProfileRequest profile);

		@Headers("Content-Type: multipart/form-data")
		@PUT("/profile/photo")
		Observable<ProfileImageResponse> uploadPhoto(@Body RequestBody photo);

		/**
		 * Same path as the overload below, which adds a time query; for example, toggleTime 30
		 * sends ?time=30 and this form sends no query.
		 */
		@GET("/users/trackable/toggle")
		Observable<ToggleLocationResponse> toggleLocationSharing();

		@GET("/users/trackable/toggle")
		Observable<ToggleLocationResponse> toggleLocationSharing(@Query("time") int toggleTime);



		/** Social Stuff */
		@PUT("/auth/facebook")
		Observable<ConnectFacebookResponse> connectFacebookToProfile(@Body ConnectFacebookRequest token);

		@GET("/friends")
		Observable<FriendListResponse> listFriends();

		@GET("/friends/facebook")
		Observable<FacebookFriendWrapper> listFacebookFriends();

		/**
		 * Retrofit fills {id} from friendId and URL-encodes it; send and accept below use the same
		 * pattern with PUT.
		 */
		@DELETE("/friends/{id}")
		Observable<EmptyResponse> removeFriend(@Path("id") String friendId);

		@PUT("/friends/send/{id}")
		Observable<EmptyResponse> sendFriendRequest(@Path("id") String friendId);

		@PUT("/friends/accept/{id}")
		Observable<EmptyResponse> acceptFriendRequest(@Path("id") String friendId);

		@GET("/friends/pending")
		Observable<FriendRequestListResponse> listFriendRequests();

		/**
		 * Takes an int id, while the other friend endpoints take String ids.
		 */
		@GET("/friends/{id}")
		Observable<FriendProfileResponse> getFriendProfile(@Path("id") int contactId);

		@GET("/notifications/venues")
		Observable<NotificationResponseWrapper> getVenueNotifications();

		@GET("/notifications/itineraries")
		Observable<NotificationResponseWrapper> getItineraryNotifications();


		/** Venue-related */
		@GET("/venues")
		Observable<MultipleVenuesResponseWrapper> getVenueByType(@Query("ll") String latlong, @Query("roarCategory") String category);

		/**
		 * All three venue queries share one path and differ only in query parameters. ll carries
		 * the coordinates string exactly as the caller built it, roarCategory the category, and
		 * page the result page. For example, ("x", "bars", 2) sends ll=x, roarCategory=bars and
		 * page=2.
		 */
		@GET("/venues")
		Observable<MultipleVenuesResponseWrapper> getVenueByType(@Query("ll") String latlong, @Query("roarCategory") String category, @Query("page") int page);

		/**
		 * photoAmount goes out as the venuePhotos query, and this form sends no category.
		 */
		@GET("/venues")
		Observable<MultipleVenuesResponseWrapper> getAllBarsByLocation(@Query("ll") String latlong, @Query("venuePhotos") int photoAmount);

		@GET("/venues/{venue_id}")
		Observable<VenueResponseWrapper> getVenueById(@Path("venue_id") String venueId);

		/**
		 * Follow and unfollow share this path, with PUT to add and DELETE to remove, and they
		 * parse different response types.
		 */
		@PUT("/venues/follow/{foursquare_id}")
		Observable<FollowedVenueResponseWrapper> followVenue(@Path("foursquare_id") String fourSquareId);

		@DELETE("/venues/follow/{foursquare_id}")
		Observable<SaveVenueResponse> unfollowVenue(@Path("foursquare_id") String fourSquareId);

		@GET("/venues/followed")
		Observable<FollowedVenuesResponseWrapper> getFollowed();

		@DELETE("/venues/save/{foursquare_id}")
		Observable<SaveVenueResponse> deleteSaved(@Path("foursquare_id") String foursquareId);

		@GET("/venues/categories")
		Observable<CategoryListResponse> getAllCategories();

		@GET("/profile/categories")
		Observable<CategoryListResponse> getSelectedCategories();

		/**
		 * Observable<Void> means Retrofit does not parse the body, so subscribers learn only
		 * whether the call succeeded or failed.
		 */
		@PUT("/profile/categories")
		Observable<Void> updateSelectedCategories(@Body UpdateUserCategoriesRequest request);



		/** Itinerary-related */
		@GET("/itineraries")
		Observable<GetItinerariesResponse> getItineraries();

		/**
		 * The path placeholder here and in the next three calls is filled with the itinerary uuid,
		 * not a venue id.
		 */
		@GET("/itineraries/{foursquare_id}")
		Observable<GetItineraryResponse> getItinerary(@Path("foursquare_id") String uuid);

		@POST("/itineraries")
		Observable<CreateItineraryResponse> createItinerary(@Body Itinerary itinerary);

		@PUT("/itineraries/{foursquare_id}")
		Observable<GetItineraryResponse> updateItinerary(@Path("foursquare_id") String uuid, @Body Itinerary itinerary);

		@DELETE("/itineraries/{foursquare_id}")
		Observable<DeleteItineraryResponse> deleteItinerary(@Path("foursquare_id") String uuid);

		@DELETE("/itineraries/{foursquare_id}/leave")
		Observable<DeleteItineraryResponse> leaveItinerary(@Path("foursquare_id") String uuid);

		/**
		 * uuid picks the itinerary and the second path value picks the venue. PUT adds the venue,
		 * and DELETE on the same path below removes it.
		 */
		@PUT("/itineraries/{uuid}/venues/{foursquare_id}")
		Observable<AddVenueToItineraryResponse> addVenueToItinerary(@Path("uuid") String uuid, @Path("foursquare_id") String foursquareId);

		@DELETE("/itineraries/{uuid}/venues/{foursquare_id}")
		Observable<RemoveVenueFromItineraryResponse> removeVenueFromItinerary(@Path("uuid") String uuid, @Path("foursquare_id") String foursquareId);

		/**
		 * The itinerary id goes in the path and the sharing details in the JSON body.
		 */
		@PUT("/itineraries/{itinerary-id}/share")
		Observable<ShareItineraryResponse> shareItinerary(@Path("itinerary-id") String itineraryId, @Body ShareItineraryRequest request);

		/**
		 * Group calls live under the friends path and address a group by an int id.
		 */
		@GET("/friends/groups")
		Observable<GetGroupsResponse> getGroups();

		@POST("/friends/groups")
		Observable<EmptyResponse> createGroup(@Body CreateOrModifyGroupRequest request);

		@DELETE("/friends/groups/{id}")
		Observable<EmptyResponse> deleteGroup(@Path("id") int groupId);

		@PUT("/friends/groups/{id}")
		Observable<EmptyResponse> updateGroup(@Path("id") int groupId, @Body CreateOrModifyGroupRequest request);

		@GET("/friends/groups/{id}")
		Observable<GetGroupResponse> getGroup(@Path("id") int groupId);

		/**
		 * Used both by pingEventReceived and by performPing.
		 */
		@PUT("/ping")
		Observable<PingResponse> ping(@Body PingRequest request);

		@POST("/users/checkins")
		Observable<EmptyResponse> manualCheckin(@Body ManualCheckinRequest request);

		@GET("/users/checkins")
		Observable<CheckinsResponse> getCheckins();

		/** Itinerary Subscriptions */
		@POST("/users/proximity-subscriptions/subscribe/{itinerary-id}")
		Observable<Void> subscribeToItinerary(@Path("itinerary-id") String itineraryId);

		/**
		 * Unlike subscribe, this call carries no itinerary id in its path.
		 */
		@POST("/users/proximity-subscriptions/unsubscribe")
		Observable<Void> unsubscribeFromItinerary();

		/**
		 * Uses the same request type as addUsersToThread, which also takes the id of an existing
		 * thread.
		 */
		@POST("/chat/thread")
		Observable<NewChatThreadResponse> createNewChatThread(@Body AddUsersToThreadRequest usersToAdd);

		@POST("/chat/thread/{id}/users")
		Observable<Void> addUsersToThread(@Path("id") long threadId, @Body AddUsersToThreadRequest request);

		@GET("/chat/thread")
		Observable<GetThreadsResponse> getThreads();

		/**
		 * First page of messages, sent with no from query.
		 */
		@GET("/chat/thread/{thread_id}/messages")
		Observable<GetMessagesResponse> getMessages(@Path("thread_id") long threadId);

		/**
		 * The from parameter asks for the messages sent before the given date (the oldest message
		 * shown). The overload above omits it.
		 */
		@GET("/chat/thread/{thread_id}/messages")
		Observable<GetMessagesResponse> getMessages(@Path("thread_id") long threadId, @Query("from") long earliestMessageDate);

		/**
		 * DELETE on the thread's users path takes the current user out of the thread.
		 */
		@DELETE("/chat/thread/{id}/users")
		Observable<Void> leaveThread(@Path("id") long threadId);

		@POST("/chat/itinerary-thread")
		Observable<GetThreadResponse> getItineraryThread(@Body CreateOrGetItineraryThreadRequest request);

		/**
		 * A POST with no body; the token comes back in the response.
		 */
		@POST("/chat/token")
		Observable<AuthTokenResponse> createAuthToken();

		@POST("/chat/notifications")
		Observable<ToggleNotificationsResponse> toggleReceiveNotificationsState();
	}

	private static RoarApi instance;
	/**
	 * Stays null until locationUpdated receives its first non-null location. That null check is
	 * how the first update is told apart from later ones.
	 */
	private Location lastKnownLocation;
	/**
	 * Replaced by setToken. Each public method reads this field when called, so it uses the latest
	 * build.
	 */
	private RoarApiService service;
	
	/**
	 * The header interceptor reads this field at send time, so each request carries the value
	 * current when it goes out, not the value held when the service was built.
	 */
	private String token;

	/**
	 * Creates the retrofit service and registers with the Bus.
	 */
	private RoarApi(Bus bus, SharedPreferenceHelper prefsHelper)
	{
		// Built before any token is set. Because the interceptor reads token live, a later
		// setToken also changes the header for this build.
		service = createRetrofitService(RoarApiService.class, SERVICE_ENDPOINT, CONTENT_TYPE_JSON);

		// Registering subscribes locationUpdated, pingEventReceived and
		// getMoreVenueInformationRequested to their event types on this bus.
		bus.register(this);
		this.bus = bus;
	}

	/**
	 * Returns the shared instance, creating it on first use.
	 */
	public static RoarApi getInstance(Bus bus, SharedPreferenceHelper prefsHelper)
	{
		// Only the first call constructs and registers the instance. Later calls return that
		// instance, and their bus and prefsHelper arguments are unused.
		if(instance == null)
		{
			instance = new RoarApi(bus, prefsHelper);
		}
		return instance;
	}

	<T> T createRetrofitService(final Class<T> clazz, final String endpoint, final String contentType) {

		// BASIC level logs the request and response lines with the status and body size, but no
		// headers or bodies.
		HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
		interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

		// Application interceptors run in the order they are added, so the logger sees each
		// request before the header interceptor changes it. The network interceptor runs last, on
		// the request that already carries those headers.
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.addInterceptor(interceptor);
		// As a network interceptor it runs on an OkHttp worker thread for each request that goes
		// over the network.
		builder.addNetworkInterceptor(new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {

				Response response = chain.proceed(chain.request());
				// A 401 on any request but the refresh itself queues a token refresh, but the 401
				// response is still returned unchanged, so the caller's Observable fails and the
				// request is not retried. The refresh is asynchronous and may finish after that
				// failure; the refresh's own 401 is left to its onError.
				if(response.code() == 401 && !chain.request().url().encodedPath().endsWith("/auth/refresh-device")){

					// Each such 401 posts its own refresh, so several requests failing together
					// start as many refreshes.
					TinyLogger.Log("401 CAUGHT");


					// intercept runs off the main thread, so the refresh is posted to the main
					// looper. refreshToken then sets its own io and main-thread schedulers.
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							refreshToken();
						}
					});

				}

				// Retrofit turns this non-2xx response into an HttpException in the caller's
				// onError.
				return response;
			}
		});
		// Copies each request with these headers replacing any existing ones of the same name, and
		// keeps the original method and body.
		builder.addInterceptor(new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {

				Request request = chain.request();
				// For example, with token "abc" the request carries Authorization: Bearer abc and
				// Api-Version: 3. Content-Type is the contentType captured when this service was
				// built.
				Request newRequest = request.newBuilder()
						.header("Content-Type", contentType)
						.header("Accept", "application/json")
						.header("Authorization", "Bearer " + token)
						.header("Api-Version", "3")
						.method(request.method(), request.body())
						.build();
				return chain.proceed(newRequest);

			}
		});

		// Only fields marked @Expose are written or read, so model fields without the annotation
		// are left out of request bodies and keep their defaults in parsed responses.
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();


		// RxJavaCallAdapterFactory.create() runs each call on the subscribing thread, which is why
		// the callers here add subscribeOn(Schedulers.io()).
		Retrofit restAdapter = new Retrofit.Builder()
				.baseUrl(endpoint)
				.addConverterFactory(GsonConverterFactory.create(gson))
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.client(builder.build())
				.build();

		// Returns a proxy that builds requests from clazz's annotations. Each call to this method
		// gives the proxy a new OkHttpClient.
		return restAdapter.create(clazz);
	}

    /**
	 * The first location posted triggers the GetVenuesForLocationEvent, later ones a VenueDistanceUpdateEvent.
	 * @param event - new location event
	 */
	@Subscribe public void locationUpdated(LocationUpdateEvent event)
	{
		// Without a token no location is handled. AppErrorEvent is posted and lastKnownLocation
		// stays unchanged, so the first update after a token is set still counts as the first.
		if (getToken() == null || getToken().isEmpty()) {
			TinyLogger.Error("BAD ERROR in locationUpdated()");
			bus.post(new AppErrorEvent());
			return;
		}

		// A null event or location is logged and dropped, and the stored location is kept.
		if(event == null || event.getLocation() == null)
		{
			TinyLogger.Log("Location update is NULL");
		}
		else
		{
			if(lastKnownLocation == null)
			{
				// The location is stored before the event is posted, because
				// GetVenuesForLocationEvent carries no location and getLastKnownLocation already
				// returns it at that point.
				lastKnownLocation = event.getLocation();
				bus.post(new GetVenuesForLocationEvent());
			}
			else
			{
				TinyLogger.Log("New Location updated");
				// For example, updates A then B post GetVenuesForLocationEvent and then
				// VenueDistanceUpdateEvent(B). A setLastKnownLocation(null) in between would make
				// B count as first again.
				lastKnownLocation = event.getLocation();
				bus.post(new VenueDistanceUpdateEvent(lastKnownLocation));
			}
		}
	}
	
	/**
	 * Sends the ping only when a token is set. Unlike locationUpdated, a missing token posts no
	 * error event, and either outcome is only logged.
	 */
	@Subscribe public void pingEventReceived(PingEvent event) {
		if (getToken() == null || getToken().isEmpty()) {
			TinyLogger.Error("BAD ERROR in pingEventReceived()");
			return;
		}

		// The request comes straight from the event. The call runs on the io scheduler and the
		// callbacks run on the main thread.
		service.ping(event.getPingRequest())
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Observer<PingResponse>() {

				@Override
				public void onCompleted() {
				}

				@Override
				public void onError(Throwable e) {
					// Failures end here, including a 401 that has also started a refresh through
					// the interceptor.
					TinyLogger.Log("Ping error");

				}

				@Override
				public void onNext(PingResponse response) {
					TinyLogger.Log("Ping success");
				}
			});
	}

	/**
	 * Fetches the venue details and posts the result on the Bus.
	 */
	@Subscribe public void getMoreVenueInformationRequested(GetMoreVenueInformationEvent event)
	{
		// There is no token check here. The wrapper itself is posted, so subscribers must listen
		// for VenueResponseWrapper.
		getVenueById(event.getVenueId())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<VenueResponseWrapper>() {
					@Override
					public void onCompleted() {

					}

					// Errors are swallowed, so a failed fetch posts nothing on the bus.
					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(VenueResponseWrapper venueResponseWrapper) {
						bus.post(venueResponseWrapper);
					}
				});
	}

	/**
	 * Triggered from the 401 interceptor. A failed refresh means the token is refused: an
	 * UnauthorizedEvent is posted on the bus (on the main thread), and the screens that subscribe
	 * log out.
	 */
	public void refreshToken(){

		// The current Firebase registration token is what the server receives as the device id.
		final String deviceId = FirebaseInstanceId.getInstance().getToken();

		RefreshDeviceRequest body = new RefreshDeviceRequest(deviceId);
		// Runs on the service current at this moment, so the request carries the old bearer token.
		updateDeviceID(body)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<RefreshDeviceResponse>() {
					@Override
					public void onCompleted() {


					}

					@Override
					public void onError(Throwable e) {
						// Any failure counts as a refused token here, network errors included.
						bus.post(new UnauthorizedEvent());
					}

					@Override public void onNext(RefreshDeviceResponse response) {

						// The returned token becomes both the saved user's device id and the
						// bearer token for later requests.
						String newToken = response.getToken();

						// A new helper on the application context is built here because the
						// prefsHelper passed to the constructor is not kept.
						SharedPreferenceHelper helper = new SharedPreferenceHelper(RoarApplication.getInstance().getApplicationContext());
						User user = helper.getUser();
						user.setDevice_id(newToken);
						helper.saveUser(user);

						// setToken updates the header value and rebuilds the service, and
						// saveAccessToken then persists the same value.
						setToken(newToken);
						helper.saveAccessToken(newToken);
					}
				});
	}

    /**
     * Returns a raw Observable, so subscribers receive SaveVenueResponse items typed as Object.
     */
    public Observable unfollowVenue(String foursquareId) {
        return service.unfollowVenue(foursquareId);
    }

    public Observable<FollowedVenueResponseWrapper> followVenue(String fourSquareId) {
        return service.followVenue(fourSquareId);
    }

    public Observable<FollowedVenuesResponseWrapper> getFollowedVenues() {
        return service.getFollowed();
    }

    /**
     * Also used by getMoreVenueInformationRequested, which subscribes to it itself.
     */
    public Observable<VenueResponseWrapper> getVenueById(String id) {
        return service.getVenueById(id);
    }

    public Observable<LoginResponse> loginViaFacebook(RequestLogin request) {
        return service.authoriseFacebook(request);
    }

    /**
     * The path id is read from the itinerary's own uuid, so data must carry the uuid of an
     * existing itinerary. The whole object is also sent as the body.
     */
    public Observable<GetItineraryResponse> updateItinerary(Itinerary data) {
        return service.updateItinerary(data.getUuid(), data);
    }

	/**
	 * Sends the itinerary as the body with no path id, unlike updateItinerary.
	 */
	public Observable<CreateItineraryResponse> createItinerary(Itinerary data) {
		return service.createItinerary(data);
	}

    public Observable<GetItinerariesResponse> getItineraries() {
        return service.getItineraries();
    }

    public Observable<GetItineraryResponse> getItinerary(String id) {
        return service.getItinerary(id);
    }

    /**
     * Same call as pingEventReceived, but returned unsubscribed and without the token check.
     */
    public Observable<PingResponse> performPing(PingRequest request) {
        return service.ping(request);
    }

    public Observable<DeleteItineraryResponse> deleteItinerary(String uuid) {
        return service.deleteItinerary(uuid);
    }

    /**
     * Hits the leave path under the same uuid, while deleteItinerary removes the itinerary itself.
     */
    public Observable<DeleteItineraryResponse> leaveItinerary(String uuid) {
        return service.leaveItinerary(uuid);
    }

    public Observable<SaveVenueResponse> deleteSaved(String foursquareId) {
        return service.deleteSaved(foursquareId);
    }

    public Observable<NotificationResponseWrapper> fetchVenueNotifications() {
        return service.getVenueNotifications();
    }

    public Observable<NotificationResponseWrapper> fetchItineraryNotifications() {
        return service.getItineraryNotifications();
    }

	/**
	 * Getters and Setters
	 */
	public Location getLastKnownLocation()
	{
		return lastKnownLocation;
	}
	public void setLastKnownLocation(Location location)
	{
		// Setting null makes the next locationUpdated take the first-location branch again.
		lastKnownLocation = location;
	}
	public String getToken() {
		return token;
	}


	/**
	 * Assigns the token the header interceptor reads, then rebuilds the service with JSON
	 * Content-Type. Observables already subscribed keep the client they started on.
	 */
	public void setToken(String token){
		this.token = token;
        service = createRetrofitService(RoarApiService.class, SERVICE_ENDPOINT, CONTENT_TYPE_JSON);
	}

    /**
     * latlong goes into the ll query as given, so its format is up to the caller. The overload
     * below adds the page query.
     */
    public Observable<MultipleVenuesResponseWrapper> getVenuesByType (String latlong, String category) {
        return service.getVenueByType(latlong, category);
    }

	public Observable<MultipleVenuesResponseWrapper> getVenuesByType (String latlong, String category, int page) {
		return service.getVenueByType(latlong, category, page);
	}

    public Observable<CheckEmailResponse> checkEmail(CheckEmailRequest body){
        return service.checkEmail(body);
    }

    public Observable<CheckAccountActiveResponse> checkAccountActive(){
        return service.checkAccountActive();
    }

    public Observable<LoginRegisterResponseWrapper> performLoginOrRegistration(LoginRegisterRequest request){
        return service.loginAndRegister(request);
    }

    public Observable<PasswordResetResponse> resetPassword(ResetPasswordRequest body){
        return service.resetPassword(body);
    }

    public Observable<ProfileImageResponse> uploadPhoto(File photo){

        RequestBody body = RequestBody.create(MediaType.parse("image/*"), photo);
        return service.uploadPhoto(body);
    }

    public Observable<ProfileResponseWrapper> getProfile(){
        return service.getProfile();
    }

    public Observable<ProfileResponseWrapper> uploadProfile(UpdateUserProfileRequest body){
        return service.uploadProfile(body);
    }

    public Observable<ToggleLocationResponse> toggleLocationSharing(){
        return service.toggleLocationSharing();
    }

	/**
	 * toggleTime is sent as the time query; the overload above sends none.
	 */
	public Observable<ToggleLocationResponse> toggleLocationSharing(int toggleTime){
		return service.toggleLocationSharing(toggleTime);
	}

    public Observable<ConnectFacebookResponse> connectFacebook(ConnectFacebookRequest body){
        return service.connectFacebookToProfile(body);
    }

    public Observable<FriendListResponse> getFriendList(){
        return service.listFriends();
    }

    public Observable<FacebookFriendWrapper> getFacebookFriendList(){
        return service.listFacebookFriends();
    }

    /**
     * Also used by refreshToken. Calling it directly does not store the returned token.
     */
    public Observable<RefreshDeviceResponse> updateDeviceID(RefreshDeviceRequest body){
        return service.updateDeviceID(body);
    }

    public Observable<EmptyResponse> sendFriendRequest(String friendID){
        return service.sendFriendRequest(friendID);
    }

    public Observable<EmptyResponse> removeFriend(String friendID){
        return service.removeFriend(friendID);
    }

    public Observable<EmptyResponse> acceptFriendRequest(String friendID){
        return service.acceptFriendRequest(friendID);
    }

    public Observable<FriendRequestListResponse> listFriendRequests(){
        return service.listFriendRequests();
    }

    public Observable<LogoutResponse> logout(){
        return service.logout();
    }

    /**
     * The int id fills the friend path, the same path that removeFriend fills with a String.
     */
    public Observable<FriendProfileResponse> getFriendProfile(int id){
        return service.getFriendProfile(id);
    }

    /**
     * itineraryID fills the path and request becomes the JSON body.
     */
    public Observable<ShareItineraryResponse> shareItinerary(String itineraryID, ShareItineraryRequest request){
        return service.shareItinerary(itineraryID, request);
    }

    /**
     * itineraryId picks the itinerary and foursquareId the venue; removeVenueFromItinerary uses
     * the same pair.
     */
    public Observable<AddVenueToItineraryResponse> addVenueToItinerary(String itineraryId, String foursquareId) {
        return service.addVenueToItinerary(itineraryId, foursquareId);
    }

    public Observable<RemoveVenueFromItineraryResponse> removeVenueFromItinerary(String itineraryId, String foursquareId) {
        return service.removeVenueFromItinerary(itineraryId, foursquareId);
    }

    public Observable<GetGroupsResponse> getGroups() {
        return service.getGroups();
    }

    public Observable<EmptyResponse> createGroup(CreateOrModifyGroupRequest request) {
        return service.createGroup(request);
    }

    public Observable<EmptyResponse> deleteGroup(int groupId) {
        return service.deleteGroup(groupId);
    }

    /**
     * groupId picks the group in the path, and request carries the new details, the same type
     * createGroup uses.
     */
    public Observable<EmptyResponse> updateGroup(int groupId, CreateOrModifyGroupRequest request) {
        return service.updateGroup(groupId, request);
    }

    public Observable<GetGroupResponse> getGroup(int id) {
        return service.getGroup(id);
    }

    public Observable<EmptyResponse> manualCheckin(ManualCheckinRequest request) {
        return service.manualCheckin(request);
    }

    public Observable<CheckinsResponse> getCheckins() {
        return service.getCheckins();
    }

    /**
     * Observable<Void>: only completion or an error tells the caller the result.
     */
    public Observable<Void> subscribeToItinerary(String itineraryId) { return service.subscribeToItinerary(itineraryId); }

    public Observable<Void> unsubscribeFromItinerary() {
        return service.unsubscribeFromItinerary();
    }

    public Observable<NewChatThreadResponse> createNewChatThread(AddUsersToThreadRequest usersToAdd) {
        return service.createNewChatThread(usersToAdd);
    }

    /**
     * id picks an existing thread; createNewChatThread takes the same request type but makes a new
     * thread.
     */
    public Observable<Void> addUsersToThread(long id, AddUsersToThreadRequest usersToAdd) {
        return service.addUsersToThread(id, usersToAdd);
    }

    public Observable<GetThreadsResponse> getThreads() {
        return service.getThreads();
    }

    public Observable<AuthTokenResponse> createAuthToken() {
        return service.createAuthToken();
    }

    public Observable<GetMessagesResponse> getMessages(long threadId) {
        return service.getMessages(threadId);
    }

    /**
     * The second value goes out as the from query. For example, (7, x) asks for thread 7's
     * messages before x.
     */
    public Observable<GetMessagesResponse> getMessages(long threadId, long messageId) {
        return service.getMessages(threadId, messageId);
    }

    public Observable<Void> leaveThread(long threadId) {
        return service.leaveThread(threadId);
    }

    public Observable<GetThreadResponse> getItineraryThread(CreateOrGetItineraryThreadRequest request) {
        return service.getItineraryThread(request);
    }

    /**
     * Sends a POST with no body; the resulting state comes back in the response.
     */
    public Observable<ToggleNotificationsResponse> toggleReceiveNotificationsState() {
        return service.toggleReceiveNotificationsState();
    }

	public Observable<CategoryListResponse> getAllCategories() {
		return service.getAllCategories();
	}

	public Observable<CategoryListResponse> getSelectedCategories() {
		return service.getSelectedCategories();
	}

	/**
	 * The body is not parsed, so success is signalled only by completion.
	 */
	public Observable<Void> updateSelectedCategories(UpdateUserCategoriesRequest request) {
		return service.updateSelectedCategories(request);
	}
}
