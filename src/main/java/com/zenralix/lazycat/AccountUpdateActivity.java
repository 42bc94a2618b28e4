/*
 * Shows the current user's profile from BaseApplication.userBean and lets the user edit and save
 * it, log out, replace the avatar, and open web pages for follows, favourites, footprint and
 * password change. save() copies the views into the realname/mobile/cardno/email fields and sends
 * them through HttpResult; the handler's case 12 then copies those same fields back into userBean,
 * so they must still hold the sent values. A new avatar arrives as an "account_active" broadcast
 * with image bytes; MyReceiver decodes, shows and uploads it through UploadUtil, whose completion
 * posts message 2. Logout confirms first, then calls HttpResult.loginout, and message 14 clears
 * login state. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.zenralix.lazycat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.lazycat.bean.UserBean;
import com.zenralix.lazycat.entity.BaseEntity;
import com.zenralix.lazycat.entity.BeanEntity;
import com.zenralix.lazycat.http.HttpConstant;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.util.CustomToast;
import com.zenralix.lazycat.util.DialogUtil;
import com.zenralix.lazycat.util.ImageLoaderUtil;
import com.zenralix.lazycat.util.PublicPreferencesUtils;
import com.zenralix.lazycat.util.SharedPreferencesUtil;
import com.zenralix.lazycat.util.StringUtil;
import com.zenralix.lazycat.util.Tools;
import com.zenralix.lazycat.util.UploadUtil;
import com.zenralix.lazycat.util.ViewUtil;
import com.zenralix.lazycat.widget.CircleImageView;
import com.zenralix.lazycat.widget.SafeProgressDialog;

import java.io.File;

import org.simple.eventbus.Subscriber;

/**
 * @title 我的资料（个人信息）
 */
public class AccountUpdateActivity extends BaseActivity {

	/**
	 * Views are injected by AbIocView; entries with click = "onClick" are routed to onClick(View)
	 * below.
	 */
	@AbIocView(click = "onClick", id = R.id.iv_left)
	private ImageView iv_left;
	@AbIocView(click = "onClick", id = R.id.iv_right)
	private ImageView iv_right;
	@AbIocView(id = R.id.tv_title)
	private TextView tv_title;

	@AbIocView(id = R.id.et_code)
	private EditText et_code;
	@AbIocView(id = R.id.et_mail)
	private EditText et_mail;
	@AbIocView(id = R.id.et_name)
	private EditText et_name;
	/**
	 * Typed as TextView, so only setText and getText are used; save() still sends its text as the
	 * mobile number.
	 */
	@AbIocView(id = R.id.et_tel)
	private TextView et_tel;
	@AbIocView(id = R.id.iv_head_img)
	private CircleImageView iv_head_img; // 头像
	@AbIocView(click = "onClick", id = R.id.iv_login_out)
	private Button iv_login_out; // 退出登录
	@AbIocView(click = "onClick", id = R.id.rl_my_attention)
	private RelativeLayout rl_my_attention;

