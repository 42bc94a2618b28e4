/*
 * Builds three kinds of dialog. One is a two-button prompt that reports the choice through a
 * Handler message; another loads a picture by URL into an image dialog. The third is a cart prompt
 * built through Tools that posts an EventBus event.
 */
package com.zenralix.lazycat.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.lazycat.R;
import com.zenralix.lazycat.MainActivity;
import com.zenralix.lazycat.http.HttpConstant;

import org.simple.eventbus.EventBus;

public class DialogUtil {
    /**
     * Dialog 仅仅有2个按钮
     * 取消按钮发送 handler.sendEmptyMessage(-8)，确定按钮发送 handler.sendEmptyMessage(-7)
     *
     */
    public static void showDilogBytwoBtn(final Context context, final Handler handler, String content, String cancel, String sure, boolean isCanceledOnTouchOutside){
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        // When true, a tap outside closes the dialog without any Handler message, as does back;
        // only the two buttons send one.
        dlg.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        // show() must come before setContentView so the window exists; the custom layout then
        // replaces the alert's default content.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_two);
        TextView tv_msg = (TextView) window.findViewById(R.id.tv_msg);
        // An empty message hides the text view; empty button labels keep the layout's own text.
        if(StringUtil.isEmpty(content)){
            tv_msg.setVisibility(View.GONE);
        }else {
            tv_msg.setText(content);
        }
        TextView btn_cancel = (TextView) window.findViewById(R.id.btn_cancel);
        if(!StringUtil.isEmpty(cancel)){
            btn_cancel.setText(cancel);
        }
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button sends its code before closing, so the handler gets exactly one
                // message per button press.
                handler.sendEmptyMessage(HttpConstant.DILOG_CANCEL);
                dlg.cancel();
            }
        });
        TextView btn_sure = (TextView) window.findViewById(R.id.btn_sure);
        if(!StringUtil.isEmpty(sure)){
            btn_sure.setText(sure);
        }
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(HttpConstant.DILOG_SURE);
                dlg.cancel();
            }
        });
    }

    /**
     * 显示图片对话框
     *
     * @param context
     * @param imgUrl
     */
    public static void showBarcode(Context context, String imgUrl){
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.setCanceledOnTouchOutside(true);
        // There are no buttons, so the dialog closes only by touching outside or by back.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.activity_my_scan);
        ImageView ic_scan_img = (ImageView) window.findViewById(R.id.ic_scan_img);
        ImageLoaderUtil.display(imgUrl, ic_scan_img);
    }

    /**
     * <P>简写dialog>
     * @param context
     * @param content
     */
    public static void showProDialog(final Context context, String content){
        // Only the negative button goes to the cart tab; the positive one just dismisses, and
        // any other button does nothing.
        Tools.commonDialogTwoBtn(context, "", content, "确定", "查看购物车", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        // The tag is the same text as Constant.IS_UPDATA_GOUWUCHE, so listeners
                        // registered on that constant receive it.
                        EventBus.getDefault().post("", "跳到购物车");
                        // Any context other than MainActivity must be an Activity, or the cast
                        // throws ClassCastException.
                        if (!(context instanceof MainActivity)) ((Activity) context).finish();
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        break;
                }
            }
        });
    }
}
