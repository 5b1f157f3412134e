/*
 * Drives a Socket.IO chat connection through three ordered steps (socket connect, token
 * authentication, channel join), then sends and receives chat messages on it. connectToChannel and
 * attemptReconnect both enter attemptNextStepOfConnectionProcess, which checks isConnected,
 * isAuthenticated and channelIsJoined in that order and starts the first step not yet done. Each
 * step's success handler sets its flag and calls that method again, so the chain moves one step
 * per server reply until the ResultCallback gets onSuccess. A failure calls onError with the
 * running count of consecutive failures, and the disconnect listener clears all three flags.
 */
package com.obvirix.app.modules.messaging.thread;

import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.modules.messaging.models.ChatMessage;
import com.obvirix.app.network.responses.AuthTokenResponse;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SocketHelper {

    private static final String DEBUG_TAG = "Socket Helper";
    private Socket socket;
    /**
     * These flags record how far the connect, authenticate and join chain has got; a later flag is
     * only set while the earlier ones are true, and the connect and disconnect listeners reset the
     * later ones.
     */
    private boolean isConnected = false;
    private boolean isAuthenticated = false;
    private boolean channelIsJoined = false;
    /**
     * A value of -1 here and in userId means not yet set; attemptReconnect does nothing while
     * either is -1.
     */
    private long channelId = -1;
    private int userId = -1;
    /**
     * Each counter rises by one per failure and returns to zero on success; for example three
     * failed connection attempts in a row report onError(1), onError(2), onError(3).
     */
    private int numberOfConsecutiveConnectionFailures = 0;
    private int numberOfConsecutiveSendMessageFailures = 0;
    private Gson gson = new Gson();
    /**
     * Bound to the Looper of the thread that builds this helper; it runs the delayed connect
     * timeout check.
     */
    private Handler handler = new Handler();

    private OnMessageReceivedListener onMessageReceivedListener;

    /**
     * Set by connectToChannel and kept for attemptReconnect and every later step, so one callback
     * hears each result of the whole chain.
     */
    private ResultCallback connectionResultCallback;
    /**
     * Kept so the next socketConnect can remove it before registering a new one.
     */
    private Emitter.Listener connectListener;

    private static final String CONNECT = "connect";
    private static final String DISCONNECT = "disconnect";
    private static final String AUTHENTICATE = "authenticate";
    private static final String JOIN = "join";
    private static final String MESSAGE = "message";


    public SocketHelper(int userId) {
        try {
            socket = IO.socket(com.obvirix.app.Settings.chatUrl("https://chat.example/"));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        this.userId = userId;

        // Each incoming message event carries a JSON string as its first argument, which Gson
        // parses into a ChatMessage for the listener; a listener must be set before the first
        // message arrives.
        socket.on("message", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                String data = (String)args[0];
                ChatMessage chatMessage = gson.fromJson(data, ChatMessage.class);
                onMessageReceivedListener.onMessageReceived(chatMessage);
            }
        });

        // Any disconnect, by this helper, the server or the network, clears the flags, so the
        // next attempt starts again from the socket connect.
        socket.on(DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.d(DEBUG_TAG, "disconnected from socket");
                isConnected = false;
                isAuthenticated = false;
                channelIsJoined = false;
            }
        });
    }

    public void setOnMessageReceivedListener(OnMessageReceivedListener listener) {
        onMessageReceivedListener = listener;
    }

    /**
     * Stores the target channel and callback, then starts from whichever step the flags show is
     * next, so a call while connected and authenticated goes straight to the join.
     */
    public void connectToChannel(long channelId, ResultCallback callback) {
        this.channelId = channelId;
        connectionResultCallback = callback;
        attemptNextStepOfConnectionProcess();
    }

    public void attemptReconnect() {
        // Retries only once connectToChannel has stored a channel and a callback.
        if(userId == -1 || channelId == -1 || connectionResultCallback == null) {
            return;
        }

        attemptNextStepOfConnectionProcess();
    }

    private void attemptNextStepOfConnectionProcess() {
        // With no network the step counts as a failure at once, and the socket is not touched.
        if(!hasNetworkConnection()) { connectionFailed(); return; }

        if(!isConnected) {
            socketConnect();
        }
        else if(!isAuthenticated) {
            authenticate();
        }
        else if(!channelIsJoined) {
            joinChannel();
        }
        else {
            Log.d(DEBUG_TAG, "Connection process complete!");
            // Reached on the fourth entry of a full run, after connect, authenticate and join have
            // each re-entered this method.
            connectionSuccessful();
        }
    }

    private void connectionSuccessful() {
        // Resetting here means the next failure reports 1 again.
        numberOfConsecutiveConnectionFailures = 0;
        if(connectionResultCallback != null) {
            connectionResultCallback.onSuccess();
        }
    }

    private void connectionFailed() {
        // Each failed step, timeout, rejected ack or token error lands here, so one attempt can
        // add more than one to the count.
        ++numberOfConsecutiveConnectionFailures;
        if(connectionResultCallback != null) { connectionResultCallback.onError(numberOfConsecutiveConnectionFailures); }
    }

