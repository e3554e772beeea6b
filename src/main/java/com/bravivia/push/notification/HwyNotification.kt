package com.bravivia.push.notification

/**
 * Notification统一接口.
 */
interface HwyNotification {
    /**
     * 创建大图显示的Notification.
     *
     * @param bigPic BigPicture的ResourceId
     * @param cls    当按下Notification后所要进行操作的Receiver
     * @param action 当按下Notification后，所要执行的Action
     */
    fun notificationForBigImage(
        bigPic: Int,
        cls: Class<*>?,
        action: String?
    );

    /**
     * 创建大图显示的Notification.
     *
     * @param url    BigPicture的URL
     * @param cls    当按下Notification后所要进行操作的Receiver
     * @param action 当按下Notification后，所要执行的Action
     */
    fun notificationForBigImage(url: String, cls: Class<*>?, action: String?);

    /**
     * 创建普通的Notification，没有BigPicture.
     *
     * @param cls    当按下Notification后所要进行操作的Receiver
     * @param action 当按下Notification后所要执行的Action
     */
    fun notificationForNormal(cls: Class<*>?, action: String?);
}
