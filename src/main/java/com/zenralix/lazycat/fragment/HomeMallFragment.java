/*
 * Shows the mall home screen: a tab pager fed by a server tag list, plus a classification dropdown
 * opened from a header button. onCreateView fires the tag request through HttpResult, and the
 * reply comes back on the handler as HOMA_MALL_TAG, which builds the pager. The classification
 * rows are requested only while none are cached in lsitdata. They return as HOMA_MALL_FEILEI and
 * fill the shared adapter. The TAG flag, the header click handler and the grid item clicks
 * together keep the dropdown's open or closed state. A half-second timer hides the loading spinner
 * if no classification reply is stored in time.
 */
package com.zenralix.lazycat.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.activity.MallClassificationActivity;
import com.zenralix.lazycat.activity.ProductSearchActivity;
import com.zenralix.lazycat.adapter.MallClassificationAdapter;
import com.zenralix.lazycat.adapter.TabPageIndicatorAdapter;
import com.zenralix.lazycat.entity.HomeMallEntity;
import com.zenralix.lazycat.entity.MallClassificationEntity;
import com.zenralix.lazycat.entity.categorys;
import com.zenralix.lazycat.http.HttpConstant;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.viewpagerindicator.TabPageIndicator;
import com.zenralix.lazycat.widget.InnerGridView;
import com.zenralix.lazycat.widget.LoadingImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页商城
 */
public class HomeMallFragment extends  BaseFragment {
    /**
     * 首页分类
     */
    @ViewInject(R.id.indicator)
    private TabPageIndicator indicator;
    @ViewInject(R.id.pager)
    private ViewPager pager;
    private Context  activity;
    private HomeMallEntity homeMallEntity;
    @ViewInject(R.id.tv_button)
    private RelativeLayout tv_button;
    @ViewInject(R.id.gv_mall_feilei)
    private InnerGridView gv_mall_feilei;
    @ViewInject(R.id.view)
    private View view;
    @ViewInject(R.id.ll_feilei)
    private LinearLayout ll_feilei;
    @ViewInject(R.id.ll_layou)
    private LinearLayout ll_layou;
    @ViewInject(R.id.im_ico)
    private ImageView im_ico;
    /**
     * True while the dropdown is closed, so the next header press opens it; false while it is open
     * or loading.
     */
    private boolean TAG=false;
    /**
     * Shared by the adapter and the item click handler; once non-empty, header presses reuse it
     * instead of requesting again.
     */
    private List<MallClassificationEntity.MallList> lsitdata=new ArrayList<MallClassificationEntity.MallList>();
    private MallClassificationAdapter mallClassificationAdapter;
    private MallClassificationEntity mallClassificationEntity;
    @ViewInject(R.id.view_progress)
    private LinearLayout view_progress;//进度
    @ViewInject(R.id.img_county)
    private LoadingImageView imgCounty;
    @ViewInject(R.id.iv_search_right)
    private ImageView iv_search_right;

