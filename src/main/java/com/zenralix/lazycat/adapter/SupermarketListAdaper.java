/*
 * Binds supermarket products to list rows whose plus and minus buttons change the shopping cart.
 * Each bind reads the saved quantities for product type "2" from ProductsDbUtil, keyed by product
 * id, and shows the count and minus button only for a product with an entry. Neither button writes
 * the cart or changes the shown count itself. Each one sends a "main_active" broadcast carrying a
 * RequestUpeateCardBean, type "1" to add and "0" to remove. Adding first flies a small ball from
 * the row to tv_center on an overlay in the activity's decor view and sends the broadcast only
 * when that animation ends. The isDongHua flag lets only one flight start at a time, and users who
 * are not logged in are sent to LoginActivity instead.
 */
package com.zenralix.lazycat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralix.lazycat.BaseApplication;
import com.zenralix.lazycat.LoginActivity;
import com.zenralix.lazycat.R;
import com.zenralix.lazycat.bean.RequestUpeateCardBean;
import com.zenralix.lazycat.dao.engine.ProductsDbUtil;
import com.zenralix.lazycat.entity.ProductsList;
import com.zenralix.lazycat.util.ImageLoaderUtil;
import com.zenralix.lazycat.widget.LoadingImageView;

import java.util.List;
import java.util.Map;

/**
 * 超市商品列表
 */
public class SupermarketListAdaper extends BaseAdapter {
	private Context context;
	/**
	 * Ball view of the latest add animation; each accepted add click replaces it.
	 */
	private ImageView ball;
	public static long firstTime = 0;
	/**
	 * Overlay that holds the ball; setAnim creates a new one for each animation.
	 */
	private ViewGroup anim_mask_layout;// 动画层
	/**
	 * Target of the ball's flight. Only updateData sets it, so updateData must run before any add
	 * click reaches setAnim.
	 */
	private TextView tv_center;
	private List<ProductsList> productsList;
	/**
	 * Shared by all rows and overwritten on each bind, so it holds the count of the last row
	 * bound.
	 */
	private int ItemNum = 0;
	boolean ready = true;
	/**
	 * Loading image owned by the caller. Every bind hides it, and the minus button shows it with a
	 * loading animation.
	 */
	private LoadingImageView im_cio;
	private int time = 400;
	/**
	 * True means an add flight may start. Starting a flight clears it. The minus button, a click
	 * that hits the stock limit, upDate and the handler's delayed message 1 set it again.
	 */
	private boolean isDongHua = true;
	/**
	 * Message 1 sets isDongHua back to true. Add clicks post it with a 10 second delay, so the
	 * flight lock lasts at most that long even if nothing else resets it.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(final Message msg) {
			switch (msg.what) {
			case 1:
				if (!isDongHua) {
					isDongHua = true;
				}
				break;

			default:
				break;
			}

			return false;
		}
	});

	public SupermarketListAdaper(Activity context,
			List<ProductsList> productsList, LoadingImageView im_cio) {
		super();
		this.context = context;
		this.productsList = productsList;
		this.im_cio = im_cio;
	}

	/**
	 * Stores tv_center as the animation target along with the new list.
	 */
	public void updateData(List<ProductsList> productsList, TextView tv_center) {
		this.productsList = productsList;
		notifyDataSetChanged();
		this.tv_center = tv_center;
	}

	@Override
	public int getCount() {

		// No null check, so productsList must not be null when the view asks for the count.
		return this.productsList.size();
	}

	@Override
	public Object getItem(int position) {

		return this.productsList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyView myView = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.itme_chaoshilist, null);
			myView = new MyView();
			myView.im_ys = (ImageView) convertView.findViewById(R.id.im_ys);
			myView.im_zs = (ImageView) convertView.findViewById(R.id.im_zs);
			myView.im_rm = (ImageView) convertView.findViewById(R.id.im_rm);

			myView.im_ico = (ImageView) convertView.findViewById(R.id.im_ico);
			myView.im_jia = (ImageView) convertView.findViewById(R.id.im_jia);
			myView.im_jian = (ImageView) convertView.findViewById(R.id.im_jian);

