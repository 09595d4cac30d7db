/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived reads title,
 * body, url and image from the data map. Without an image it notifies at once; otherwise a
 * background task downloads the picture and notifies when done. sendNotification picks the tap
 * action from the url and from whether the app is running and in the foreground, and
 * showNotification builds and posts the notification on one fixed channel and id.
 */
package com.calvivan.basket;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class FcmService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Missing keys come back as null; a null image selects the plain path, while a null title
        // or body is passed through as is.
        if (remoteMessage.getData() != null) {
            String title = remoteMessage.getData().get("title");
            String message = remoteMessage.getData().get("body");
            String url = remoteMessage.getData().get("url");
            String imageUrl = remoteMessage.getData().get("image");

            Log.d("TEST", "title : " + title);
            Log.d("TEST", "body : " + message);
            Log.d("TEST", "url : " + url);
            Log.d("TEST", "imageUrl : " + imageUrl);

            // image
            if (imageUrl == null) {
                // Without an image key the notification goes out immediately with a null bitmap.
                sendNotification(title, message, url);
            } else {

                // asynctask 사용해서 이미지 읽고, 맨 마지막에 sendNotification 하기
                new generatePictureStyleNotification(getApplicationContext(), title, message, url, imageUrl).execute();
            }
        }
    }

    private void sendNotification(String title, String message, String url) {
        sendNotification(title, message, url, null);
    }

    private void sendNotification(String title, String message, String url, Bitmap bitmap) {
        // Link url 입력 시 Web 으로 오픈
        Intent link = new Intent();

        // An empty string and a null url are treated alike as no url.
        if (("".equals(url)) || (url == null)) {
            /*
            url 이 없으면 앱 상태에 따라 처리
                1. 앱이 포그라운드 -> 현재 화면 유지
                2. 앱이 실행 중 -> MainActivity
                3. 그 외 -> splash
             */
            if (isAppRunning(this) && (BaseApplication.getInstance().isForeground()) ) {
                // url 값이 없다면 Intent 가 동작하지 않게 기본 빈 Intent 생성
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_ONE_SHOT);
                showNotification(title, message, url, bitmap, contentIntent);
            } else {
                // Reached when either check fails: a foreground-importance process gets
                // MainActivity with the stored main URL and CLEAR_TOP, otherwise the tap starts
                // SplashActivity.
                Intent intent;
                if(isAppRunning(this)) {
                    intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("MAIN_URL", BaseApplication.getInstance().getMainUrl());
                } else {
                    intent = new Intent(this, SplashActivity.class);
                }

                // Request code 0 with FLAG_ONE_SHOT lets the PendingIntent be sent only once, and
                // every branch here uses the same request code.
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
                showNotification(title, message, url, bitmap, contentIntent);
            }
        } else {
            link.setAction(Intent.ACTION_VIEW);
            link.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The push url is appended as-is to the query of a custom-scheme URI, and whatever
            // activity handles that scheme receives it through ACTION_VIEW.
            String strUri = "basket://weed?url=" + url;
            link.setData(Uri.parse(strUri));

            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, link, PendingIntent.FLAG_ONE_SHOT);
            showNotification(title, message, url, bitmap, contentIntent);
        }
    }

    /**
     * A null contentIntent leaves the notification with no tap action, and a null bitmap skips the
     * big-picture style, which is how a failed image download still yields a plain notification.
     */
    public void showNotification(String title, String message, String url, Bitmap bitmap, PendingIntent contentIntent) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "default")
                        .setSmallIcon(R.drawable.noti_largeicon)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.noti_largeicon))
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri);

        if(contentIntent != null)
            notificationBuilder.setContentIntent(contentIntent);

        if (bitmap != null) {
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O; the channel id must match the "default" passed to
        // the builder, and creating an existing id again does not make a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("default",
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 means each new push replaces the previous notification instead of
        // stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Carries the message fields so the notification can be built after the download finishes; the
     * params passed to execute are ignored.
     */
    public class generatePictureStyleNotification extends AsyncTask<String, Void, Bitmap> {

        private Context mContext;
        private String title;
        private String message;
        private String url;
        private String imageUrl;

        public generatePictureStyleNotification(Context context, String title, String message, String url, String imageUrl) {
            super();
            this.mContext = context;
            this.title = title;
            this.message = message;
            this.url = url;
            this.imageUrl = imageUrl;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            // A malformed URL or an I/O error leaves bitmap null; decodeStream also returns null
            // for data it cannot decode, and both cases fall through to a notification without a
            // picture.
            try {
                URL url = new URL(imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Runs on the main thread after doInBackground, so the notification is posted with
            // whatever bitmap was fetched, possibly null.
            sendNotification(title, message, url, bitmap);
        }
    }

    /**
     * True only when some process with foreground importance has this package's name; the context
     * argument supplies the name to compare, while the system service comes from the application
     * context.
     */
    private boolean isAppRunning(Context context) {
        ActivityManager m = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = m.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningProcess : runningProcesses) {
            if (runningProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                String name = runningProcess.processName;
                Log.d("DEVLOG", "name : " + name);
                if (name.equals(context.getPackageName())) {
                    return true;
                }
            }
        }

        return false;
    }

}
