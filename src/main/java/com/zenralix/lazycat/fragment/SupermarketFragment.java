/*
 * Shows one shop's catalogue in three linked lists: top-level categories on the left, a bottom
 * strip of subcategories, and products on the right. Shop details come from two preference stores,
 * and setData asks the server for the category list. Picking a category either sends a request for
 * its product data or reuses the data already cached on that category bean. Both kinds of reply go
 * through handler, which fills the left list or the other two. positionTag, productsList and
 * chaoSHiDataList are shared by the request path, the cached path and the click listeners, and
 * each path clears the lists before refilling them.
 */
package com.zenralix.lazycat.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenralix.lazycat.LocationActivity;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.activity.ChaoShiDetailsActivity;
import com.zenralix.lazycat.activity.ProductSearchActivity;
import com.zenralix.lazycat.adapter.SupermarketListAdaper;
import com.zenralix.lazycat.bean.ParentscategoryListBean;
import com.zenralix.lazycat.entity.ChaoSHiDataList;
import com.zenralix.lazycat.entity.ProductsList;
import com.zenralix.lazycat.entity.SupermarketEntity;
import com.zenralix.lazycat.entity.SupermarketListEntity;
import com.zenralix.lazycat.http.HttpConstant;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.util.CustomToast;
import com.zenralix.lazycat.util.ImageLoaderUtil;
import com.zenralix.lazycat.util.PublicPreferencesUtils;
import com.zenralix.lazycat.util.SharedPreferencesUtil;
import com.zenralix.lazycat.widget.CircleImageView;
import com.zenralix.lazycat.widget.HorizontalListViewNew;
import com.zenralix.lazycat.widget.LoadingImageView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @Package: com.zenralix.lazycat.fragment
 * @Description: 超市商品fragment
 */
public class SupermarketFragment extends BaseFragment {
    @ViewInject(R.id.ll_title)
    private LinearLayout ll_title;// 顶部标题全部
    @ViewInject(R.id.tv_center)
    private TextView tv_center;// 添加到购物车飞出动画位置
    @ViewInject(R.id.lv_zuo)
    private ListView lv_zuo;// 左侧listview
    @ViewInject(R.id.lv_bt)
    private HorizontalListViewNew lv_bt;// 底部listview
    @ViewInject(R.id.lv_content)
    private ListView lv_content;// 右侧listview
    @ViewInject(R.id.ll_tishi)
    private LinearLayout ll_tishi;// 无数据文件提示
    @ViewInject(R.id.shop_cart_layout)
    private RelativeLayout shop_cart_layout;// 悬浮球
    @ViewInject(R.id.im_cio)
    private LoadingImageView im_cio;
    /**
     * Holds the last successful category response. lazyData, dataList and the bottom click
     * listener all index its category list by positionTag.
     */
    private SupermarketEntity supermarketEntity;// 超市
    private SupermarkZuo supermarkZuo;// 左侧adp
    private SupermarketListAdaper supermarketListAdaper;// 右侧adp
    private SupermarkTag supermarkTag;// 底部adp
    private int isView = 0;
    /**
     * Only the first successful category response starts loading category 0; later responses leave
     * the product side alone.
     */
    private boolean isTAG = true;// 首次加载第一个分类
    private boolean scrollFlag = false;// 标记是否滑动
    private int lastVisibleItemPosition = 0;// 标记上次滑动位置
    /**
     * Set at the start of lazyData, before any request goes out, so a reply can be checked against
     * the category shown now.
     */
    private int positionTag;// 当前左侧分类位置
    /**
     * Backs the left adapter, which reads this list directly in getCount and getView.
     */
    private List<ParentscategoryListBean> parentscategory = new ArrayList<ParentscategoryListBean>();
    /**
     * The same list object is given to the right adapter in initView and again through updateData.
     * Its indexes also line up with the rows that the right item click reads.
     */
    private List<ProductsList> productsList = new ArrayList<ProductsList>();
    /**
     * Backs the bottom adapter. Once getAll has run, index 0 is the "全部" entry and the
     * subcategories follow in server order.
     */
    private List<ChaoSHiDataList> chaoSHiDataList = new ArrayList<ChaoSHiDataList>();

