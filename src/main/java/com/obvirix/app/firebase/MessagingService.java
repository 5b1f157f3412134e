package com.obvirix.app.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.events.ChatMessageReceiveEvent;
import com.obvirix.app.events.Notification;
import com.obvirix.app.modules.login.LoginActivity;
import com.obvirix.app.modules.messaging.models.ChatMessage;
import com.squareup.otto.Bus;

import java.util.Map;

/**
 * Turns FCM data messages into bus events; chat messages also raise a system notification.
 */
public class MessagingService extends FirebaseMessagingService {

    private Gson gson;

    public MessagingService() {
        gson = new Gson();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Handler handler = new Handler(Looper.getMainLooper()); //switch to main thread to post to Bus
        final Bus bus = ((RoarApplication) getApplication()).getBus();

        TinyLogger.Log("From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            TinyLogger.Log("Message data payload: " + remoteMessage.getData());
            Map<String, String> data = remoteMessage.getData();
            // Messages with no action key, or an action not listed below, are only logged.
            if (data.get("action") != null) {
                String action = data.get("action");
                switch (action) {
                    case "venue":
                    case "itinerary":
                    case "pending_friends":
                        // Otto's default bus accepts posts only on the main thread, which is why
                        // each post goes through the handler.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                bus.post(new Notification());
                            }
                        });
                        break;
                    case "message":
                        // The message field holds a JSON-encoded ChatMessage; its channel becomes
                        // the id extra on the tap intent.
                        ChatMessage body = gson.fromJson(data.get("message"), ChatMessage.class);
                        // Title and body come from the notification payload; a data-only push has
                        // none, and then shows the message's own text.
                        RemoteMessage.Notification shown = remoteMessage.getNotification();
                        showMessageNotification(body.getChannel(), body.getId(), shown != null ? shown.getTitle() : null, shown != null ? shown.getBody() : body.getMessage());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                bus.post(new ChatMessageReceiveEvent());
                            }
                        });
                        break;
                }
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            TinyLogger.Log("Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * This method brings up the notification on the Android device to notify the user of a message
     *
     * @param channelId - the id of the chat channel where the message was received
     * @param name      - the notification title
     * @param message   - the notification body
     */
    private void showMessageNotification(long channelId, String userId, String name, String message) {
        // Android 8+ shows a notification only on a channel the app has created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("messages", getString(R.string.messages_page), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "messages")
                        .setSmallIcon(R.drawable.logo_white)
                        .setContentTitle(name)
                        .setContentText(message)
                        .setAutoCancel(true);

// Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(this, LoginActivity.class);
        resultIntent.putExtra("action", "message");
        // The channel id travels as a String extra, so channel 42 becomes "42".
        resultIntent.putExtra("id", Long.toString(channelId));

        // The int-truncated time gives each notification a different request code, so an earlier
        // pending intent is not reused; FLAG_ONE_SHOT lets each fire only once.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        this,
                        (int) System.currentTimeMillis(),
                        resultIntent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
                );
        notificationBuilder.setContentIntent(resultPendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A time-based id keeps a new notification from replacing the previous one.
        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());

    }
}
