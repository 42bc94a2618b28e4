/*
 * Stores login and shop state. getLoginSP fills the static user fields on BaseApplication and
 * writes the login into both preference stores. saveShopInfo copies a shop's fields into them.
 * Values from the latest call replace earlier ones under the same keys.
 */
package com.zenralix.lazycat.util;

import android.content.Context;

import com.zenralix.lazycat.BaseApplication;
import com.zenralix.lazycat.bean.ProprieterBean;
import com.zenralix.lazycat.entity.LoginEntity;

public class SPDataTools {
    public static void getLoginSP(LoginEntity loginEntity, Context context) {
        // loginEntity.getD() must not be null. The static fields are set first, so in-memory state
        // is current before the stores are written.
        BaseApplication.userBean = loginEntity.getD();
        BaseApplication.isLogin = true;
        SharedPreferencesUtil.saveData(context, "username", loginEntity.getD().getUsername());
        SharedPreferencesUtil.saveData(context, "privatekey", loginEntity.getD().getPrivatekey());
        // The username is kept twice: as username beside the private key, and as phone in the
        // public preferences.
        PublicPreferencesUtils.putString(context, "phone", loginEntity.getD().getUsername());
        PublicPreferencesUtils.putBoolean(context, "isLogin", true);
    }

    ;


    /**
     * 保存店铺信息
     */
    public static void saveShopInfo(Context context, ProprieterBean proprieterBean) {
        SharedPreferencesUtil.saveData(context, "shopuser", proprieterBean.getShopuser());
        SharedPreferencesUtil.saveData(context, "name", proprieterBean.getName());
        SharedPreferencesUtil.saveData(context, "img", proprieterBean.getImg());
        // x is saved as lat and y as lng.
        SharedPreferencesUtil.saveData(context, "lat", proprieterBean.getX());
        SharedPreferencesUtil.saveData(context, "lng", proprieterBean.getY());
        SharedPreferencesUtil.saveData(context, "cityname", proprieterBean.getCity());
        SharedPreferencesUtil.saveData(context, "cityid", proprieterBean.getCityid() + "");
        SharedPreferencesUtil.saveData(context, "provincename", proprieterBean.getProvincename());
        SharedPreferencesUtil.saveData(context, "provinceid", proprieterBean.getProvinceid());
        SharedPreferencesUtil.saveData(context, "provinceid", proprieterBean.getProvinceid());
        SharedPreferencesUtil.saveData(context, "opentime", proprieterBean.getOpentime());
        SharedPreferencesUtil.saveData(context, "freedistance", proprieterBean.getFreedistance());
        // The minimum order amount is stored as text through String.valueOf, just as cityid is
        // turned into text with +"" above.
        PublicPreferencesUtils.putString(context,"minsentamount",String.valueOf(proprieterBean.getMinsentamount()));//起送金额
        PublicPreferencesUtils.putString(context,"shopnote",proprieterBean.getShopnote());//商家公告
        PublicPreferencesUtils.putString(context,"serveramount",proprieterBean.getServeramount());
        PublicPreferencesUtils.putString(context,"deliverytime",proprieterBean.getDeliverytime());

        PublicPreferencesUtils.putString(context,"shopuser",proprieterBean.getShopuser());

        // isFirst only ever moves from false to true here. The cast needs the stored value to be a
        // Boolean.
        Boolean isFrist = (Boolean) SharedPreferencesUtil.getData(context, "isFirst", false);
        if (!isFrist) {
            SharedPreferencesUtil.saveData(context, "isFirst", true);
        }
    }
}
