/*
 * Turns push-service broadcasts into app-side work. Action 10001 carries a byte payload that is
 * parsed into a GTMessageEntity and shown as a system notification with a custom layout. Action
 * 10002 carries a client id that is saved to preferences. The message type string decides where a
 * tap leads; most web destinations are not put in the tapped intent but written to
 * PublicPreferencesUtils under "url" and "naem" as soon as the message arrives. onReceive stores
 * the context in mContext before anything else, and buildShopUrl relies on that order.
 */
package com.zenralix.lazycat.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.zenralix.lazycat.CouponsActivity;
import com.zenralix.lazycat.MainActivity;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.WebActivity2;
import com.zenralix.lazycat.activity.ProductWebActivity;
import com.zenralix.lazycat.activity.PushWebActivity;
import com.zenralix.lazycat.bean.ProductBean;
import com.zenralix.lazycat.entity.GTMessageEntity;
import com.zenralix.lazycat.http.HttpConstant;
import com.zenralix.lazycat.util.BaseUtil;
import com.zenralix.lazycat.util.PublicPreferencesUtils;
import com.zenralix.lazycat.util.SharedPreferencesUtil;

public class PushReceiver extends BroadcastReceiver {
    private String PD_ID;
    public NotificationManager mNotificationManager;
    private String TAG = "GetuiSdkDemo";
    /**
     * Set at the top of each onReceive call; the preference writes and buildShopUrl read it, so it
     * always holds the context of the broadcast being handled.
     */
    private Context mContext;
    NotificationCompat.Builder mBuilder;
    private String URl;
    /**
     * Id of the latest parsed message, used to build the notice address in the lanmao_notice
     * branch.
     */
    private String id;
    /**
     * Rebuilt for each payload message and posted within the same call, so the value left from an
     * earlier broadcast is never reused.
     */
    private Notification myNotify;
    private NotificationManager manager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception in the switch lands in the catch below and stops that broadcast from
        // posting anything further: for example, null extras, or a product id that is not a
        // number.
        try {
            mContext = context;
            Bundle bundle = intent.getExtras();
            // A missing "action" extra reads as 0, which falls to the default case and does
            // nothing.
            Log.e(TAG, "onReceive() action=" + bundle.getInt("action"));

            switch (bundle.getInt("action")) {

                case 10001:
                    // 获取透传数据
                    byte[] payload = bundle.getByteArray("payload");
                    // With no payload, this case ends without building a notification.
                    if (payload != null) {
                        // The bytes are decoded with the platform default charset, which is UTF-8
                        // on Android.
                        String data = new String(payload);
                        Log.e(TAG, data);

                        GTMessageEntity messageEntity = new GTMessageEntity();
                        // getResult builds the entity from the raw string, and its return value
                        // replaces the blank instance, which serves only as the receiver of that
                        // call.
                        messageEntity = messageEntity.getResult(data);

                        // 先获取 数据 取到消息的id
                        id = messageEntity.getId();

                        manager = (NotificationManager) context
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                        myNotify = new Notification();
                        myNotify.icon = R.drawable.app_logo;
                        myNotify.tickerText = messageEntity.getContent();
                        myNotify.when = System.currentTimeMillis();
                        // Sound and vibration are combined as default bits, and auto-cancel
                        // removes the notification once it is tapped.
                        myNotify.defaults = Notification.DEFAULT_SOUND;// 声音
                        myNotify.defaults |= Notification.DEFAULT_VIBRATE;// 震动
                        myNotify.flags = Notification.FLAG_AUTO_CANCEL;// 点击后自动消失
                        // What the notification shows comes from the my_notification layout:
                        // content goes into text_content and the title into text_content1. The
                        // content is also used as the ticker text.
                        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.my_notification);
                        rv.setTextViewText(R.id.text_content, messageEntity.getContent());
                        rv.setTextViewText(R.id.text_content1, messageEntity.getTitle());
                        myNotify.contentView = rv;
                        // Each branch below sets contentIntent and then calls notify. A type that
                        // matches no branch leaves the built notification unposted. Several
                        // branches share one notification id, and notify with an id that is
                        // already showing replaces that notification, so a coupon push, for
                        // example, replaces an order-status push that is still on screen.
                        if ("lanmao_notice".equals(messageEntity.getType())) {
                            Intent intent1 = new Intent(context,
                                    PushWebActivity.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent1.putExtra("nopara", 1);
                            // The intent carries only "nopara". The page address and the title are
                            // left in preferences under "url" and "naem", and a later web-type
                            // push overwrites both even if this notification has not been tapped
                            // yet.
                            String url = "http://m.shop.example/IM/NoticeDetail?id="
                                    + id + "&appname=lanmao";
                            PublicPreferencesUtils.putString(mContext, "url",
                                    url);
                            PublicPreferencesUtils.putString(mContext, "naem",
                                    "系统公告");
                            Log.e("TAGID", "http://m.shop.example/IM/NoticeDetail?id="
                                    + messageEntity.getId());
                            // Request code 0 with flags 0 means an existing matching PendingIntent
                            // for the same activity is handed back as it is, without taking new
                            // extras.
                            PendingIntent pendingIntent = PendingIntent
                                    .getActivity(context, 0, intent1, 0);
                            myNotify.contentIntent = pendingIntent;
                            manager.notify(10123, myNotify);

                        } else if ("lanmao_product".equals(messageEntity
                                .getType())) {
                            ProductBean productBean = new ProductBean();
                            // parseLong accepts only a decimal id. "12345" gives 12345, while an
                            // empty or non-numeric id throws, and the catch then drops the
                            // notification.
                            productBean.setId(Long.parseLong(messageEntity
                                    .getId()));
                            String url = "http://m.shop.example/LCat/Product-"
                                    + productBean.getId() + "?appname=lanmao";
                            productBean.setName(messageEntity.getName());
                            String Store = messageEntity.getStock();
                            // An empty stock string is stored as "0"; any other value passes
                            // through unchanged.
                            if (messageEntity.getStock().equals("")) {
                                Store = "0";
                            }
                            productBean.setStore(Store);
                            productBean.setImg(messageEntity.getImgurl());
                            productBean.setUrl(url);
                            // Unlike the web branches, this one puts the product data into the
                            // intent that BaseUtil.getProductDetailIntent builds for WebActivity2.
                            Intent intent1 = BaseUtil.getProductDetailIntent(
                                    context, productBean,
                                    com.zenralix.lazycat.WebActivity2.class);
                            // FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take
                            // this intent's extras, so a tap opens the newest product rather than
                            // one from an earlier push.
                            PendingIntent pendingIntent = PendingIntent
                                    .getActivity(context, 0, intent1,
                                            PendingIntent.FLAG_UPDATE_CURRENT);
                            myNotify.contentIntent = pendingIntent;
                            manager.notify(100, myNotify);
                            /**
                             * 链接类型
                             *
                             */
                        } else if ("lanmao_url".equals(messageEntity.getType())) {
                            Intent intent1 = new Intent(context,
                                    PushWebActivity.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent1.putExtra("nopara", 1);
                            // The address comes straight from the message, and the title reuses
                            // the message content.
                            PublicPreferencesUtils.putString(mContext, "url",
                                    messageEntity.getUrl());
                            PublicPreferencesUtils.putString(mContext, "naem",
                                    messageEntity.getContent());
                            PendingIntent pendingIntent = PendingIntent
                                    .getActivity(context, 0, intent1, 0);
                            myNotify.contentIntent = pendingIntent;
                            manager.notify(10123, myNotify);
                            /**
                             * 后台通知
                             */
                        } else if ("openapp".equals(messageEntity.getType())) {
                            // Only this branch and openkd open MainActivity. Here neither a
                            // new-task flag nor extras are added.
                            Intent intent1 = new Intent(context, MainActivity.class);
                            PendingIntent pendingIntent = PendingIntent
                                    .getActivity(context, 0, intent1, 0);
                            myNotify.contentIntent = pendingIntent;
                            manager.notify(10128, myNotify);
                        } else if ("OrderSendingToBuyer".equals(messageEntity.getType())) {
                            // The base address is passed through HttpConstant.getUrl with
                            // mContext, and the result is stored without further change.
                            String url = HttpConstant.getUrl("http://m.shop.example/AppAutoLogin?s=2&plat=android" +
                                            "&action=GOrderList&appname=lanmao&username=",
                                    mContext);
                            Intent intent1 = new Intent(context,
                                    PushWebActivity.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("isShare", 0);
                            PublicPreferencesUtils.putString(mContext, "url", url);
                            PublicPreferencesUtils.putString(mContext, "naem",
                                    "待收货");
                            PendingIntent pendingIntent = PendingIntent
                                    .getActivity(context, 0, intent1, 0);
                            myNotify.contentIntent = pendingIntent;
                            manager.notify(1012376, myNotify);
                        } else if ("CancelOrderToBuyer".equals(messageEntity.getType())) {
                            // The three refund-list branches share this base address and differ
                            // only in the s value appended when storing: empty here, 3 for
                            // AgreeReturnProductToBuyer and 2 for DisagreeReturnProductToBuyer.
                            String url = HttpConstant.getUrl("http://m.shop.example/AppAutoLogin?action=RefundOrderList" +
                                            "&plat=android&appname=lanmao&username=",
                                    mContext);
                            Intent intent1 = new Intent(context,
                                    PushWebActivity.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("isShare", 0);
                            PublicPreferencesUtils.putString(mContext, "url", url + "&s=");
                            PublicPreferencesUtils.putString(mContext, "naem",
                                    "订单状态");
                            PendingIntent pendingIntent = PendingIntent
                                    .getActivity(context, 0, intent1, 0);
                            myNotify.contentIntent = pendingIntent;
                            manager.notify(1012356, myNotify);
                        } else if ("AgreeReturnProductToBuyer".equals(messageEntity.getType())) {
                            String url = HttpConstant.getUrl("http://m.shop.example/AppAutoLogin?action=RefundOrderList" +
                                            "&plat=android&appname=lanmao&username=",
                                    mContext);
                            Intent intent1 = new Intent(context,
                                    PushWebActivity.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("isShare", 0);
                            PublicPreferencesUtils.putString(mContext, "url", url + "&s=3");
                            PublicPreferencesUtils.putString(mContext, "naem",
                                    "订单状态");
                            PendingIntent pendingIntent = PendingIntent
                                    .getActivity(context, 0, intent1, 0);
                            myNotify.contentIntent = pendingIntent;
                            manager.notify(1012356, myNotify);
                        } else if ("DisagreeReturnProductToBuyer".equals(messageEntity.getType())) {
                            String url = HttpConstant.getUrl("http://m.shop.example/AppAutoLogin?action=RefundOrderList" +
                                            "&plat=android&appname=lanmao&username=",
                                    mContext);
                            Intent intent1 = new Intent(context,
                                    PushWebActivity.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("isShare", 0);
                            PublicPreferencesUtils.putString(mContext, "url", url + "&s=2");
                            PublicPreferencesUtils.putString(mContext, "naem",
                                    "订单状态");
                            PendingIntent pendingIntent = PendingIntent
                                    .getActivity(context, 0, intent1, 0);
                            myNotify.contentIntent = pendingIntent;
                            manager.notify(101236, myNotify);
                        } else if ("ExpressToBuyer".equals(messageEntity.getType())) {
                            Intent intent1 = new Intent(context,
                                    PushWebActivity.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("isShare", 0);
                            // buildShopUrl composes the address from the message's url field and
                            // the saved shop user name.
                            PublicPreferencesUtils.putString(mContext, "url", buildShopUrl(messageEntity));
                            PublicPreferencesUtils.putString(mContext, "naem",
                                    "快递");
                            PendingIntent pendingIntent = PendingIntent
                                    .getActivity(context, 0, intent1, 0);
                            // This broadcast goes out as soon as the push arrives, not when the
                            // notification is tapped.
                            mContext.sendBroadcast(new Intent("main_active").putExtra("FLAG", "moveService"));
                            myNotify.contentIntent = pendingIntent;
                            manager.notify(10123142, myNotify);
                        } else if ("OpenMyCoupon".equals(messageEntity.getType())) {
                            Intent intent1 = new Intent(context,
                                    CouponsActivity.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            PendingIntent pendingIntent = PendingIntent
                                    .getActivity(context, 0, intent1, 0);
                            myNotify.contentIntent = pendingIntent;
                            manager.notify(1012356, myNotify);
                        } else if ("vpin_product".equals(messageEntity
                                .getType())) {
                            Intent intent1 = new Intent(mContext, ProductWebActivity.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The product id travels through preferences under "ID" instead of in
                            // the intent.
                            PublicPreferencesUtils.putString(mContext, "ID",
                                    messageEntity.getId());
                            PendingIntent pendingIntent = PendingIntent
                                    .getActivity(mContext, 0, intent1, 0);
                            myNotify.contentIntent = pendingIntent;
                            manager.notify(1012356, myNotify);
                        } else if ("openkd".equals(messageEntity.getType())) {
                            Intent intent2 = new Intent(context, MainActivity.class);
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.sendBroadcast(new Intent("main_active").putExtra("FLAG", "moveService"));//指挥MainActivity跳哪的
                            // Both broadcasts are sent on arrival; the tap itself only opens
                            // MainActivity.
                            mContext.sendBroadcast(new Intent("serviceType"));
                            PendingIntent pendingIntent = PendingIntent
                                    .getActivity(context, 0, intent2, 0);
                            myNotify.contentIntent = pendingIntent;
                            manager.notify(1012356, myNotify);
                        } else if ("LcatOrderDelaySendGoodsToBuyer".equals(messageEntity.getType())) {
                            Intent intent5 = new Intent(context,
                                    PushWebActivity.class);
                            intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // This fixed address is stored as it is, without going through
                            // HttpConstant.getUrl as the other order branches do.
                            String url = "http://m.shop.example/AppAutoLogin?s=1&plat=android&action=GOrderList";
                            PublicPreferencesUtils.putString(mContext, "url", url);
                            PublicPreferencesUtils.putString(mContext, "naem",
                                    "延迟发货");
                            PendingIntent pendingIntent = PendingIntent
                                    .getActivity(context, 0, intent5, 0);
                            myNotify.contentIntent = pendingIntent;
                            manager.notify(1012356, myNotify);
                        }

                    }
                    break;

                case 10002:
                    // 获取ClientID(CID)
                    String cid = bundle.getString("clientid");
                    Log.e(TAG, "clientid=================" + cid);
                    // Each 10002 broadcast writes the id it carries under "CID". If the "clientid"
                    // extra is missing, the null it reads as is passed on unchanged.
                    PublicPreferencesUtils.putString(mContext, "CID", cid);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Errors are only printed, and the receiver returns normally.
            e.printStackTrace();
        }
    }

    /**
     * Appends the message's url field, followed by a fixed query ending in LoginUser=, to the site
     * root and lets HttpConstant.getUrl process that string. It then adds &shopUsername= plus the
     * "shopuser" value from SharedPreferencesUtil, or nothing when that value is unset (default
     * ""). For example, if getUrl returns "X" and the stored user is "s1", the result is
     * "X&shopUsername=s1". It must run after onReceive has set mContext.
     */
    private String buildShopUrl(GTMessageEntity messageEntity) {
        StringBuilder builder = new StringBuilder();
        builder.append("http://m.shop.example/").append(messageEntity.getUrl()).append("?plat=android&appname=lanmao&LoginUser=");
        String url = HttpConstant.getUrl(builder.toString(), mContext);
        StringBuilder shopUrl = new StringBuilder();
        shopUrl.append(url).append("&shopUsername=").append(SharedPreferencesUtil.getData(mContext, "shopuser", ""));
        return shopUrl.toString();
    }

}