// Socket connect

    private void socketConnect() {
        socket.connect();
        // Each attempt replaces the earlier attempt's listener, so one connect event runs the
        // chain once.
        if(connectListener != null) { socket.off(CONNECT, connectListener); }
        // A fresh socket session must be authenticated and joined again, so this handler clears
        // those flags before re-entering the chain.
        socket.on(CONNECT, connectListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.d(DEBUG_TAG, "connected to socket");
                isConnected = true;
                isAuthenticated = false;
                channelIsJoined = false;

                attemptNextStepOfConnectionProcess();
            }
        });

        // If no connection after 5 seconds, it failed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checks the socket's own state, not isConnected, 5000 ms after connect was
                // called.
                if(!socket.connected()) { connectionFailed(); }
            }
        }, 5000);
    }

// Authenticate

    private void authenticate() {

        // The token is fetched over HTTP first, then sent in an authenticate event; the server's
        // ack, read through CustomAck, decides whether the chain goes on to the join.
        getAuthToken(new AuthTokenCallback() {
            @Override
            public void onAuthToken(String authToken) {

                socket.emit(AUTHENTICATE, authToken, new CustomAck() {
                    @Override
                    void call(boolean success) {
                        if(success) {
                            Log.d(DEBUG_TAG, "authenticated");
                            isAuthenticated = true;
                            attemptNextStepOfConnectionProcess();
                        }
                        else {
                            Log.d(DEBUG_TAG, "authentication failed");
                            isAuthenticated = false;
                            connectionFailed();
                        }
                    }
                });

            }

            @Override
            public void onError() {
                connectionFailed();
            }
        });

    }

    private void getAuthToken(final AuthTokenCallback callback) {
        // The request runs on the io scheduler and results arrive on the main thread, so the
        // callback runs there; a request error becomes callback.onError.
        RoarApplication.getInstance().getApi().createAuthToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AuthTokenResponse>() {

                    @Override
                    public void onCompleted() { }

                    @Override
                    public void onError(Throwable e) { callback.onError(); }

                    @Override
                    public void onNext(AuthTokenResponse authTokenResponse) {
                        String authToken = authTokenResponse.getData().getToken();
                        callback.onAuthToken(authToken);
                    }
                });
    }

// Join channel

    private void joinChannel() {
        // Sends the channelId stored by connectToChannel; a successful ack completes the chain on
        // the next entry.
        socket.emit(JOIN, channelId, new CustomAck() {
            @Override
            void call(boolean success) {
                if(success) {
                    Log.d(DEBUG_TAG, "channel " + channelId + " joined");
                    channelIsJoined = true;
                    attemptNextStepOfConnectionProcess();
                }
                else {
                    Log.d(DEBUG_TAG, "failed to join channel " + channelId);
                    channelIsJoined = false;
                    connectionFailed();
                }
            }
        });
    }

// Send message

    public void sendMessage(String message, final ResultCallback callback) {
        // Only leading and trailing whitespace is trimmed; channel is -1 in the payload if no
        // channel was ever set.
        String cleanString = message.trim();

        JSONObject data = new JSONObject();
        try {
            data.put("message", cleanString);
            data.put("channel", channelId);
            data.put("user", userId);
        } catch(JSONException e) {
            e.printStackTrace();
        }

        // The ack's success field picks the callback; this failure count is kept apart from the
        // connection count.
        socket.emit(MESSAGE, data, new CustomAck() {
            @Override
            void call(boolean success) {
                if(success) {
                    Log.d(DEBUG_TAG, "message sent");
                    numberOfConsecutiveSendMessageFailures = 0;
                    callback.onSuccess();
                }
                else {
                    Log.d(DEBUG_TAG, "message send failed");
                    ++numberOfConsecutiveSendMessageFailures;
                    callback.onError(numberOfConsecutiveSendMessageFailures);
                }
            }
        });
    }

// Disconnect

    public void disconnect() {
        // The DISCONNECT listener registered in the constructor clears the flags when the socket
        // reports the disconnect.
        socket.disconnect();
    }

// Helpers

    public boolean isConnected() {
        // True only after all three steps have succeeded since the last connect or disconnect
        // event.
        return isConnected && isAuthenticated && channelIsJoined;
    }

    private boolean hasNetworkConnection() {
        return RoarApplication.getInstance().networkIsConnected();
    }



    /**
     * Turns a server ack into a boolean: the first argument is read as a JSONObject with a boolean
     * success field, and a JSONException from a missing or non-boolean field counts as failure.
     */
    abstract class CustomAck implements Ack {
        @Override
        public void call(Object... argList) {
            try {
                JSONObject jsonResponse = (JSONObject)argList[0];
                boolean success = jsonResponse.getBoolean("success");
                call(success);
            }
            catch(JSONException e) {
                call(false);
            }
        }

        abstract void call(boolean success);
    }

    interface AuthTokenCallback {
        void onAuthToken(String authToken);
        void onError();
    }

    interface ResultCallback {
        void onSuccess();
        /**
         * The count includes the current failure, so the first failure after a success is 1.
         */
        void onError(int numberOfConsecutiveFailures);
    }

    interface OnMessageReceivedListener {
        void onMessageReceived(ChatMessage chatMessage);
    }

}