			myView.tv_sun = (TextView) convertView.findViewById(R.id.tv_sun);
			myView.tv_specifications = (TextView) convertView
					.findViewById(R.id.tv_specifications);
			myView.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			myView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			myView.tv_buhuo = (TextView) convertView
					.findViewById(R.id.tv_buhuo);
			myView.tv_shichang = (TextView) convertView
					.findViewById(R.id.tv_shichang);
			myView.view = convertView.findViewById(R.id.view);
			convertView.setTag(myView);
		} else {
			myView = (MyView) convertView.getTag();

		}
		try {
			// Hiding the loading image on every bind ends the indicator the minus button shows
			// once the list next redraws.
			im_cio.setVisibility(View.GONE);
			final ProductsList data = productsList.get(position);
			ImageLoaderUtil.displayed(data.getImg(), myView.im_ico,
					R.drawable.guanggao_zhong);
			// Stock as a number, captured for the add click, which refuses to add once the count
			// reaches it.
			final int totalStore = Integer.parseInt(data.getNumtotalstock());
			myView.tv_name.setText(data.getName());
			myView.tv_money.setText("¥" + data.getSale());
			myView.tv_specifications.setText(data.getProperty());
			// Default count, overwritten below when a saved quantity exists.
			myView.tv_sun.setText("0");
			myView.tv_shichang.setText("¥" + data.getMarketprice());
			// 1为热销
			if (data.getIshot().equals("1")) {
				myView.im_rm.setVisibility(View.VISIBLE);
				myView.im_rm.setImageResource(R.drawable.remai_icon);
			} else {
				myView.im_rm.setVisibility(View.GONE);
			}
			if (data.getIsadvance().equals("1")) {
				myView.im_ys.setVisibility(View.VISIBLE);
				myView.im_ys.setImageResource(R.drawable.yushou_ico);
			} else {
				myView.im_ys.setVisibility(View.GONE);
			}
			// 1为赠送
			if (data.getIsbuyonegetone().equals("1")) {
				myView.im_zs.setVisibility(View.VISIBLE);
				myView.im_zs.setImageResource(R.drawable.zengsong_icon);
			} else {
				myView.im_zs.setVisibility(View.GONE);
			}
			// 0表示无库存
			if (data.getNumtotalstock().equals("0")) {
				myView.tv_buhuo.setVisibility(View.VISIBLE);
				myView.im_jia.setVisibility(View.GONE);
			} else {
				myView.tv_buhuo.setVisibility(View.GONE);
				myView.im_jia.setVisibility(View.VISIBLE);
			}
			// Final copies let the click listeners reach this row's views after getView returns.
			final View view = myView.view;
			final TextView tvnum = myView.tv_sun;
			final ImageView ivadd = myView.im_jia;
			final ImageView ivminus = myView.im_jian;
			final String id = data.getId() + "";
			// The type "2" passed here matches the producttype "2" sent in both cart requests.
			Map<String, Integer> map = ProductsDbUtil.builder(context)
					.queryPro(2 + "");
			if (map.get(id) != null) {
				ItemNum = map.get(id);
				// 如果选购的商品是+99 数量<=99
				ivminus.setVisibility(View.VISIBLE);
				ivminus.setImageResource(R.drawable.jian_ico);
				tvnum.setVisibility(View.VISIBLE);
				// At 99 or more the plus button becomes INVISIBLE, which keeps its space in the
				// row. Below 99 it keeps the visibility the stock check gave it.
				if (ItemNum >= 99) {
					ivadd.setVisibility(View.INVISIBLE);
				}
				tvnum.setText(ItemNum + "");
			} else {
				// No saved entry hides the minus button and the count and resets the shared count
				// to 0.
				ivminus.setVisibility(View.GONE);
				tvnum.setVisibility(View.GONE);
				ItemNum = 0;
			}
			myView.im_jia.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (!BaseApplication.isLogin) {
						context.startActivity(new Intent(context,
								LoginActivity.class));
					} else {
						long secondTime = System.currentTimeMillis();
						if (time + secondTime > 400) {
							time = 0;
							// The count comes from the row's text, not ItemNum, because ItemNum
							// holds whatever row was bound last. With a count of "3" and stock of
							// 3, the click shows "补货中" and no flight starts.
							int ItemadNum = Integer.parseInt(tvnum.getText()
									.toString().trim());
							if (totalStore <= ItemadNum) {
								Toast.makeText(context, "补货中",
										Toast.LENGTH_SHORT).show();
								isDongHua = true;
							} else {
								// Posted before isDongHua is checked, so every click that passes
								// the stock check queues a reset 10 seconds later.
								handler.sendEmptyMessageDelayed(1, 10000);
								if (isDongHua) {
									isDongHua = false;
									int[] startLocation = new int[2];
									// The flight starts at the window position of the row's marker
									// view.
									view.getLocationInWindow(startLocation);
									ball = new ImageView(context);
									ball.setImageResource(R.drawable.quanquan_ico);
									setAnim(ball, startLocation, totalStore,
											ItemadNum, ivadd, tvnum, ivminus,
											id, view);
								}
							}
						}
					}

				}
			});

			myView.im_jian.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (!BaseApplication.isLogin) {
						context.startActivity(new Intent(context,
								LoginActivity.class));
					} else {
						im_cio.setVisibility(View.VISIBLE);
						im_cio.setBackgroundResource(R.anim.animation_loading);
						isDongHua = true;
						int ItemedNum = Integer.parseInt(tvnum.getText()
								.toString().trim());
						// The decrement only decides whether the plus button shows again: a count
						// of 99 becomes 98 and the plus button is shown. A count of 0 stays 0, and
						// the broadcast below goes out either way.
						if (ItemedNum > 0) {
							--ItemedNum;
							if (ItemedNum <= 99) {
								ivadd.setVisibility(View.VISIBLE);
							}
						}

						// Same request fields as adding, except type "0" in both the bean and the
						// intent extra.
						RequestUpeateCardBean request = new RequestUpeateCardBean();
						request.perpertyid = "";
						request.productid = id;
						request.producttype = "2";
						request.promotionalprofileid = "";
						request.salemode = "";
						request.type = "0";
						context.sendBroadcast(new Intent("main_active").putExtra(
								"FLAG", "update_cart").putExtra(
								"UPDATE_CART_PRO_BEAN", request).putExtra(
								"type", "0"));

					}

				}
			});

		} catch (Exception e) {
		}

		return convertView;
	}

	/**
	 * Runs when the flight animation ends and sends the add broadcast only for positive stock. The
	 * plus button hides when the count after adding is exactly 99: a shown count of 98 gives 98 +
	 * 1 = 99.
	 */
	private void addInShopCart(int totalStore, int ItemadNum,
			ImageView ivadd, TextView tvnum, ImageView ivminus,
			String id, View view) {
		if (totalStore > 0) {
			if (ItemadNum + 1 == 99) {
				ivadd.setVisibility(View.INVISIBLE);
			}
			RequestUpeateCardBean request = new RequestUpeateCardBean();
			request.perpertyid = "";
			request.productid = id;
			request.producttype = "2";
			request.promotionalprofileid = "";
			request.salemode = "";
			request.type = "1";
			context.sendBroadcast(new Intent("main_active").putExtra("FLAG",
					"update_cart").putExtra("UPDATE_CART_PRO_BEAN", request)
					.putExtra("type", "1"));
		}
	}

	/**
	 * @Description:设置动画
	 */
	private void setAnim(final View v, int[] startLocation,
			final int totalStore, final int ItemadNum,
			final ImageView ivadd, final TextView tvnum, final ImageView ivminus,
			final String id, final View view) {
		// Each call adds a fresh full-window transparent layout to the decor view and puts the
		// ball on it.
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		final View animatedView = addViewToAnimLayout(anim_mask_layout, v,
				startLocation);
		int[] endLocation = new int[2];// 存储动画结束位置的X，Y坐标
		// The end point is tv_center's window position, so tv_center must be non-null here.
		tv_center.getLocationInWindow(endLocation);

		// 计算位移
		int endX = endLocation[0] - startLocation[0];// 动画位移的X坐标
		int endY = endLocation[1] - startLocation[1];// 动画位移的y坐标
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
				0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,
				endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);
		// Because the interpolator is not shared, the X move stays linear while the Y move
		// accelerates, which curves the ball's path.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		// On an AnimationSet, the duration is passed to both child translations.
		set.setDuration(600);// 动画的执行时间
		animatedView.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			// 动画的重复
			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				// The broadcast uses the count and stock captured at click time.
				v.setVisibility(View.GONE);
				addInShopCart(totalStore, ItemadNum, ivadd, tvnum, ivminus,
						id, view);
			}
		});
	}

	/**
	 * @Description：创建动画层
	 */
	private ViewGroup createAnimLayout() {
		// Casting to Activity means this adapter needs an Activity context.
		ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow()
				.getDecorView();
		LinearLayout animLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * @Description: 将View添加到动画层
	 * 
	 */
	private View addViewToAnimLayout(final ViewGroup parent, final View view,
			int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margins put the ball at the start point, since the overlay fills the decor view.
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);// 布局位置
		return view;
	}

	/**
	 * Sets the flight flag from outside and rebinds all rows.
	 */
	public void upDate(boolean tag) {
		this.isDongHua = tag;
		notifyDataSetChanged();
	}

	class MyView {
		ImageView im_ico, im_jia, im_jian, im_zs, im_ys, im_rm;
		TextView tv_sun, tv_specifications, tv_money, tv_name, tv_buhuo,
				tv_shichang;
		View view;
	}
}