    /**
     * Read in initView, which runs before setData, so the category request already carries it.
     */
    private String shopuser;// 超市ID
    @ViewInject(R.id.im_logo_ico)
    private CircleImageView im_logo_ico;// 店铺信息
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_title_cs)
    private TextView tv_title_cs;
    @ViewInject(R.id.tv_tag)
    private TextView tv_tag;// 营业中公告
    @ViewInject(R.id.ll_gonggao)
    private LinearLayout ll_gonggao;// 营业中公告
    @ViewInject(R.id.iv_chat_left)
    private ImageView iv_chat_left;// 客服
    private Dialog dialog;// 公告
    private String naem;// 店铺名称
    private String opentime;// 营业时间
    private String shopnote;// 店铺公告

    /**
     * 是否更新购物车
     */
    @Subscriber(tag = "是否更新购物车")
    public void strTag(String str) {
        // Only redraws the right list, so its rows re-read cart state. The string itself is not
        // used.
        supermarketListAdaper.notifyDataSetChanged();
    }

    /**
     * 增加成功，通知超市刷新，还原动画
     */
    @Subscriber(tag = "增加成功，通知超市刷新，还原动画")
    public void upDate(boolean no) {
        // Hands the flag to the right adapter's own upDate.
        supermarketListAdaper.upDate(no);
    }

    /**
     * Gets both reply kinds: getSupermarket posts here directly, while getLazyData posts through
     * the wrapper built in lazyData, which first stamps the requested category into arg1.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // A reply that comes back after the fragment has left its activity is dropped.
            if (getActivity() == null)
                return false;
            switch (msg.what) {
                case HttpConstant.HOME_CHAOSHI:
                    supermarketEntity = (SupermarketEntity) msg.obj;
                    // A reply counts only when getR() equals "T". Any other reply, or a null one,
                    // leaves the lists as they were.
                    if (supermarketEntity != null && supermarketEntity.getR().equals("T")) {
                        // addAll appends, so each successful response adds its categories after
                        // any already held. A shop without categories adds none.
                        if (supermarketEntity.getParentscategory() != null)
                            parentscategory.addAll(supermarketEntity.getParentscategory());
                        // A new left adapter is set on each successful reply, so the list rebuilds
                        // from parentscategory with row 0 highlighted.
                        supermarkZuo = new SupermarkZuo();
                        lv_zuo.setAdapter(supermarkZuo);
                        // Example: on the first reply with categories, lazyData(0, "") selects
                        // category 0 and sends its product request. isTAG then turns false, so
                        // later replies do not repeat this.
                        if (isTAG && supermarketEntity.getParentscategory() != null) {
                            lazyData(0, "");// 有的店铺无数据
                            isTAG = false;
                        }
                    }
                    break;
                case HttpConstant.HOME_CHAOSHI_YOU:
                    SupermarketListEntity supermarketListEntity = (SupermarketListEntity) msg.obj;
                    if (supermarketListEntity != null && supermarketListEntity.getR().equals("T")) {
                        // The response is cached on the category it was asked for (arg1), so picking
                        // that category again takes the else branch of lazyData and sends no request.
                        supermarketEntity.getParentscategory().get(msg.arg1).setSupermarketListEntity(supermarketListEntity);
                        // A reply for a category that is no longer shown is only cached.
                        if (msg.arg1 != positionTag) {
                            break;
                        }
                        // 右侧请求成功数据
                        productsList.clear();
                        dataList();
                        // tv_center is passed as the target for the adapter's fly-to-cart
                        // animation.
                        supermarketListAdaper.updateData(productsList, tv_center);
                        chaoSHiDataList.clear();
                        // getAll runs after the clear, so "全部" lands at index 0 and the
                        // subcategories are appended after it. Example: children A and B give the
                        // strip 全部, A, B.
                        getAll();
                        hidden();
                        // 底部
                        chaoSHiDataList.addAll(supermarketListEntity.getChildrenoffirstcategory());
                        supermarkTag = new SupermarkTag();
                        lv_bt.setAdapter(supermarkTag);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * 右侧
     */
    private void dataList() {
        // Flattens the products of every subcategory of the current category, in order, into
        // productsList. It does not clear the list, so every caller clears it first. Example:
        // subcategories with 3 and 2 products give 5 rows.
        for (int i = 0; i < supermarketEntity.getParentscategory().get(positionTag).getSupermarketListEntity()
                .getChildrenoffirstcategory().size(); i++) {
            productsList
                    .addAll(supermarketEntity.getParentscategory().get(positionTag).getSupermarketListEntity()
                            .getChildrenoffirstcategory().get(i).getProducts());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection must come before initView, which writes to the injected views. setData must
        // come after initView, which reads shopuser.
        View view = inflater.inflate(R.layout.fragment_supermarket, container, false);
        ViewUtils.inject(this, view);
        EventBus.getDefault().register(this);
        initView();
        setData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register in onCreateView, so events no longer reach this fragment's
        // adapters once its views are gone.
        EventBus.getDefault().unregister(this);
    }

    private void setData() {
        // Passes an empty string as the third argument, where a category click passes "加载中...".
        HttpResult httpResult = new HttpResult(getActivity(), handler, "");
        httpResult.getSupermarket(shopuser);
    }

    /**
     * Makes positionTag the current category. Uncached data is fetched, and cached data goes
     * straight into the right and bottom lists. Any exception inside is caught and ignored, so a
     * call before the category list has arrived, or with an index beyond it, does nothing further.
     */
    public void lazyData(int positionTag, String str) {
        try {
            this.positionTag = positionTag;
            chaoSHiDataList.clear();
            productsList.clear();
            if (supermarketEntity.getParentscategory().get(positionTag).getSupermarketListEntity() == null) {
                // Resets the left highlight to row 0. The left click listener calls
                // updateData(position) right after lazyData returns, so after a click the
                // highlight ends on the clicked row.
                supermarkZuo.updateData(0);
                // Copied into a final local so the wrapper reports the category of this request,
                // even if positionTag has changed by the time the reply comes.
                final int requested = positionTag;
                HttpResult httpResult = new HttpResult(getActivity(), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Hands the reply on with the category it was asked for in arg1.
                        msg.arg1 = requested;
                        // dispatchMessage runs the main callback at once on the wrapper's thread,
                        // with no second trip through the queue.
                        handler.dispatchMessage(msg);
                    }
                }, str);
                httpResult.getLazyData(supermarketEntity.getParentscategory().get(positionTag).getCategoryid(), shopuser);
            } else {
                // Same steps as the reply path in handler, but read from the cache. The lists were
                // already cleared above, and getAll runs before the subcategories are added, so
                // "全部" stays first.
                getAll();
                dataList();
                supermarketListAdaper.updateData(productsList, tv_center);
                // 底部
                chaoSHiDataList.addAll(supermarketEntity.getParentscategory().get(positionTag)
                        .getSupermarketListEntity().getChildrenoffirstcategory());
                supermarkTag = new SupermarkTag();
                lv_bt.setAdapter(supermarkTag);
                hidden();
            }
        } catch (Exception e) {

        }

    }

    private void initView() {

        // Every shop value falls back to an empty string when missing, so the header still
        // renders, just with blank parts.
        naem = (String) SharedPreferencesUtil.getData(getActivity(), "name", "");
        opentime = (String) SharedPreferencesUtil.getData(getActivity(), "opentime", "");
        String img = (String) SharedPreferencesUtil.getData(getActivity(), "img", "");
        String minsentamount = PublicPreferencesUtils.getString(getActivity(), "minsentamount", "");// 起送金额
        String serveramount = PublicPreferencesUtils.getString(getActivity(), "serveramount", "");// 参考人均
        String deliverytime = PublicPreferencesUtils.getString(getActivity(), "deliverytime", "");// 送达时间
        shopnote = PublicPreferencesUtils.getString(getActivity(), "shopnote", "");
        tv_tag.setText(shopnote);

        // Example: minsentamount "20", deliverytime "30" and opentime "8:00-22:00" give "起送¥20
        // |送达30分钟 |营业时间:8:00-22:00".
        tv_title_cs.setText("起送¥" + minsentamount + " |送达" + deliverytime + "分钟 |营业时间:" + opentime);
        ImageLoaderUtil.display(img, im_logo_ico);
        tv_title.setText(naem);
        // 超市ID
        shopuser = (String) SharedPreferencesUtil.getData(getActivity(), "shopuser", "");
        // 右侧商品列表
        supermarketListAdaper = new SupermarketListAdaper(getActivity(), productsList, im_cio);
        lv_content.setAdapter(supermarketListAdaper);

        lv_zuo.setVerticalScrollBarEnabled(true);
        lv_content.setVerticalScrollBarEnabled(true);
        lv_zuo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Passes a loading text that the request helper gets when a fetch is needed. A
                    // cached category ignores it.
                    lazyData(position, "加载中...");
                    supermarkZuo.updateData(position);
                } catch (Exception e) {

                }
            }
        });

        // 底部条目
        lv_bt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                try {

                    // Rebuilds the products for the clicked bottom entry from the cache of the
                    // current category. Entries are matched by name, not index, because the strip
                    // is shifted by one for "全部".
                    productsList.clear();
                    if (productsList != null) {
                        for (int i = 0; i < supermarketEntity.getParentscategory().get(positionTag)
                                .getSupermarketListEntity().getChildrenoffirstcategory().size(); i++) {
                            // "全部" loads every subcategory's products through dataList and returns
                            // on the first pass of the loop. If the category has no subcategories,
                            // the loop never runs and only hidden is called.
                            if (chaoSHiDataList.get(position).getName().equals("全部")) {
                                dataList();
                                supermarketListAdaper.updateData(productsList, tv_center);
                                supermarkTag.updateData(position);
                                hidden();
                                return;
                            }
                            // Example: the strip is 全部, A, B and the user clicks position 2. The
                            // loop finds the subcategory named B and copies its products. The
                            // highlight moves to 2, and every subcategory whose name is B adds its
                            // products.
                            if (chaoSHiDataList
                                    .get(position)
                                    .getName()
                                    .equals(supermarketEntity.getParentscategory().get(positionTag)
                                            .getSupermarketListEntity().getChildrenoffirstcategory().get(i).getName())) {
                                productsList
                                        .addAll(supermarketEntity.getParentscategory().get(positionTag)
                                                .getSupermarketListEntity().getChildrenoffirstcategory().get(i)
                                                .getProducts());
                                supermarketListAdaper.updateData(productsList, tv_center);
                                supermarkTag.updateData(position);
                            }
                        }
                        hidden();
                    }

                } catch (Exception e) {

                }
            }
        });

        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the position as an index into productsList, which matches the rows because
                // the adapter shows this same list.
                Intent intent = new Intent(getActivity(), ChaoShiDetailsActivity.class);
                intent.putExtra("ID", productsList.get(position).getId());
                intent.putExtra("name", productsList.get(position).getName());
                startActivity(intent);
            }
        });
    }

    /**
     * 显示全部
     */
    public void getAll() {
        // Always inserts at the front, so each call adds another "全部". Callers clear the list
        // first.
        chaoSHiDataList.add(0, new ChaoSHiDataList("全部"));

    }

    /**
     * 隐藏
     */

    public void hidden() {
        // Shows the empty-data hint in place of the product list whenever productsList has no
        // rows, as with a category whose subcategories have no products.
        if (productsList.size() <= 0) {
            ll_tishi.setVisibility(View.VISIBLE);
            lv_content.setVisibility(View.GONE);
        } else {
            ll_tishi.setVisibility(View.GONE);
            lv_content.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.tv_title, R.id.shop_cart_layout, R.id.iv_chat_left,R.id.ll_gonggao})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title:// 选择地址
                startActivity(LocationActivity.class);
                break;
            case R.id.shop_cart_layout:// 悬浮搜索
                Intent intent = new Intent(getActivity(), ProductSearchActivity.class);
                // Opens product search with searchMode "1".
                intent.putExtra("searchMode", "1");
                startActivity(intent);
                break;
            case R.id.iv_chat_left:
                CustomToast.createToast().showToast(getActivity(),"正在努力开发中敬请期待");
                break;
            case R.id.ll_gonggao:// 公告
                // A new dialog is built on each click and kept in the field so the close button's
                // listener can dismiss it.
                dialog = new Dialog(getActivity(), R.style.Theme_Animation_Activity_RightInRightOut);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); //这里设置自己需要的背景
                dialog.setContentView(R.layout.dialog_chaoshi);

                ImageView im_fh = (ImageView) dialog.findViewById(R.id.im_fh);
                TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title_dialog);
                TextView tv_time = (TextView) dialog.findViewById(R.id.tv_time);
                TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
                // Shows the name, opening time and notice read in initView. Values saved later are
                // not picked up without recreating the view.
                tv_title.setText(naem);
                tv_time.setText("营业时间："+opentime);
                tv_content.setText(shopnote);

                im_fh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
                break;
        }
    }

    // /////////////////////////////////////ADP///////////////////////////////////////////////////
    class SupermarkZuo extends BaseAdapter {
        /**
         * Index of the highlighted row. It starts at 0 and changes only through updateData.
         */
        private int positions = 0;

        @Override
        public int getCount() {
            // Reads the fragment's list directly, so new categories show once the list is changed
            // and the adapter is replaced or notified.
            return parentscategory.size();
        }

        public void updateData(int positions) {
            this.positions = positions;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return parentscategory.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports the same id of 0, so callers use the position, not the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyView myView = null;
            // Rows are reused through the view tag, so a recycled row keeps its looked-up child
            // views and skips another inflate.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.itme_chaoshi, null);
                myView = new MyView();
                myView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                myView.view = convertView.findViewById(R.id.view);
                myView.view_you = convertView.findViewById(R.id.view_you);
                convertView.setTag(myView);
            } else {
                myView = (MyView) convertView.getTag();
            }
            myView.tv_name.setText(parentscategory.get(position).getName());
            // Both branches set the same four properties, so a recycled row never keeps the
            // highlight from the row it showed before.
            if (positions == position) {
                myView.view.setVisibility(View.VISIBLE);
                myView.view_you.setVisibility(View.GONE);
                myView.tv_name.setTextColor(getResources().getColor(R.color.title_color));
                myView.tv_name.setBackgroundResource(R.color.white);
            } else {
                myView.view.setVisibility(View.GONE);
                myView.view_you.setVisibility(View.VISIBLE);
                myView.tv_name.setTextColor(getResources().getColor(R.color.top_amount_color));
                myView.tv_name.setBackgroundResource(R.color.order_pay_);
            }
            return convertView;
        }

        class MyView {
            TextView tv_name;
            View view;
            View view_you;
        }
    }

    /**
     * Works like the left adapter over chaoSHiDataList. A new instance is made each time the strip
     * is refilled, so the highlight goes back to index 0, the "全部" entry.
     */
    class SupermarkTag extends BaseAdapter {
        private int positions = 0;

        @Override
        public int getCount() {
            return chaoSHiDataList.size();
        }

        /**
         * Only moves the highlight; the bottom click listener calls it after refilling
         * productsList.
         */
        public void updateData(int positions) {
            this.positions = positions;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return chaoSHiDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyView myView = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.itme_chaoshi_list, null);
                myView = new MyView();
                myView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(myView);
            } else {
                myView = (MyView) convertView.getTag();
            }
            myView.tv_name.setText(chaoSHiDataList.get(position).getName());
            // The chosen entry only changes text colour; unlike the left list, no background or
            // marker views change.
            if (positions == position) {
                myView.tv_name.setTextColor(getResources().getColor(R.color.yushou_color));
            } else {
                myView.tv_name.setTextColor(getResources().getColor(R.color.top_amount_color));
            }
            return convertView;
        }

        class MyView {
            TextView tv_name;
        }
    }

}
