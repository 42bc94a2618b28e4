/*
 * Shows the user's coupons in three swipeable pages. Each page is a CouponsFragment created with a
 * status string "0", "1" or "2". The tabs and the ViewPager stay in step in both directions: a tab
 * click moves the pager, and a swipe calls changeTab. Both paths end in refreshPos, which
 * highlights one tab and its underline. initView must run before business, because business and
 * setData use the views it looks up.
 */
package com.zenralix.lazycat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralix.lazycat.adapter.CouponsAdatperextends;
import com.zenralix.lazycat.fragment.CouponsFragment;
import com.zenralix.lazycat.http.HttpConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 *
 */
public class CouponsActivity extends BaseActivity implements View.OnClickListener {


    private TextView tv_yshy;
    private TextView tv_wshy;
    private TextView tv_ygq;
    private ViewPager viewpager;
    private CouponsFragment YshyFragment;
    private CouponsFragment WshyFragment;
    private CouponsFragment YgqFragment;
    private List<Fragment> data;
    private View v1;
    private View v2;
    private View v3;
    private TextView tv_title;
    private TextView tv_beizhu;
    private ImageView iv_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
        initView();
        business();
    }

    /**
     * Builds the three fragments, wires them into the pager, and maps each page change onto the
     * matching tab.
     */
    private void business() {
        // Marks the first ("unused") tab as selected at start-up, matching the pager's default
        // page 0.
        tv_wshy.setSelected(true);
        data = setData();
        CouponsAdatperextends mAdapter = new CouponsAdatperextends(
                getSupportFragmentManager(), data);
        viewpager.setAdapter(mAdapter);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Fires on swipes and on setCurrentItem changes, so the tab highlight follows the
                // visible page.
                changeTab(arg0);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    /**
     * Maps page index to tab: 0 is unused, 1 is used, 2 is expired. Any other index leaves the
     * highlight unchanged.
     */
    protected void changeTab(int pos) {
        switch (pos) {
            case 0:
                refreshPos(tv_wshy, v1);
                break;
            case 1:
                refreshPos(tv_yshy, v2);
                break;
            case 2:
                refreshPos(tv_ygq, v3);
                break;

            default:
                break;
        }

    }

    /**
     * First resets all three underlines to white and all labels to the normal text color, then
     * colors only the given pair. At most one tab is therefore highlighted at a time.
     */
    protected void refreshPos(TextView view, View view2) {
        v1.setBackgroundColor(getResources().getColor(R.color.white));
        tv_wshy.setTextColor(getResources().getColor(R.color.cate_label_text));

        v2.setBackgroundColor(getResources().getColor(R.color.white));
        tv_yshy.setTextColor(getResources().getColor(R.color.cate_label_text));

        v3.setBackgroundColor(getResources().getColor(R.color.white));
        tv_ygq.setTextColor(getResources().getColor(R.color.cate_label_text));


        view2.setBackgroundColor(getResources().getColor(R.color.yellow_textview));
        view.setTextColor(getResources().getColor(R.color.yellow_textview));
    }

    private void initView() {
        tv_yshy = (TextView) findViewById(R.id.tv_yshy);
        tv_wshy = (TextView) findViewById(R.id.tv_wshy);
        tv_ygq = (TextView) findViewById(R.id.tv_ygq);
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_beizhu = (TextView) findViewById(R.id.tv_beizhu);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        v3 = findViewById(R.id.v3);
        tv_ygq.setOnClickListener(this);
        tv_wshy.setOnClickListener(this);
        tv_yshy.setOnClickListener(this);
        viewpager.setOnClickListener(this);

        iv_left.setOnClickListener(this);
        tv_beizhu.setOnClickListener(this);

        // Sets the header title to "My coupons" and shows the right-hand link that opens the
        // coupon instructions.
        tv_title.setText("我的优惠券");
        tv_beizhu.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left://返回
                finish();
                break;
            case R.id.tv_wshy://未使用优惠券
                // When the page actually changes, setCurrentItem also triggers onPageSelected, so
                // the highlight gets applied twice with the same result.
                viewpager.setCurrentItem(0);
                refreshPos(tv_wshy, v1);
                break;
            case R.id.tv_yshy://已使用优惠券
                viewpager.setCurrentItem(1);
                refreshPos(tv_yshy, v2);
                break;
            case R.id.tv_ygq://已过期优惠券
                viewpager.setCurrentItem(2);
                refreshPos(tv_ygq, v3);
                break;
            case R.id.tv_beizhu:
                //进入优惠券说明页面
                String coupons = HttpConstant
                        .getUrl("http://m.mall.example/AppAutoLogin?action=CouponInstructions&appname=lanmao&username=",
                                this);
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("name", "优惠券使用说明");
                intent.putExtra("isShare", 0);
                intent.putExtra("url", coupons);
                startActivity(intent);
                break;
        }
    }

    /**
     * The order of additions fixes the page indices that changeTab and onClick rely on: unused,
     * then used, then expired.
     */
    private List<Fragment> setData() {
        List<Fragment> list = new ArrayList<Fragment>();
        // The string passed here is the status each fragment presumably queries with. "0" goes to
        // the first page.
        WshyFragment = new CouponsFragment("0");
        Bundle bundle = new Bundle();
        WshyFragment.setArguments(bundle);
        YshyFragment = new CouponsFragment("1");
        YshyFragment.setArguments(bundle);
        YgqFragment = new CouponsFragment("2");
        YgqFragment.setArguments(bundle);
        list.add(WshyFragment);
        list.add(YshyFragment);
        list.add(YgqFragment);
        // With three pages, a limit of 2 keeps every page alive whichever one is shown, so
        // switching tabs does not rebuild fragments.
        viewpager.setOffscreenPageLimit(2);
        return list;
    }

}
