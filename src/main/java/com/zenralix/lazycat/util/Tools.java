/*
 * Groups UI and system helpers: a two-button dialog sized to the screen, a loading dialog with a
 * frame animation, a day count between two dates, a network check and a version label. Each helper
 * is static and keeps no state between calls.
 */
package com.zenralix.lazycat.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenralix.lazycat.R;
import com.zenralix.lazycat.ui.TwoButtonDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Tools {

    /**
     * 两按钮对话框
     */
    public static Dialog commonDialogTwoBtn(Context context, String title, String content, String textYes,
                                            String textNo, DialogInterface.OnClickListener btnClickListener) {
        // When content is null, nothing is shown and null is returned, so callers must check
        // before using the dialog.
        TwoButtonDialog dialog = null;
        // 对话框
        if (content != null) {
            TwoButtonDialog.Builder alert = new TwoButtonDialog.Builder(context);
            alert.setTitle(title);
            alert.setMessage(content);
            // Both buttons share one listener, which has to tell them apart itself.
            alert.setPositiveButton(textYes, btnClickListener);
            alert.setNegativeButton(textNo, btnClickListener);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.two_button_dialog, null);
            dialog = alert.create(view);

            dialog.show();
            // The width becomes the screen width in pixels less the pixel value of 50 dp, so the
            // dialog never fills the full width.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

            // 一定要在show的后面
            params.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context,50.0F);
            dialog.getWindow().setAttributes(params);
        }
        return dialog;
    }

    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        // A BadTokenException, raised when the window's owner is gone, is swallowed. The dialog is
        // still set up and returned, but unshown.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        // 设置是否点击返回键取消对话框
        dialog.setCancelable(true);
        // The content is replaced after show. R.anim.animation_loading must be an animation list,
        // or the cast below throws ClassCastException.
        dialog.setContentView(R.layout.layout_png);
        ImageView img = (ImageView) dialog.findViewById(R.id.img);
        img.setBackgroundResource(R.anim.animation_loading);
        AnimationDrawable draw = (AnimationDrawable) img.getBackground();
        draw.start();

        return dialog;
    }

    /**
     * Counts whole days from startdate to enddate, both in yyyy-MM-dd form. The count truncates
     * toward zero, is negative when enddate is earlier, and is 0 after a parse failure. Example: a
     * start three days before the end gives 3.
     */
    public static long getQuot(String startdate, String enddate) {
        long quot = 0;
        long m_intervalday = 0;
        SimpleDateFormat m_simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = m_simpledateformat.parse(startdate);
            Date date2 = m_simpledateformat.parse(enddate);
            quot = date2.getTime() - date1.getTime();
            m_intervalday = quot / 1000 / 60 / 60 / 24;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return m_intervalday;
    }

    // 判断网络连接
    public static boolean isNetworkConnected(Context context) {
        boolean flag = false;
        // Returns false for a null context, a missing service, no active network, an unavailable
        // network, or any thrown exception.
        if (context != null) {
            try {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                        .getApplicationContext().getSystemService(
                                Context.CONNECTIVITY_SERVICE);
                if (mConnectivityManager != null) {
                    NetworkInfo mNetworkInfo = mConnectivityManager
                            .getActiveNetworkInfo();
                    if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                }
            } catch (Exception e) {
                flag = false;
            }
        }
        return flag;
    }

    // 获取该app版本号
    public static String getAppVersion(Context context) {
        // The result is "android" followed by versionName. If the package lookup fails, only
        // "android" is returned.
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        String version = "android";
        try {
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            version = "android"+info.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return version;
    }

}
