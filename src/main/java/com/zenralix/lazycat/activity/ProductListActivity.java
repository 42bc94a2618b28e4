/*
 * Lists products for a keyword or category id taken from the intent, with paging, pull-to-refresh
 * and sorting by price or sales. Each request goes through setData to HttpResult, and the handler
 * receives message code 40 carrying a MallSSProductListEntity. The handler either replaces or
 * appends to the articles list shared with ProductDetailsAdapter, then records totalPages and
 * currentPage. The fields Pageindex, isRefresh, canLoadNextPage and isTag link the sort taps, the
 * pull gesture, the scroll-to-bottom paging and the replies. A sort tap first empties the list and
 * resets to page 1, then requests again with a new sort code.
 */
package com.zenralix.lazycat.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.refresh.view.PullToRefreshLayout;
import com.refresh.view.PullableListView;
import com.zenralix.lazycat.BaseActivity;
import com.zenralix.lazycat.ListView.XListView;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.adapter.ProductDetailsAdapter;
import com.zenralix.lazycat.entity.MallSSProductListEntity;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.util.CustomToast;
import com.zenralix.lazycat.util.PublicPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class ProductListActivity extends BaseActivity implements XListView.IXListViewListener {
	@AbIocView(id = R.id.tv_title)
	private TextView tv_title;// 标题

	@AbIocView(id = R.id.im_product_jiage)
	private ImageView im_product_jiage;// 商品价格箭头方向。

	@AbIocView(id = R.id.im_product_xiaoliao)
	private ImageView im_product_xiaoliao;// 商品销量箭头方向。

	@AbIocView(click = "onClick", id = R.id.iv_left)
	private ImageView iv_left;// 返回键

	@AbIocView(click = "onClick", id = R.id.iv_left_go)
	private ImageView iv_left_go;// 返回键

	@AbIocView(click = "onClick", id = R.id.iv_right)
	private ImageView iv_right;// 搜索键

	@AbIocView(click = "onClick", id = R.id.ll_fanhui)
	public LinearLayout ll_fanhui; // 返回搜索页

	@AbIocView(id = R.id.lv_one)
	private PullableListView lv_one;// 商品列表

	@AbIocView(click = "onClick", id = R.id.ll_product_jiage)
	private LinearLayout ll_product_jiage;// 价格布局。

	@AbIocView(click = "onClick", id = R.id.ll_product_xiaolao)
	private LinearLayout ll_product_xiaolao;// 销量布局。

	@AbIocView(id = R.id.tv_product_jiage)
	private TextView tv_product_jiage;// 价格

	@AbIocView(click = "onClick", id = R.id.tv_product_px)
	private TextView tv_product_px;// 默认排序

	private ProductDetailsAdapter productDetailsAdapter;// 商品列表适配器

	@AbIocView(id = R.id.pull_to_refresh_layout)
	private PullToRefreshLayout pull_to_refresh_layout;// 下拉刷新和上拉加载控件
	@AbIocView(id = R.id.tv_product_xiaoliao)
	private TextView tv_product_xiaoliao;// 销量
	@AbIocView(id = R.id.loading_more)
	private View loading_more;// 加载文字
	/**
	 * The 1-based page of the next request. It goes up by one when scrolling reaches the bottom,
	 * is set back to 1 by refresh or a pull, and is set back to the last shown page after a
	 * failure.
	 */
	private int Pageindex;// 请求页码
	/**
	 * Makes the handler replace the list when true and append to it when false. Only scroll paging
	 * sets it false; onLoad sets it true after every successful reply.
	 */
	private boolean isRefresh;// 下拉刷新
	/**
	 * The same list object the adapter shows. A replacing reply swaps in the reply's own list, and
	 * updateList hands the new list to the adapter.
	 */
	private List<MallSSProductListEntity.Products> articles = new ArrayList<MallSSProductListEntity.Products>();
	private MallSSProductListEntity mallSSProductListEntity;
	private View header;
	private ImageView im_shang;// 商品返回顶部
	@AbIocView(id = R.id.jiaotou)
	private FrameLayout jiaotou;
	/**
	 * Lets only one pull request run at a time. onRefresh needs it true and clears it, and each
	 * reply with code 40 sets it again.
	 */
	private boolean isTag;// 判断上拉下拉加载接口是否需要请求网络
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productdetails);
		Pageindex = 1; // 默认第1页
		initView();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		// The keyword and category id from the intent are kept for every later request, including
		// sort and paging requests.
		shopname = getIntent().getStringExtra("Keyword");
		id = getIntent().getStringExtra("id");
		// 90% of the system touch slop; for example, a slop of 24 px gives 21 after the int cast.
		touchSlop = (int) (ViewConfiguration.get(this).getScaledTouchSlop() * 0.9);
		loading_more.setVisibility(View.GONE);
		// An empty keyword means the screen was opened by category, so the title falls back to the
		// KeywordName extra.
		tv_title.setText(shopname.equals("") ? getIntent().getStringExtra("KeywordName") : shopname);
		im_product_jiage.setImageResource(R.drawable.jt_003);
		lv_one.setVerticalScrollBarEnabled(false);
		lv_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Items of type 1 open ChaoShiDetailsActivity with ID and name extras. Any other
				// type stores its id under the preference key "ID" and opens ProductWebActivity
				// with no extras.
				if (articles.get(position).getType() == 1) {
					Intent intent = new Intent(ProductListActivity.this, ChaoShiDetailsActivity.class);
					intent.putExtra("ID", "" + articles.get(position).getId());
					intent.putExtra("name", "" + articles.get(position).getName());
					startActivity(intent);
				} else {
					Intent intent = new Intent(ProductListActivity.this, ProductWebActivity.class);
					PublicPreferencesUtils.putString(ProductListActivity.this, "ID", "" + articles.get(position).getId());
					startActivity(intent);
				}
			}
		});

		lv_one.setOnTouchListener(onTouchListener);
		lv_one.setOnScrollListener(onScrollListener);
		lv_one.setDividerHeight(0);
		et_search_tow.setText(shopname);

		// 适配器
		productDetailsAdapter = new ProductDetailsAdapter(ProductListActivity.this, articles);
		// 设置数据
		lv_one.setAdapter(productDetailsAdapter);
		// First request, for page 1, with the default empty sort and a loading text.
		setData(shopname, id, Pageindex,"加载中...");
		// 商品返回顶部
		im_shang = (ImageView) findViewById(R.id.im_shang);
		im_shang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lv_one.smoothScrollToPosition(0);
			}
		});
		// Type 12 starts a pull refresh through onRefresh. Type 13 only ends the load-more gesture
		// as succeeded without a request, because paging is driven by the scroll listener.
		pull_to_refresh_layout.setOnFinishRefreshedListener(new PullToRefreshLayout.onFinishRefreshedListener() {

			@Override
			public void refreshed(int refreshType) {
				if (refreshType == 12) {
					onRefresh();
				} else if (refreshType == 13) {
					pull_to_refresh_layout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
			}
		});
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_right:// 搜索返回
			Intent intent = new Intent(ProductListActivity.this, ProductSearchActivity.class);
			// The category id goes along as the searchMode extra. This screen is then finished, so
			// going back from search does not return to it.
			intent.putExtra("searchMode", id);
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold); // 淡入淡出效果
			finish();
			break;
		case R.id.ll_fanhui:// 搜索返回
			Intent intent_fanhui = new Intent(ProductListActivity.this, ProductSearchActivity.class);
			startActivity(intent_fanhui);
			overridePendingTransition(R.anim.fade, R.anim.hold); // 淡入淡出效果
			finish();
			break;
		case R.id.iv_left_go:
			finish();
			break;

		/*************** 以下为更多商品价格排序设置 *************/
		case R.id.tv_product_px:// 商品默认介绍
			// Default order: both arrows are reset, the sort code is empty, and both direction
			// flags are true, so the next price or sales tap starts with its first code.
			refreshPos(tv_product_px);
			im_product_jiage.setImageResource(R.drawable.jt_003);
			im_product_xiaoliao.setImageResource(R.drawable.jt_003);
			tag = true;
			sort = "";
			tags = true;
			// refresh clears the rows and sets Pageindex to 1 before the request, so the sorted
			// reply starts from page 1.
			refresh();
			setData(shopname, id, Pageindex, "加载中...");
			break;
		case R.id.ll_product_jiage:// 商品价格
			// A price tap resets the sales toggle. The price toggle alternates: the first tap
			// sends sort "3" with arrow jt_001, the next sends "4" with arrow jt_002, and so on.
			tags = true;
			refreshPos(tv_product_jiage);
			im_product_xiaoliao.setImageResource(R.drawable.jt_003);
			refresh();
			if (tag == true) {// 由高到低
				sort = "3";
				tag = false;
				im_product_jiage.setImageResource(R.drawable.jt_001);
				setData(shopname, id, Pageindex, "加载中...");
			} else { // 由低到高
				tag = true;
				im_product_jiage.setImageResource(R.drawable.jt_002);
				sort = "4";
				setData(shopname, id, Pageindex, "加载中...");
			}
			break;
		case R.id.ll_product_xiaolao:// 商品销量
			// Sales mirrors price: tag is reset, and tags alternates between sort "1" (jt_001) and
			// "2" (jt_002).
			refreshPos(tv_product_xiaoliao);
			im_product_jiage.setImageResource(R.drawable.jt_003);
			tag = true;
			refresh();
			if (tags == true) { // 由高到低
				tags = false;
				im_product_xiaoliao.setImageResource(R.drawable.jt_001);
				sort = "1";
				setData(shopname, id, Pageindex, "加载中...");
			} else { // 由低到高
				sort = "2";
				tags = true;
				im_product_xiaoliao.setImageResource(R.drawable.jt_002);
				setData(shopname, id, Pageindex, "加载中...");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The page travels as a string, and the sort code comes from the field, not a parameter. The
	 * stored "shopuser" preference is sent with every request.
	 */
	private void setData(String shopname, String id, int pageindex,String msg) {
		HttpResult httpResult = new HttpResult(this, handler,msg);
		String shopuser = PublicPreferencesUtils.getString(this, "shopuser");
		httpResult.getShopCommon(shopuser, shopname, sort, pageindex + "", id);
	}

	// 关闭上个页面
	@Subscriber(tag = "tonzhishijian")
	public void updateClose(String event) {
		finish();
	}

	@Subscriber(tag = "跳到购物车")
	public void updateChaoShiClose(String event) {
		finish();
	}

	/**
	 * Empties the shared list and tells the adapter at once, so old rows vanish before the new
	 * reply arrives.
	 */
	public void refresh() {
		articles.clear();
		productDetailsAdapter.notifyDataSetChanged();
		Pageindex = 1;
	}

	@Override
	public void onRefresh() {
		if(isTag){
			// 下拉刷新
			isTag=false;
			isRefresh = true;
			Pageindex = 1;
			// An empty message text is passed, so the pull indicator is the only feedback for this
			// request.
			setData(shopname, id, Pageindex,"");
		}
	}

	@Override
	public void onLoadMore() {

	}

	public void onLoad() {
		// Puts the list back into replace mode; the scroll listener also calls this when the last
		// page has already been reached, so no request is sent.
		isRefresh = true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private int touchSlop; // 最小滚动距离
	@AbIocView(id = R.id.ll_tishikuan)
	private LinearLayout ll_tishikuan;// 页面提示框
	@AbIocView(id = R.id.ll_mToubu)
	private LinearLayout ll_mToubu;
	@AbIocView(id = R.id.detail_head)
	private RelativeLayout rl_detail_head;

	private boolean tag = true;
	private boolean tags = true;
	/**
	 * Cleared when a page request is sent, and set again only by an appending reply or by
	 * loadFailed, so one bottom stop gives one request.
	 */
	private boolean canLoadNextPage = true; // 是否可以加载下一页
	AnimatorSet hideAnimatorSet;
	AnimatorSet backAnimatorSet;
	private String sort = "";// 排序方式
	/**
	 * Both are read from the last successful reply. currentPage stays a string, as the server
	 * sends it, and is parsed where compared.
	 */
	private int totalPages = 1;
	private String currentPage = "1";

	/**
	 * 重置排序标签的文字颜色，并高亮当前选中的标签
	 */
	protected void refreshPos(TextView textview) {
		tv_product_px.setTextColor(getResources().getColor(R.color.heise));
		tv_product_jiage.setTextColor(getResources().getColor(R.color.heise));
		tv_product_xiaoliao.setTextColor(getResources().getColor(R.color.heise));
		textview.setTextColor(getResources().getColor(R.color.ju_huan));
	}

	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		float lastY = 0, currentY = 0;
		int lastDirection = 0, currentDirection = 0;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// On lift or cancel the direction trackers are reset and the page badge is hidden.
			// Returning false lets the list still handle the touch.
			switch (event.getAction()) {
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				currentDirection = 0;
				lastDirection = 0;
				tv_page.setVisibility(View.GONE);
				break;
			}
			return false;
		}
	};
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		int lastPosition = 0;
		int state = 0;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			state = scrollState;
			// Acts only when scrolling stops with the last row visible.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) {
				if (Integer.parseInt(currentPage)>= totalPages) {
					onLoad();
				} else {
					// With curr "2" of 5 pages this requests page 3. canLoadNextPage stays false
					// until the reply comes, so one stop sends one request.
					if (canLoadNextPage == true) {
						isRefresh = false;
						canLoadNextPage = false;
						Pageindex++;
						setData(shopname, id, Pageindex, "");
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (firstVisibleItem > 0) {
				if (firstVisibleItem > lastPosition) {
				}
				if (firstVisibleItem < lastPosition) {
				}
			}
			// Saves the first visible row so the next scroll callback can compare against it.
			lastPosition = firstVisibleItem;// 保存当前可见第一条记录
		}
	};
	boolean bMax = false;
	private String shopname = "";
	private String id = "";
	@AbIocView(id = R.id.et_search_tow)
	private TextView et_search_tow;
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 40:// 获取商品信息
				mallSSProductListEntity = (MallSSProductListEntity) msg.obj;
				// Set before the null check, so even a failed reply lets a new pull through.
				isTag = true;
				if (mallSSProductListEntity != null) {
					if (mallSSProductListEntity.isSuccess()) {
						// A total of "0" pages swaps the list and its bottom frame for the
						// empty-result tip box.
						if (mallSSProductListEntity.getTotalpage().equals("0")) {
							ll_tishikuan.setVisibility(View.VISIBLE);
							lv_one.setVisibility(View.GONE);
							jiaotou.setVisibility(View.GONE);
						} else {
							ll_tishikuan.setVisibility(View.GONE);
							lv_one.setVisibility(View.VISIBLE);
							jiaotou.setVisibility(View.VISIBLE);
							im_shang.setVisibility(View.VISIBLE);

						}
						// For example, a sort tap or pull (isRefresh true) replaces the rows with
						// page 1, while scroll paging (false) appends page 3 after pages 1 and 2.
						if (isRefresh) {
							articles.clear();
							articles = mallSSProductListEntity.getProducts();
							productDetailsAdapter.updateList(articles);
							pull_to_refresh_layout.refreshFinish(PullToRefreshLayout.SUCCEED);
						} else {
							canLoadNextPage = true;
							articles.addAll(mallSSProductListEntity.getProducts());
							productDetailsAdapter.updateList(articles);
						}
						// The entity is given back the merged list, so it holds every row now
						// shown, not only this page.
						mallSSProductListEntity.setProducts(articles);
						onLoad();
						totalPages = Integer.parseInt(mallSSProductListEntity.getTotalpage());
						currentPage = mallSSProductListEntity.getCurr();
						// The page badge shows for example "2/5"; the touch listener hides it when
						// the finger lifts.
						tv_page.setText(currentPage + "/" + totalPages);
					} else {
						CustomToast.createToast().showFaild(ProductListActivity.this, mallSSProductListEntity.getM());
						loadFailed();
					}
				} else {
					CustomToast.createToast().showFaild(ProductListActivity.this, "网络不给力");
					loadFailed();
				}
				break;
			}
		}
	};

	@AbIocView(id = R.id.tv_page)
	private TextView tv_page;

	/**
	 * After a failed reply a pull ends, and paging goes on from the last page shown, so a pull or
	 * a next page can be asked for again.
	 */
	private void loadFailed() {
		if (isRefresh)
			pull_to_refresh_layout.refreshFinish(PullToRefreshLayout.FAIL);
		canLoadNextPage = true;
		// With currentPage "2" and a failed request for page 3, Pageindex goes back to 2, so the
		// next scroll stop asks for page 3 again.
		Pageindex = Integer.parseInt(currentPage);
	}

	// 头部和底部栏恢复原位的动画
	@SuppressLint("NewApi")
	private void animateBack() {
		// Stops a running hide so the two animations do not fight over translationY.
		if (hideAnimatorSet != null && hideAnimatorSet.isRunning()) {
			hideAnimatorSet.cancel();
		}
		// A new set is built only when no return animation is running. It moves the header and the
		// bottom frame from where they are back to 0 over 300 ms, and clears bMax.
		if (backAnimatorSet == null || !backAnimatorSet.isRunning()) {
			backAnimatorSet = new AnimatorSet();
			ObjectAnimator headerAnimator = ObjectAnimator.ofFloat(ll_mToubu, "translationY", ll_mToubu.getTranslationY(), 0f);
			ObjectAnimator footerAnimator = ObjectAnimator.ofFloat(jiaotou, "translationY", jiaotou.getTranslationY(), 0f);
			ArrayList<Animator> animators = new ArrayList<Animator>();
			animators.add(headerAnimator);
			animators.add(footerAnimator);
			backAnimatorSet.setDuration(300);
			backAnimatorSet.playTogether(animators);
			bMax = false;
		}
	}

	// 隐藏头部和底部栏的动画
	@SuppressLint("NewApi")
	private void animateHide(float dirY) {
		if (backAnimatorSet != null && backAnimatorSet.isRunning()) {
			backAnimatorSet.cancel();
		}
		if (hideAnimatorSet == null || !hideAnimatorSet.isRunning()) {
			hideAnimatorSet = new AnimatorSet();
			// The header never moves past its own height: with a height of 120 and dirY -200, the
			// target becomes -120 and bMax is set. While bMax stays set, later hides also target
			// -120 until animateBack clears it.
			if (dirY < -ll_mToubu.getHeight()) {
				dirY = -ll_mToubu.getHeight();
				bMax = true;
			}
			float f = bMax ? -ll_mToubu.getHeight() : dirY;
			ObjectAnimator headerAnimator = ObjectAnimator.ofFloat(ll_mToubu, "translationY", ll_mToubu.getTranslationY(), f);
			ObjectAnimator footerAnimator = ObjectAnimator.ofFloat(jiaotou, "translationY", jiaotou.getTranslationY(), jiaotou.getHeight());
			ArrayList<Animator> animators = new ArrayList<Animator>();
			animators.add(headerAnimator);
			animators.add(footerAnimator);
			hideAnimatorSet.setDuration(200);
			hideAnimatorSet.playTogether(animators);
			hideAnimatorSet.start();
		}
	}
}
