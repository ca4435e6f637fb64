/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification.
 * onMessageReceived reads an id from the data payload and the title and body from the notification
 * payload. sendNotification then builds a notification whose tap opens MainActivity with that id
 * as the "id" extra. Any failure while reading the message is caught and logged, and no
 * notification is shown.
 */
package teltano.newstand.com.chromplexnewstand.manage.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import teltano.newstand.com.chromplexnewstand.R;
import teltano.newstand.com.chromplexnewstand.ui.MainActivity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

public class ServiceNotif extends FirebaseMessagingService {

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // getData() gives the data payload as a string map. Wrapping it in a JSONObject makes
            // getString throw when the id key is absent, which stops before any notification is
            // built.
            JSONObject jo = new JSONObject(remoteMessage.getData());
            String id = jo.getString("id");
            // getNotification() is null for data-only messages, so such a message throws here and
            // is only logged.
            sendNotification(remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle(), id);
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void sendNotification(String messageBody, String title, String tag) {

        Intent intent = null;
        if (tag != null) {
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("id", tag);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // With request code 0 and FLAG_ONE_SHOT, the pending intent fires at most once;
        // FLAG_UPDATE_CURRENT gives one still pending this message's id.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_notif)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification uses id 100, so a new message replaces the one still showing rather
        // than adding another.
        notificationManager.notify(100, notificationBuilder.build());
    }
}
