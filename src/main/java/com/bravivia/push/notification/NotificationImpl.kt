/*
 * Builds and posts Android notifications from a configured Builder, either plain or with a big
 * picture taken from a drawable resource or downloaded from a URL. Each public entry stores the
 * receiver class and action in fields. It then gets a fresh NotificationCompat.Builder from
 * getBuilder and passes it to showNotification, which attaches a broadcast PendingIntent carrying
 * the message id. The URL path downloads on a background thread and continues on the main looper.
 * Because receiver and action are instance fields, a second call on the same instance before a
 * download finishes replaces them for the earlier notification.
 */
package com.bravivia.push.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.bravivia.push.util.PushLog
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

/**
 * The constructor is private, so instances come only from Builder.build().
 */
class NotificationImpl private constructor(private val builder: Builder) : HwyNotification {

    companion object {
        /**
         * Used as both the channel id and the channel name, and given to every
         * NotificationCompat.Builder so notifications land in the channel created in
         * showNotification.
         */
        private const val channelId = "default"
    }

    private var action: String? = null
    private var broadcastReceiver: Class<*>? = null

    init {
        PushLog.d("Push Message:$builder")
    }

    override fun notificationForBigImage(bigPic: Int, cls: Class<*>?, action: String?) {
        broadcastReceiver = cls
        this.action = action
        // decodeResource returns null when the resource cannot be decoded, and the private
        // overload then posts a plain notification.
        notificationForBigImage(
            BitmapFactory.decodeResource(
                builder.context.resources,
                bigPic
            )
        )
    }

    override fun notificationForBigImage(imgUrl: String, cls: Class<*>?, action: String?) {
        broadcastReceiver = cls;
        this.action = action;
        loadImage(imgUrl, object : LoadImageListener {
            override fun onComplete(bitmap: Bitmap?) {
                // Runs on the main thread, because loadImage posts the callback through a
                // main-looper Handler.
                notificationForBigImage(bitmap);
            }
        });
    }


    private fun notificationForBigImage(bitmap: Bitmap?) {
        // This local shadows the config field; this.builder below still refers to the
        // configuration Builder.
        val builder: NotificationCompat.Builder = getBuilder();
        // A failed download or decode falls back to the same notification without a big-picture
        // style.
        if (bitmap == null) {
            showNotification(builder);
            return;
        }
        val style = NotificationCompat.BigPictureStyle();
        style.bigPicture(bitmap);
        style.setBigContentTitle(this.builder.title);
        style.setSummaryText(this.builder.message);
        builder.setStyle(style);
        showNotification(builder);
    }

    override fun notificationForNormal(cls: Class<*>?, action: String?) {
        broadcastReceiver = cls;
        this.action = action;
        showNotification(getBuilder());
    }


