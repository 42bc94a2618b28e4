/*
 * Lets the user pick one property (specification) of a product and a quantity, then asks the main
 * screen to update the cart. onCreate reads a serialized ProductDataSHITIBean and three extras
 * from the launching Intent, and initView shows the product's prices, stock and image. Choosing a
 * property, by a grid tap or automatically when there is only one, stores its ids and a sale mode
 * in fields and clears tag. The confirm button only calls request() after that, and request()
 * packs the fields into a RequestUpeateCardBean broadcast on action "main_active". A receiver
 * registered in initView closes the screen when "MALL_DETAIL_WEB" arrives.
 */
package com.zenralix.lazycat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenralix.lazycat.BaseActivity;
import com.zenralix.lazycat.BaseApplication;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.adapter.TheSelectorAdapter;
import com.zenralix.lazycat.bean.ProductDataSHITIBean;
import com.zenralix.lazycat.bean.ProductList;
import com.zenralix.lazycat.bean.RequestUpeateCardBean;
import com.zenralix.lazycat.util.ImageLoaderUtil;
import com.zenralix.lazycat.util.PublicPreferencesUtils;

import org.simple.eventbus.EventBus;

public class SpecificationsActivity extends BaseActivity implements View.OnClickListener{
    private View mMenuView;
    private GridView gv_data;
    private TextView tv_jiage;
    private TextView tv_jianjia;
    private TextView tv_he;
    private TextView tv_kc;
    private ImageView im_ttuu;
    private ImageView im_qx;

    private ImageView im_jian;
    private ImageView im_jia;
    public Button bt_anniu01;

    private LinearLayout ll_jian;
    private LinearLayout ll_jia;

    /**
     * Purchase quantity, kept within 1..99 by the minus and plus handlers and sent as the cart
     * bean's buycount.
     */
    private int sun = 1;
    /**
     * True until a property has been selected; while true the confirm button only shows a toast.
     */
    public boolean tag = true;
    private String buycount = "1";
    private String type = "1";
    /**
     * Starts as "0" and is replaced when a property is selected: "1" when isTime, otherwise the
     * product's mall sale modes.
     */
    private String salemode = "0";
    private String promotionalprofileid = "";
    private TheSelectorAdapter theSelectorAdapter;
    /**
     * The "ID" extra. "1" makes request() send isTag false, any other value sends true, and "2"
     * also changes how the receiver closes the screen; it must be non-null before confirm or a
     * receiver call, since equals is called on it.
     */
    private String id;
    private Boolean TAG = false;


    private String perpertyid;
    private String productid;
    private ProductDataSHITIBean articleModel;
    private ProductList data;
    private String promotionalProfileID;
    private boolean isTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().add(this);
        setContentView(R.layout.layout_takingpictures);
        Intent intent = getIntent();
        // The Intent must carry articleModel, because initView reads data unconditionally.
        articleModel = (ProductDataSHITIBean) intent.getSerializableExtra("articleModel");
        id = intent.getStringExtra("ID");
        promotionalProfileID = intent.getStringExtra("promotionalProfileID");
        isTime = intent.getBooleanExtra("isTime", false);

        data = articleModel.getProductList();