    /**
     * Receives HttpResult replies on the main thread, chosen by msg.what; returning false lets the
     * Handler's own handleMessage run too, which does nothing for a plain Handler.
     */
    private Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what){
                case HttpConstant.HOMA_MALL_TAG://首页商城标签
                    homeMallEntity= (HomeMallEntity) msg.obj;
                    // Replies that arrive after the fragment has left its activity are ignored,
                    // since initView needs getActivity.
                    if (homeMallEntity!=null && getActivity()!=null) {//离开后到达的不再处理
                        // Only an R of "T" builds the tabs; any other value leaves the pager
                        // without an adapter.
                        if (homeMallEntity.getR().equals("T")) {
                            String adsenseid = "首页";
                            String caption = "首页";
                            // Inserting at index 0 puts a 首页 tab ahead of the server's categories,
                            // so a successful reply always yields at least one page.
                            homeMallEntity.getCategorys().add(0, new categorys(adsenseid, caption));
                            initView();//初始化首页分类
                        }
                    }

                    break;
                case HttpConstant.HOMA_MALL_FEILEI://商城分类
                    mallClassificationEntity= (MallClassificationEntity) msg.obj;

                    if (null!=mallClassificationEntity){
                        if (mallClassificationEntity.getR().equals("T")){
                            lsitdata.clear();//整表替换，重复请求不会叠加
                            lsitdata.addAll (mallClassificationEntity.getD());
                            mallClassificationAdapter.ubData(lsitdata);
                            // Marks the dropdown as open so the next header press closes it, and
                            // swaps the spinner for the grid with the open-state arrow.
                            TAG=false;
                            ll_layou.setVisibility(View.VISIBLE);
                            im_ico.setImageResource(R.drawable.arrow_dwon_s);
                            view_progress.setVisibility(View.GONE);
                        }
                    }
                    break;
            }

            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        View  view=inflater.inflate(R.layout.fragment_homemall, null);
        ViewUtils.inject(this,  view);
        activity = getActivity();
        // The tag request goes out before the adapter exists; its reply comes later through the
        // handler, once the views are injected.
        setData();
        mallClassificationAdapter=new MallClassificationAdapter(getActivity(),lsitdata);
        gv_mall_feilei.setAdapter(mallClassificationAdapter);
        gv_mall_feilei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(), MallClassificationActivity.class);
                // Both extras are strings; concatenating with "" turns a null id or name into the
                // text "null".
                intent.putExtra("id",lsitdata.get(position).getId()+"");
                intent.putExtra("name",lsitdata.get(position).getName()+"");
                // Closing the dropdown and setting TAG true means the panel is shut when the user
                // returns from the category screen.
                ll_feilei.setVisibility(View.GONE);
                im_ico.setImageResource(R.drawable.arrow_dwon);
                TAG=true;
                getActivity().startActivity(intent);
            }
        });


        return view;
    }

    /**
     * 请求首页商城标签
     */
    private void setData() {
        HttpResult httpResult=new HttpResult(getActivity(),handler,"");
        httpResult.homeMallTag();

    }

    private void initView() {
        // Uses the activity's fragment manager and replaces the pager's adapter on every
        // successful tag reply.
        FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(getActivity().getSupportFragmentManager(),homeMallEntity);
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);

    }

    @OnClick({R.id.view,R.id.tv_button,R.id.iv_search_right})
    public  void onClick(View view){
        switch (view.getId()) {
            // Tapping this backdrop view closes the dropdown.
            case R.id.view:
                ll_feilei.setVisibility(View.GONE);
                im_ico.setImageResource(R.drawable.arrow_dwon);
                TAG=true;
                break;
            case R.id.iv_search_right://首页搜索
                Intent p=new Intent(getActivity(), ProductSearchActivity.class);
                p.putExtra("searchMode","2");
                startActivity(p);
                break;
            case R.id.tv_button:
                // TAG true opens the panel and false closes it. Example: the first press finds TAG
                // false, closes the panel and sets TAG true, then setFeiLeiData reopens it with
                // the spinner while the request runs.
                if(TAG){
                    ll_feilei.setVisibility(View.VISIBLE);
                    ll_layou.setVisibility(View.VISIBLE);
                    im_ico.setImageResource(R.drawable.arrow_dwon_s);
                    TAG=false;
                }else{
                    ll_feilei.setVisibility(View.GONE);
                    im_ico.setImageResource(R.drawable.arrow_dwon);
                    TAG=true;
                }
                setFeiLeiData();
                break;
        }
    }

    //获取首页分类
    private void setFeiLeiData() {
        // A non-empty cache only rebinds the adapter. Only while nothing is stored does the
        // request path run, which forces the panel open with the spinner showing.
        if(lsitdata.size()>0){
            mallClassificationAdapter.ubData(lsitdata);
        }else{
            HttpResult httpResult=new HttpResult(getActivity(),handler,"");
            httpResult.homeMallFeiLeiTag();
            view_progress.setVisibility(View.VISIBLE);
            imgCounty.setBackgroundResource(R.anim.animation_loading);
            ll_feilei.setVisibility(View.VISIBLE);
            ll_layou.setVisibility(View.GONE);
            startTimer();
        }
    }




    private TimerTask timerTask;
    /**
     * Counts down in 500 ms ticks; the first tick runs at once, so time reaches 0 on the tenth
     * tick, about 4.5 seconds after start.
     */
    private int time = 10;
    private final Timer timer = new Timer();

    private void startTimer() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The decrement runs on the Timer thread; the check and view change are posted to
                // the handler because views may only be touched on the main thread.
                time--;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (time<=0){
                            timerTask.cancel();
                            // The spinner is hidden only if no classification reply has been
                            // stored; a stored reply leaves visibility to the handler.
                            if (mallClassificationEntity==null) {
                                view_progress.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 500);
    }

}
