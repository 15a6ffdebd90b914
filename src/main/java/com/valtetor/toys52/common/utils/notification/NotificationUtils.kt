package com.valtetor.toys52.common.utils.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import androidx.annotation.RequiresApi
import com.valtetor.toys52.R
import com.valtetor.toys52.ui.main.view.activity.MainActivity

object NotificationUtils {
    fun postNotification(
        context: Context?,
        manager: NotificationManager?,
        unreadCount: Int,
        channelIdStr: String
    ) {
        val builder = Notification.Builder(context)
        builder.setContentIntent(
            PendingIntent.getActivity(
                context,
                0,
                Intent(context, MainActivity::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        builder.setSmallIcon(R.mipmap.icon_logo)
        builder.setLargeIcon(
            BitmapFactory.decodeResource(
                context?.resources,
                R.mipmap.icon_logo
            )
        )

        builder.setContentTitle("您有新消息")
        builder.setContentText("您有" + unreadCount + "条新消息")
        builder.setWhen(System.currentTimeMillis())
        builder.setTicker("您有一条新消息")
        builder.setOngoing(true)

        // From Android O, a notification whose channel id has no registered channel is not shown.
        // The channel is therefore created before it is assigned. Creating a channel with an
        // existing id again is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannelId(manager, channelIdStr)
            builder.setChannelId(channelIdStr)
        }

        val notification: Notification = builder.build()
        val flag = Notification.FLAG_AUTO_CANCEL
        // This assignment replaces every flag the builder set. The ongoing flag from
        // setOngoing(true) is cleared, and only FLAG_AUTO_CANCEL remains.
        notification.flags = flag
        // The id is fixed, so each post replaces the previous notification instead of adding
        // another.
        manager?.notify(0, notification)
    }

    /**
     * 创建通知渠道组和通知渠道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    fun createChannelId(manager: NotificationManager?, channelId: String) { //创建组（可以把渠道放在一个组里面，方便开发者管理）
        // This group id must match the one assigned to the channel below.
        val channelGroup = NotificationChannelGroup("group_second", "通知渠道组2")
        manager?.createNotificationChannelGroup(channelGroup)
        //创建渠道
        val channel: NotificationChannel =
            NotificationChannel(channelId, "通知渠道2", NotificationManager.IMPORTANCE_DEFAULT)
        channel.lightColor = Color.GREEN
        channel.group = "group_second"
        //设置在锁屏界面上显示通知
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        //通知管理器创建渠道
        manager?.createNotificationChannel(channel)
    }
}