	@AbIocView(click = "onClick", id = R.id.rl_my_collect)
	private RelativeLayout rl_my_collect;
	@AbIocView(click = "onClick", id = R.id.rl_qr_code)
	private RelativeLayout rl_qr_code;
	@AbIocView(click = "onClick", id = R.id.rl_footprint)
	private RelativeLayout rl_footprint;
	@AbIocView(click = "onClick", id = R.id.rl_update_psw)
	private RelativeLayout rl_update_psw;
	@AbIocView(click = "onClick", id = R.id.upload_head_img)
	private RelativeLayout upload_head_img;
	private MyReceiver mMyReceiver;
	/**
	 * Values last loaded from userBean or last sent by save(); case 12 writes them back into
	 * userBean on success.
	 */
	private String realname = "";
	private String mobile = "";
	private String cardno = "";
	private String email = "";
	/**
	 * Shown by uploadImage and dismissed in onUploadDone.
	 */
	private SafeProgressDialog dialog;// 加载进度
	/**
	 * Holds the latest save result from case 12; case 14 uses its own local instead.
	 */
	private BaseEntity baseEntity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_account);
		BaseApplication.getInstance().add(this);

		// 初始化资源管理
		uploadUtil = UploadUtil.getInstance();

		dialog = new SafeProgressDialog(this, "上传中...");
		init();

		// Paired with unregisterReceiver in onDestroy.
		registerMyReceiver();
	}

	private void init() {
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setImageResource(R.drawable.save_btn);
		tv_title.setText("我的详情");
		// With no user loaded, the four fields stay empty strings and the views keep their layout
		// text.
		if (BaseApplication.userBean != null) {
			if (!StringUtil.isEmpty(BaseApplication.userBean.getImg())) {
				ImageLoaderUtil.display(BaseApplication.userBean.getImg(),
						iv_head_img);
			}

			realname = BaseApplication.userBean.getRealname();
			mobile = BaseApplication.userBean.getMobile();
			cardno = BaseApplication.userBean.getCardno();
			email = BaseApplication.userBean.getEmail();

			// Only non-empty values are written into the views.
			if (!StringUtil.isEmpty(realname)) {
				et_name.setText(realname);
			}
			if (!StringUtil.isEmpty(mobile)) {
				et_tel.setText(mobile);
			}
			if (!StringUtil.isEmpty(cardno)) {
				et_code.setText(cardno);
			}
			if (!StringUtil.isEmpty(email)) {
				et_mail.setText(email);
			}

		}
	}

	/**
	 * Created as a field on the UI thread, so handleMessage runs there and can show toasts and
	 * update views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 12: // 保存资料结果
				baseEntity = (BaseEntity) msg.obj;
				if (baseEntity != null) {
					if (baseEntity.isSuccess()) {
						CustomToast.createToast()
								.showSuccess(AccountUpdateActivity.this, "修改成功");
						// Uses the values save() sent rather than re-reading the views, so
						// userBean matches what the server accepted.
						UserBean userbean = BaseApplication.userBean;
						userbean.setCardno(cardno);
						userbean.setEmail(email);
						userbean.setMobile(mobile);
						userbean.setRealname(realname);
						BaseApplication.userBean = userbean;
						finish();
					} else {
						CustomToast.createToast().showFaild(
								AccountUpdateActivity.this,
								baseEntity.getM());
					}
				}

				break;
			case 14: // 退出登录结果
				// Local variable, so the baseEntity field keeps the last save result.
				BaseEntity baseEntity = (BaseEntity) msg.obj;
				if (baseEntity != null && baseEntity.isSuccess()) {
					// clear() wipes userBean and the stored credentials and starts LoginActivity;
					// the broadcast then tells "main_active" receivers, with FLAG "loginout", that
					// the user left.
					clear();
					sendBroadcast(new Intent("main_active").putExtra("FLAG",
							"loginout"));
					BaseApplication.isLogin = false;
					// Resets the flags in public preferences so later launches see a logged-out
					// state.
					PublicPreferencesUtils.putBoolean(AccountUpdateActivity.this,
							"Mesgeel", false);
					PublicPreferencesUtils.putBoolean(AccountUpdateActivity.this,
							"isLogin", false);
					finish();
				} else {
					CustomToast.createToast().showFaild(
							AccountUpdateActivity.this, "退出失败");
				}

				break;
			case 2: // 头像上传结果
				// Raw response text passed from onUploadDone; BeanEntity.getResult parses it, and
				// an empty text counts as failure.
				String msg_obj = (String) msg.obj;
				if (!StringUtil.isEmpty(msg_obj)) {
					BeanEntity be = new BeanEntity();
					BeanEntity result = be.getResult(msg_obj);
					if (result != null && result.isSuccess()) {
						CustomToast.createToast().showSuccess(AccountUpdateActivity.this,
								"上传成功");
						// Stored in userBean so init() shows the new image next time this screen
						// opens.
						BaseApplication.userBean.setImg(result.getImgUrl());
						ImageLoaderUtil.display(result.getImgUrl(), iv_head_img);
					} else {
						CustomToast.createToast().showFaild(AccountUpdateActivity.this,
								"上传失败");
					}
				} else {
					CustomToast.createToast().showFaild(AccountUpdateActivity.this,
							"上传失败");
				}
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Sets the fields before the request so case 12 can copy them into userBean once the server
	 * replies.
	 */
	private void save() {
		realname = et_name.getText().toString();
		mobile = et_tel.getText().toString();
		cardno = et_code.getText().toString();
		email = et_mail.getText().toString();
		saveBase(realname, mobile, email, cardno);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_right:
			save();
			break;
		case R.id.iv_login_out: // 退出登录
			loginout();
			break;
		case R.id.upload_head_img: // 上传头像
			startActivity(UploadImgActivity.class);
			break;
		case R.id.rl_qr_code: // 二维码
			String username = "";
			if (BaseApplication.userBean != null) {
				username = BaseApplication.userBean.getUsername();
			}

			// The data parameter holds a registration link ending with the current username, or
			// with nothing when no user is loaded; DialogUtil.showBarcode receives the whole URL.
			String qrUrl = HttpConstant.URL + "?plat=android&control=LCatCommon&action=MakeLCatQRCode&data="
					+ "http://m.mall.example/LCat/PreRegister?sharedUser=" + username;

			Log.i("TAG", qrUrl + "*************************");
			DialogUtil.showBarcode(AccountUpdateActivity.this, qrUrl);
			break;
		case R.id.rl_my_attention: // 我的关注
			// The four web entries share one pattern: when logged in, HttpConstant.getUrl builds
			// the page URL from a base ending in "username=" and this context, and WebActivity
			// opens it with a title and isShare 0; otherwise LoginActivity opens.
			if (BaseApplication.isLogin) {
				String url = HttpConstant
						.getUrl("http://m.mall.example/AppGetway/AppToWeb.aspx?plat=android&action=myguanzhu&appname=lanmao&username=",
								AccountUpdateActivity.this);
				Intent intent = new Intent(AccountUpdateActivity.this,
						WebActivity.class);
				intent.putExtra("name", "我的关注");
				intent.putExtra("isShare", 0);
				intent.putExtra("url", url);
				startActivity(intent);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.rl_my_collect: // 我的收藏
			if (BaseApplication.isLogin) {
				String url = HttpConstant.getUrl("http://m.mall.example/AppAutoLogin?action=LCatCollection&plat=android&appname=lanmao&username=",
						AccountUpdateActivity.this);
				Intent intent = new Intent(AccountUpdateActivity.this,
						WebActivity.class);
				intent.putExtra("name", "我的收藏");
				intent.putExtra("isShare", 0);
				intent.putExtra("url", url);
				startActivity(intent);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.rl_footprint: // 足迹
			if (BaseApplication.isLogin) {
				String url = HttpConstant.getUrl("http://m.mall.example/AppGetway/AppToWeb.aspx?plat=android&action=myzuji&appname=lanmao&username=",
						AccountUpdateActivity.this);
				Intent intent = new Intent(AccountUpdateActivity.this,
						WebActivity.class);
				intent.putExtra("name", "足迹");
				intent.putExtra("isShare", 0);
				intent.putExtra("url", url);
				startActivity(intent);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		case R.id.rl_update_psw: // 修改密码
			if (BaseApplication.isLogin) {
				String url = HttpConstant.getUrl("http://m.mall.example/AppAutoLogin?action=ModifyPWD&plat=android&appname=lanmao&username=",
						AccountUpdateActivity.this);
				Intent intent = new Intent(AccountUpdateActivity.this,
						WebActivity.class);
				intent.putExtra("name", "修改密码");
				intent.putExtra("isShare", 0);
				intent.putExtra("url", url);
				startActivity(intent);
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Clears memory state and saved username and password, then opens the login screen and closes
	 * this one.
	 */
	private void clear() {
		// 更改默认的登入状态为0
		BaseApplication.isLogin = false;
		// 把用户信息置为空
		BaseApplication.userBean = null;
		SharedPreferencesUtil.saveData(this, "username",
				"");
		SharedPreferencesUtil.saveData(this, "psw",
				"");

		startActivity(LoginActivity.class);
		finish();
	}

	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 收到新头像，显示并上传
			if ("account_active".equals(intent.getAction())) {
				// decodeByteArray returns null for bytes it cannot decode; the view is then
				// cleared and the error toast shows instead of an upload.
				byte[] bytes = intent.getByteArrayExtra("bitmap");
				Bitmap bitmap = BitmapFactory
						.decodeByteArray(bytes, 0, bytes.length);
				iv_head_img.setImageBitmap(bitmap);
				if (bitmap != null) {
					uploadImage(bitmap, BaseApplication.userBean.getUsername());
				} else {
					CustomToast.createToast().showFaild(AccountUpdateActivity.this,
							"图片文件错误");
				}

			}

		}
	}

	/**
	 * 注册接收器
	 */
	public void registerMyReceiver() {
		mMyReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		// Priority 1000 puts this receiver early in the order for ordered broadcasts of this
		// action.
		filter.setPriority(1000);
		filter.addAction("account_active");
		registerReceiver(mMyReceiver, filter);
	}

	/**
	 * 注销接收器
	 */
	@Override
	protected void onDestroy() {
		// Unregisters the receiver from onCreate so it is not kept after the activity is
		// destroyed.
		unregisterReceiver(mMyReceiver);
		super.onDestroy();
	}

	/**
	 * 确认后退出登录
	 */
	private void loginout() {
		// Only the positive button sends the logout request; the negative one just closes the
		// dialog.
		Tools.commonDialogTwoBtn(this, "", "你确定要退出懒猫社长吗", "确定", "取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_NEGATIVE: // "取消"
							dialog.dismiss();
							break;
						case DialogInterface.BUTTON_POSITIVE: // "确认"
							HttpResult httpResult = new HttpResult(
									AccountUpdateActivity.this, handler, "退出中...");
							// The logout username comes from the "phone" preference, while
							// saveBase takes it from userBean.
							String username = PublicPreferencesUtils.getString(
									AccountUpdateActivity.this, "phone");
							httpResult.loginout(username);
							dialog.dismiss();
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * 
	 * @param cardno
	 *            身份证
	 */
	private void saveBase(String realname, String mobile, String email,
			String cardno) {
		// Falls back to an empty username when no user is loaded.
		String username = "";
		if (BaseApplication.userBean != null) {
			username = BaseApplication.userBean.getUsername();
		}
		// The handler gets the save result, which case 12 handles; "保存中..." is the progress text.
		HttpResult httpResult = new HttpResult(this, handler, "保存中...");
		httpResult.saveBase(username, mobile, realname, email, cardno);

	}

	private UploadUtil uploadUtil;
	/**
	 * 保存头像到文件并上传
	 */
	private void uploadImage(final Bitmap bitmap, String username) {
		dialog.show();
		// The username goes last in the query, so the server links the image to that account.
		final String requestURL = HttpConstant.URL + "?control=MemberCommon&action=UploadImg&type=user&sign=&username="
				+ username;
		Log.i("TAG", requestURL);
		if (bitmap != null) {
			// ViewUtil.saveBitmapFile writes the bitmap to a file, which the upload then sends.
			File file = ViewUtil.saveBitmapFile(bitmap);
			Log.i("TAG", file + "**************file*******");
			doUpload(file, requestURL, 2);
		}
	}

	/**
	 * 异步上传图片
	 * 
	 * @param file
	 * @param requestURL
	 * @param what
	 */
	private void doUpload(File file, String requestURL, final int what) {
		// 设置监听器监听上传状态
		uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {

			// Progress callbacks are left empty; only completion is handled.
			@Override
			public void onUploadProcess(int uploadSize) {

			}

			@Override
			public void initUpload(int fileSize) {

			}

			@Override
			public void onUploadDone(int responseCode, String message) {
				// Posting through handler moves the result to the UI thread; with what = 2 from
				// uploadImage, case 2 parses the message and updates the avatar.
				dialog.dismiss();
				handler.obtainMessage(what, message)
						.sendToTarget();
			}
		});
		// Sends the file under the form field "pic" with no extra parameters; completion comes
		// back through the listener set above.
		uploadUtil.uploadFile(file, "pic", requestURL, null);
	}

	/**
	 * 收到跳转购物车事件时关闭
	 */
	@Subscriber(tag = "跳到购物车")
	public void updateClose(String content) {
		// EventBus calls this for events tagged "跳到购物车", and the screen closes whatever the
		// content is.
		finish();
	}
}
