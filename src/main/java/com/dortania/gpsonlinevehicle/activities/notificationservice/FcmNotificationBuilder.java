/*
 * Each setter stores one field and returns the builder, so calls chain from initialize() to
 * send(). send() builds the JSON body from whatever was set: the receiver token as "to", title and
 * message as the shown notification, and username, uid and the sender's token as data. A field
 * left unset is null, and org.json's put drops a key whose value is null, so unset fields are left
 * out of the body rather than sent empty.
 */
package com.dortania.gpsonlinevehicle.activities.notificationservice;

import android.util.Log;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends one push message through FCM's legacy HTTP endpoint. The data keys are the ones
 * MyFirebaseMessagingService reads. The endpoint and the server key are settings: the system
 * properties fcm.url and fcm.serverkey.
 */
public class FcmNotificationBuilder {
    private static final String TAG = "FcmNotificationBuilder";
    private static final String FCM_URL = "https://fcm.googleapis.com/fcm/send";
    private static final String SERVER_KEY = "YOUR_FCM_SERVER_KEY";

    private String mTitle;
    private String mMessage;
    private String mUsername;
    private String mUid;
    private String mFirebaseToken;
    private String mReceiverFirebaseToken;

    public static FcmNotificationBuilder initialize() {
        return new FcmNotificationBuilder();
    }

    public FcmNotificationBuilder title(String title) {
        mTitle = title;
        return this;
    }

    public FcmNotificationBuilder message(String message) {
        mMessage = message;
        return this;
    }

    public FcmNotificationBuilder username(String username) {
        mUsername = username;
        return this;
    }

    public FcmNotificationBuilder uid(String uid) {
        mUid = uid;
        return this;
    }

    public FcmNotificationBuilder firebaseToken(String firebaseToken) {
        mFirebaseToken = firebaseToken;
        return this;
    }

    public FcmNotificationBuilder receiverFirebaseToken(String receiverFirebaseToken) {
        mReceiverFirebaseToken = receiverFirebaseToken;
        return this;
    }

    /**
     * Posts the message on a background thread; the answer is only logged.
     */
    public void send() {
        // A new thread, because Android forbids network calls on the main thread; send() returns
        // at once, before anything is sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject body = new JSONObject()
                            .put("to", mReceiverFirebaseToken)
                            .put("notification", new JSONObject().put("title", mTitle).put("body", mMessage))
                            .put("data", new JSONObject().put("username", mUsername).put("uid", mUid)
                                    .put("fcm_token", mFirebaseToken));
                    // The fcm.url system property, when set, replaces the default endpoint.
                    HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("fcm.url", FCM_URL)).openConnection();
                    connection.setRequestMethod("POST");
                    // Required before getOutputStream, which throws otherwise.
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    // The legacy endpoint reads the server key from this header in the form
                    // key=<server key>.
                    connection.setRequestProperty("Authorization", "key=" + System.getProperty("fcm.serverkey", SERVER_KEY));
                    // Try-with-resources closes the stream, which finishes the request body before
                    // the response is read.
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    // getResponseCode waits for the answer; only its status code is used, the
                    // response body is never read.
                    Log.d(TAG, "FCM answered " + connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    // Any failure, from building the JSON to the network, is only logged, and the
                    // caller is never told.
                    Log.e(TAG, "Sending the push failed", e);
                }
            }
        }).start();
    }
}
