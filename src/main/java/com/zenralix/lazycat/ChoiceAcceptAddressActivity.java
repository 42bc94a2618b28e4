/*
 * Shows the user's delivery addresses so one can be picked for the cart, and keeps the list's
 * visibility in step with server replies, broadcasts and event-bus posts. onCreate starts the
 * loading animation. Every onResume then builds a fresh adapter, requests the address list and
 * re-registers the receiver. The reply arrives on `handler` as message 21 and fills the list. The
 * adapter reports a choice through `handler2`, which broadcasts it to the cart and sends a
 * follow-up request. Address-added broadcasts arrive through MyReceiver, which inserts the new
 * entry into the same adapter.
 */
package com.zenralix.lazycat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenralix.lazycat.adapter.AcceptAddressAdapter;
import com.zenralix.lazycat.bean.AcceptAddressBean;
import com.zenralix.lazycat.entity.AcceptAddressEntity;
import com.zenralix.lazycat.entity.BaseEntity;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.util.CustomToast;
import com.zenralix.lazycat.widget.LoadingImageView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ChoiceAcceptAddressActivity extends BaseActivity {

    private ListView mPullRefreshListView;
    private AcceptAddressAdapter acceptAddressAdapter;
    private AcceptAddressEntity acceptAddressEntity;
    private LinearLayout ll_tishi;
    @AbIocView(id = R.id.iv_editor)
    private ImageView iv_editor;
    /**
     * The click attribute names OnClick as the handler for this view and for the other views
     * annotated the same way.
     */
    @AbIocView(click = "OnClick", id = R.id.iv_left)
    private ImageView iv_left;
    @AbIocView(click = "OnClick", id = R.id.ll_new_add_address)
    private LinearLayout ll_new_add_address;
    @ViewInject(R.id.tv_realname)
    private TextView tv_realname;
    @AbIocView(click = "OnClick", id = R.id.tv_new_add_address_tow)
    private ImageView tv_new_add_address_tow;
    private MyReceiver mMyReceiver;
    /**
     * Stays null unless a logged-in user is present when getAcceptAddress runs.
     */
    private String username = null;
    private Intent intent = null;
    boolean hasDefault = true;
    private LoadingImageView imgAddr;
    private LinearLayout llRefresh;


    /**
     * Runs when a String event is posted under this tag; it hides the address list.
     */
    @Subscriber(tag = "20151019")
    public void tag(String tag) {
        ListView lv = (ListView) findViewById(R.id.lv_accept_address);
        lv.setVerticalScrollBarEnabled(true);
        lv.setVisibility(View.GONE);

    }

    /**
     * Uses the same tag and parameter type as tag(), so one String posted under that tag reaches
     * both methods.
     */
    @Subscriber(tag = "20151019")
    public void tagtt(String phone) {
        Log.e("phone=", "phone=" + phone);
    }

    /**
     * Makes the address list visible again, the counterpart of tag().
     */
    @Subscriber(tag = "20151020")
    public void tagt(String tag) {
        ListView lv = (ListView) findViewById(R.id.lv_accept_address);
        lv.setVerticalScrollBarEnabled(true);
        lv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_accept_address);


        // Must run before the first onResume, because getAcceptAddress reads llRefresh, which is
        // assigned here.
        callRefresh();


    }

    /**
     * Runs on every resume. It replaces the adapter, so earlier inserted rows are dropped until
     * the new list reply arrives.
     */
    public void init() {

        ll_tishi = (LinearLayout) findViewById(R.id.ll_tishi);
        tv_new_add_address_tow = (ImageView) findViewById(R.id.tv_new_add_address_tow);
        // The adapter gets `handler2`, so the messages it posts (26 and 27) are handled below.
        acceptAddressAdapter = new AcceptAddressAdapter(this, handler2, this);
        getAcceptAddress();
        registerMyReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.init();
    }


    @SuppressLint("HandlerLeak")
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 27:
                    AcceptAddressBean bean = (AcceptAddressBean) msg.obj;
                    // Tells the cart screen which address was picked by sending the whole bean as
                    // a serializable extra.
                    sendBroadcast(new Intent().setAction("cart_active_new")
                            .putExtra("FLAG", "ADDRESSINFO").putExtra("Bean",
                                    bean));
                    // The reply to this request is delivered to `handler`, not `handler2`.
                    HttpResult result = new HttpResult(ChoiceAcceptAddressActivity.this, handler, "");
                    result.getMemberCommon(bean.getDeliverAddressID() + "");
                    break;
                // Tells the cart there is no address, then swaps the list for the hint layout.
                case 26:
                    sendBroadcast(new Intent().setAction("cart_active_new")
                            .putExtra("FLAG", "NOADDRESS"));
                    View ll_tishi = findViewById(R.id.ll_tishi);
                    ll_tishi.setVisibility(View.VISIBLE);
                    View lv = findViewById(R.id.lv_accept_address);
                    lv.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 21:
                    acceptAddressEntity = (AcceptAddressEntity) msg.obj;
                    if (acceptAddressEntity != null) {
                        if (acceptAddressEntity.isSuccess()) {
                            mPullRefreshListView = (ListView) findViewById(R.id.lv_accept_address);
                            mPullRefreshListView.setVerticalScrollBarEnabled(true);
                            LinearLayout ll_tishi = (LinearLayout) findViewById(R.id.ll_tishi);

                            // Compares the string "0", not a number. Both this block and the next
                            // run when the count is "0" but the data array is still non-empty, and
                            // the list then ends up visible.
                            if (acceptAddressEntity.getTotalRecord().equals("0")) {

                                ll_tishi.setVisibility(View.VISIBLE);
                                mPullRefreshListView.setVisibility(View.GONE);

                                // Posts an empty String under the "lazyCat102" tag so other
                                // subscribers learn that the list is empty.
                                EventBus.getDefault().post("", "lazyCat102");

                            }
                            if (acceptAddressEntity.getD() != null && acceptAddressEntity.getD().length > 0) {
                                acceptAddressAdapter.setList(acceptAddressEntity.getD());
                                ll_tishi.setVisibility(View.GONE);
                                ListView lv = (ListView) findViewById(R.id.lv_accept_address);
                                lv.setVerticalScrollBarEnabled(true);
                                lv.setVisibility(View.VISIBLE);
                            }
                            // The adapter is attached on every successful reply, including an
                            // empty one.
                            mPullRefreshListView.setAdapter(acceptAddressAdapter);
                        } else {
                            CustomToast.createToast()
                                    .showFaild(ChoiceAcceptAddressActivity.this,
                                            acceptAddressEntity.getM());
                        }
                    } else {
                        CustomToast.createToast()
                                .showFaild(ChoiceAcceptAddressActivity.this,
                                        "网络不给力");
                    }
                    break;
                case 46:
                    BaseEntity bsBaseEntity = (BaseEntity) msg.obj;
                    if (bsBaseEntity != null) {
                        if (bsBaseEntity.isSuccess()) {
                            ChoiceAcceptAddressActivity.this.finish();
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Starts the frame animation behind the refresh layout. That layout stays visible until
     * getAcceptAddress finds a logged-in user.
     */
    private void callRefresh() {
        llRefresh = (LinearLayout) findViewById(R.id.ll_address_refresh);
        imgAddr = (LoadingImageView) findViewById(R.id.img_address);
        imgAddr.setBackgroundResource(R.anim.animation_loading);
        // The cast relies on R.anim.animation_loading being a frame animation, so the background
        // becomes an AnimationDrawable.
        AnimationDrawable draw = (AnimationDrawable) imgAddr.getBackground();
        draw.start() ;

    }


    public void OnClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.iv_left:
                finish();
                break;
            case R.id.ll_new_add_address:
            case R.id.tv_new_add_address_tow:
                // Both "new address" views open AddAddressActivity with id "0". The editor branch
                // sends the same id plus a "flag2" label.
                intent = new Intent(this, AddAddressActivity.class);
                intent.putExtra("id", "0");
                startActivity(intent);
                break;
            case R.id.iv_editor:
                intent = new Intent(this, AddAddressActivity.class);
                intent.putExtra("flag2", "编辑地址");
                intent.putExtra("id", "0");
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    public void getAcceptAddress() {
        HttpResult result = new HttpResult(this, handler, "加载中..", "isAddress");
        // Only a logged-in user with a non-null bean supplies the username and hides the refresh
        // layout.
        if (BaseApplication.isLogin && BaseApplication.userBean != null) {
            username = BaseApplication.userBean.getUsername();
            llRefresh.setVisibility(View.GONE);
        }
        // The request is sent even when username is still null, and its reply arrives on `handler`
        // as message 21.
        result.getAcceptProductAddress(username, "20", "1");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mMyReceiver);
    }

    public void registerMyReceiver() {
        // called on every resume, so drop the receiver from the previous one
        if (mMyReceiver != null) {
            unregisterReceiver(mMyReceiver);
        }
        mMyReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority affects only ordered broadcasts, where this receiver is placed ahead of
        // lower-priority ones.
        filter.setPriority(1000);
        filter.addAction("accept_address_active");
        registerReceiver(mMyReceiver, filter);
    }


    /**
     * Listens for "accept_address_active" broadcasts. Only the "ADD_SUCESS" flag is acted on, and
     * the spelling must match the sender's exactly.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("accept_address_active".equals(intent.getAction())) {
                String flag = intent.getStringExtra("FLAG");
                AcceptAddressBean bean = (AcceptAddressBean) intent
                        .getSerializableExtra("bean");
                if ("ADD_SUCESS".equals(flag)) {
                    // The new address is appended to the current adapter without another server
                    // request.
                    acceptAddressAdapter.InsertItem(bean);

                    ListView lv = (ListView) findViewById(R.id.lv_accept_address);
                    lv.setVerticalScrollBarEnabled(true);
                    lv.setVisibility(View.VISIBLE);
                }

            }
        }

    }
}