        initView();

    }

    private void initView() {
        tv_jiage = (TextView) findViewById(R.id.tv_jiage);
        tv_jianjia = (TextView) findViewById(R.id.tv_jianjia);
        tv_he = (TextView) findViewById(R.id.tv_he);
        tv_kc = (TextView) findViewById(R.id.tv_kc);
        im_ttuu = (ImageView) findViewById(R.id.im_ttuu);
        im_qx = (ImageView) findViewById(R.id.im_qx);
        gv_data = (GridView) findViewById(R.id.gv_data);
        bt_anniu01 = (Button) findViewById(R.id.bt_anniu01);
        im_jian = (ImageView) findViewById(R.id.im_jian);
        im_jia = (ImageView) findViewById(R.id.im_jia);

        ll_jian = (LinearLayout) findViewById(R.id.ll_jian);
        ll_jia = (LinearLayout) findViewById(R.id.ll_jia);

        ll_jian.setOnClickListener(this);
        ll_jia.setOnClickListener(this);
        im_qx.setOnClickListener(this);
        bt_anniu01.setOnClickListener(this);

        // Until a property is chosen the product-level prices, stock and image are shown, with a
        // quantity of 1.
        tv_he.setText(sun + "");
        tv_jiage.setText(" ¥" + data.getSaleprice());
        tv_jianjia.setText(" ¥" + data.getMarketprice());
        tv_kc.setText(" 库存 " + data.getTotalstock() + " 件");
        ImageLoaderUtil.display(data.getImg(), im_ttuu);
        theSelectorAdapter = new TheSelectorAdapter(data.getProperties(), SpecificationsActivity.this);
        gv_data.setAdapter(theSelectorAdapter);
        // A product with a single specification is selected up front so the user can confirm at
        // once.
        if (data.getProperties().size() == 1) {
            theSelectorAdapter.setPositions(0);
            ProductList.Properties dataTow = data.getProperties().get(0);
            tv_jiage.setText(" ¥" + dataTow.getSaleprice());
            tv_jianjia.setText(" ¥" + dataTow.getMarketprice());
            ImageLoaderUtil.display(dataTow.getImg(), im_ttuu);
            theSelectorAdapter.setPositions(0);
            theSelectorAdapter.notifyDataSetChanged();
            perpertyid = dataTow.getProductpropertyid();
            productid = data.getId() + "";
            // The same rule as the grid handler: with isTime the sale mode is "1" and the
            // promotional profile comes from the Intent; otherwise the property's own id is used
            // as the promotional profile id.
            if (isTime) {
                salemode = "1";
                promotionalprofileid = promotionalProfileID;
            } else {
                salemode = data.getMallsalemodes();
                promotionalprofileid = dataTow.getProductpropertyid();
            }
            tag = false;//选择规格
        }
        gv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes getProperties() directly, because the adapter was built on
                // that same list.
                ProductList.Properties dataTow = data.getProperties().get(position);
                tv_jiage.setText(" ¥" + dataTow.getSaleprice());
                tv_jianjia.setText(" ¥" + dataTow.getMarketprice());
                ImageLoaderUtil.display(dataTow.getImg(), im_ttuu);
                theSelectorAdapter.setPositions(position);
                theSelectorAdapter.notifyDataSetChanged();
                perpertyid = dataTow.getProductpropertyid();
                productid = data.getId() + "";
                salemode = data.getMallsalemodes();
                if (isTime) {
                    salemode = "1";
                    promotionalprofileid = promotionalProfileID;
                } else {
                    salemode = data.getMallsalemodes();
                    promotionalprofileid = dataTow.getProductpropertyid();
                }
                tag = false;
            }
        });

        // Sets the minus and plus icons for the starting quantity of 1.
        ImBeiJin();
        // Registers the receiver only after the views exist, because onReceive calls finish, which
        // needs the activity set up.
        regBroadCast();

    }

    /**
     * Called right after finish() so the slide-out animation replaces the default transition.
     */
    private void slidingInButtom() {
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_qx: // 取消(关闭)
                finish();
                slidingInButtom();
                break;
            case R.id.ll_jian:
                // Minus does nothing at 1, so the quantity never drops below one.
                if (sun > 1) {
                    sun--;
                    ImBeiJin();
                    tv_he.setText(sun + "");
                }
                break;
            case R.id.ll_jia:
                // Plus is capped at 99, but the icons and text are refreshed even when the cap
                // stops the increment.
                if (sun < 99) {
                    sun++;
                }
                ImBeiJin();
                tv_he.setText(sun + "");
                break;
            case R.id.bt_anniu01:
                if (tag) {
                    showToast("必须选择一个规格");
                } else {
                    // Both branches call request(); only the isTag flag differs with the "ID"
                    // extra.
                    if (id.equals("1")) {
                        TAG = false;
                        request();
                    } else {
                        TAG = true;
                        request();
                    }
                }
                break;
        }
    }

    /**
     * Swaps each button to its alternate drawable at its bound. For example sun = 1 gives jian1
     * and jia, sun = 99 gives jian and jia1, and sun = 5 gives jian and jia.
     */
    public void ImBeiJin() {
        if (sun == 1) {
            im_jian.setBackgroundResource(R.drawable.jian1);
        } else
            im_jian.setBackgroundResource(R.drawable.jian);
        if (sun == 99) {
            im_jia.setBackgroundResource(R.drawable.jia1);
        } else
            im_jia.setBackgroundResource(R.drawable.jia);
    }

    /**
     * Saves the product's shop user to preferences, then builds the cart bean from the fields set
     * by the last property selection. buycount is sun as text, so 3 becomes "3", and the bean is
     * broadcast with FLAG "update_cart".
     */
    public void request() {
        PublicPreferencesUtils.putString(this, "mallShopuser", data.getShopuser());
        String producttype = data.getProducttype();
        RequestUpeateCardBean request = new RequestUpeateCardBean();
        request.perpertyid = perpertyid;//商品规格id
        request.productid = productid;//商品id
        request.producttype = producttype;//商品类型
        request.promotionalprofileid = promotionalprofileid;
        request.salemode = salemode;//销售模式(0：普通1：限时抢购);
        request.type = "1";
        //是否是从mall中进入的购物车
        request.isFromMall = true;
        request.isTag = TAG;
        request.buycount = sun + "";//购买的数量
        sendBroadcast(new Intent("main_active").putExtra("FLAG", "update_cart")
                .putExtra("UPDATE_CART_PRO_BEAN", request)
                .putExtra("type", "1"));
    }

    private BroadcastReceiver mbroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("MALL_DETAIL_WEB".equals(action)) {
                intent.getBooleanExtra("finish_detail", false);
                // With "ID" equal to "2", two EventBus events are posted before closing, without
                // the slide animation; otherwise the screen slides out.
                if (id.equals("2")) {
                    EventBus.getDefault().post("", "跳到购物车");
                    EventBus.getDefault().post("", "tonzhishijian");
                    finish();
                } else {
                    finish();
                    slidingInButtom();
                }
            }
        }
    };

    private void regBroadCast() {
        IntentFilter filter = new IntentFilter();
        // A priority of 1000 puts this receiver early in the order of ordered broadcasts for this
        // action.
        filter.setPriority(1000);
        filter.addAction("MALL_DETAIL_WEB");
        registerReceiver(mbroadcastReceiver, filter);
    }
}