    private fun showNotification(notificationBuilder: NotificationCompat.Builder) {
        val intent = Intent(builder.context, broadcastReceiver);
        intent.action = action;
        // The receiver reads "messageId" from the broadcast; with the Builder default it is "0".
        intent.putExtra("messageId", builder.messageId)
        // Deriving the request code from the message ID gives each message its own PendingIntent.
        // Without it, FLAG_UPDATE_CURRENT would overwrite the extras of an earlier pending
        // intent with the same intent.
        val pendingIntent = PendingIntent.getBroadcast(
            builder.context, builder.messageId.hashCode(),
            intent, PendingIntent.FLAG_UPDATE_CURRENT
        )

        notificationBuilder.setContentIntent(pendingIntent);
        // Banner mode reuses the same PendingIntent as the full-screen intent, so both lead to the
        // same broadcast.
        if (this.builder.isBanner) {
            // 全屏显示
            notificationBuilder.setFullScreenIntent(pendingIntent, true);
        }
        val notificationManager =
            builder.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Android O 及以上需先创建通知通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs before every notify; creating a channel that already exists with the same id is
            // allowed by NotificationManager.
            val channel = NotificationChannel(
                channelId,
                channelId,
                NotificationManager.IMPORTANCE_MAX
            )
            notificationManager.createNotificationChannel(channel)
        }
        // 以秒级时间戳作为通知 id
        var id = "" + System.currentTimeMillis()
        // A 13-digit millisecond timestamp cut to its first 10 digits is the time in seconds,
        // which still fits in an Int. Notifications posted within the same second share an id, so
        // the later one replaces the earlier.
        id = id.substring(0, 10)
        notificationManager.notify(id.toInt(), notificationBuilder.build())
    }

    private fun getBuilder(): NotificationCompat.Builder {
        // A new builder is made on every call, so styles set for one notification never carry over
        // to the next.
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(this.builder.context, channelId);
        builder.setSmallIcon(this.builder.smallIcon)
        builder.setContentTitle(this.builder.title)
        builder.setContentText(this.builder.message)
        builder.setAutoCancel(true)
        builder.setDefaults(Notification.DEFAULT_ALL);
        // largeBitmap stays null unless setLargeIcon was called.
        builder.setLargeIcon(this.builder.largeBitmap);
        return builder;
    }


    interface LoadImageListener {
        fun onComplete(bitmap: Bitmap?)
    }

    /**
     * Starts one thread per call. Because the main-thread post sits in finally, the listener is
     * called once even when an exception escapes, receiving null if no bitmap was decoded.
     */
    private fun loadImage(url: String, loadImageListener: LoadImageListener) {
        Thread(object : Runnable {
            override fun run() {
                PushLog.i("Image URL:$url")
                var bitmap: Bitmap? = null;
                var inputStream: InputStream?;
                try {
                    val imgUrl: URL = URL(url);
                    val connection = imgUrl.openConnection() as HttpURLConnection;
                    connection.setDoInput(true);
                    connection.connect();
                    inputStream = connection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                } catch (error: MalformedURLException) {
                    PushLog.i("Load Image Error:" + error.localizedMessage)
                    error.printStackTrace();
                } catch (e: IOException) {
                    PushLog.i("Load Image Error1:" + e.localizedMessage)
                    e.printStackTrace()
                } finally {
                    Handler(Looper.getMainLooper()).post(object : Runnable {
                        override fun run() {
                            PushLog.i(if (bitmap != null) bitmap.toString() else "Load Image Failed.")
                            loadImageListener.onComplete(bitmap)
                        }
                    })
                }
            }
        }).start()
    }


    object NotificationUtil {
        /**
         * getIdentifier returns 0 when no resource matches. Missing meta-data becomes an empty
         * name and so also yields 0. On NameNotFoundException the earlier value is kept.
         */
        fun getIcon(context: Context): Int { // 优先使用 notify_icon 资源，否则使用 meta-data 中 bjm_icon_name 指定的资源
            var smallIconId =
                context.resources.getIdentifier("notify_icon", "drawable", context.packageName)
            if (smallIconId <= 0) {
                smallIconId = try {
                    val smallIconName = context.packageManager.getApplicationInfo(
                        context.packageName,
                        PackageManager.GET_META_DATA
                    ).metaData?.get("bjm_icon_name")
                        ?.toString().orEmpty();
                    context.resources.getIdentifier(smallIconName, "drawable", context.packageName)
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    smallIconId
                }
            }
            return smallIconId
        }

        fun getAppName(context: Context): String {
            var appName = ""
            try {
                // If labelRes cannot be resolved, for example when it is 0, getString throws and
                // the empty default is returned.
                appName = context.resources.getString(context.applicationInfo.labelRes)
            } catch (exception: Exception) {
            }
            return appName
        }

    }

    class Builder(val context: Context) {
        var title: String? = null;
        /**
         * This value is both the "messageId" extra and, through hashCode, the PendingIntent
         * request code.
         */
        var messageId: String = "0";
        var message: String? = null;
        var smallIcon = 0;
        var isBanner = false;
        /**
         * Only kept for toString; the decoded bitmap is what notifications use.
         */
        private var largeIcon = 0;
        var largeBitmap: Bitmap? = null;


        fun setTitle(title: String?): Builder {
            this.title = title;
            return this;
        }

        fun setMessageId(id: String): Builder {
            this.messageId = id;
            return this;
        }

        fun setMessgae(message: String?): Builder {
            this.message = message;
            return this;
        }

        fun setSmallIcon(smallIcon: Int): Builder {
            this.smallIcon = smallIcon;
            return this;
        }

        fun setBannerState(open: Boolean): Builder {
            this.isBanner = open;
            return this;
        }

        fun setLargeIcon(icon: Int): Builder {
            this.largeIcon = icon;
            // The resource is decoded immediately on the calling thread, and a failed decode
            // leaves largeBitmap null.
            this.largeBitmap = createLargeBitmap(largeIcon);
            return this;
        }

        private fun createLargeBitmap(iconId: Int): Bitmap {
            return BitmapFactory.decodeResource(context.resources, iconId);
        }

        override fun toString(): String {
            return try {
                // Any formatting failure is caught and replaced by a fixed message, so logging in
                // init cannot throw.
                String.format(
                    "Title:%s\nMessage:%s\nsmallIcon:%d\nlargeIcon:%d\nlargeBitmap:%s,\nContext:%s", title, message, smallIcon,
                    largeIcon, if (largeBitmap != null) largeBitmap!!.toString() else "null",
                    context.toString()
                );
            } catch (error: Exception) {
                error.printStackTrace();
                "Has Params Is Null."
            }
        }

        fun build(): NotificationImpl {
            // Construction runs init, which logs this Builder through toString.
            return NotificationImpl(this);
        }

    }

}
