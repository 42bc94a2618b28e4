/*
 * Settings screen that shows the installed version name, opens the about-us and upgrade-history
 * pages in WebActivity, and runs an in-app update. An update check builds an HttpResult around the
 * handler. A what-1 message carrying a VersionEntity then shows either a two-button dialog with
 * the release note or a latest-version toast. A DILOG_SURE message on the same handler starts a
 * DownloadManager download, whose id is kept in a field so the completion receiver registered in
 * onCreate reacts only to that download. The receiver checks the APK's signatures against the
 * installed app before launching the system installer.
 */
package com.zenralix.lazycat;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenralix.lazycat.bean.AndroidBean;
import com.zenralix.lazycat.entity.VersionEntity;
import com.zenralix.lazycat.http.HttpConstant;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.util.CustomToast;
import com.zenralix.lazycat.util.DialogUtil;
import com.zenralix.lazycat.util.SimUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class SettingActivity extends BaseActivity {
	/** 设置界面，包含版本更新、升级历史、关于我们等设置选项 */
	@AbIocView(id = R.id.iv_right)
	private ImageView iv_right;
	@AbIocView(id = R.id.tv_title)
	private TextView tv_title;
	@AbIocView(id = R.id.my_version)
	private TextView my_version;
	@AbIocView(id = R.id.iv_left, click = "onClick")
	private ImageView iv_left;
	@AbIocView(id = R.id.rl_lishi, click = "onClick")
	private RelativeLayout rl_lishi;
	@AbIocView(id = R.id.rl_update_version, click = "onClick")
	private RelativeLayout rl_update_version;
	@AbIocView(id = R.id.rl_about_us, click = "onClick")
	private RelativeLayout rl_about_us;
	/**
	 * Both are filled by the handler's what-1 case; androidBean is read again by the later
	 * DILOG_SURE case for the download url, so it must outlive that message.
	 */
	private VersionEntity versionEntity = null;
	private AndroidBean androidBean = null;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				versionEntity = (VersionEntity) msg.obj;
				// androidBean is replaced only on a successful response, so after an unsuccessful
				// one it still holds the bean from an earlier successful check.
				if (versionEntity != null && versionEntity.isSuccess()) {
					androidBean = versionEntity.getAndroid();
				}
				// The dialog appears only when the bean reports isIsnew() false; a null bean or
				// isIsnew() true falls through to the latest-version toast.
				if (androidBean != null && !androidBean.isIsnew()) {
					DialogUtil.showDilogBytwoBtn(SettingActivity.this, handler,
							androidBean.getNote(), "否", "是", false);
				} else {
					CustomToast.createToast().showFaild(SettingActivity.this,
							"当前为最新版本");
				}
				break;
			// Arrives on this handler because it is the one passed to the dialog above; the
			// download url comes from the androidBean kept from the preceding what-1 message.
			case HttpConstant.DILOG_SURE:
				download(androidBean.getUrl());
				break;
			default:
				break;
			}

		}
	};
	/**
	 * DownloadManager id of the most recent enqueue; each download call overwrites it, so the
	 * receiver acts only on the latest download.
	 */
	private long id;

	private BroadcastReceiver completeReceiver = new BroadcastReceiver() {

		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				long id_temp = intent.getLongExtra(
						DownloadManager.EXTRA_DOWNLOAD_ID, 0);

				// Completion broadcasts cover every download on the device, so comparing against
				// the stored id skips unrelated ones; a broadcast without the id extra reads as 0.
				if (id == id_temp) {
					DownloadManager.Query query = new DownloadManager.Query();
					query.setFilterById(id_temp);
					DownloadManager manager = (DownloadManager) context
							.getSystemService(DOWNLOAD_SERVICE);

					// The query is filtered to one id, so the cursor holds at most one row.
					Cursor cursor = manager.query(query);
					cursor.getCount();
					int columnIndex = cursor
							.getColumnIndex(DownloadManager.COLUMN_STATUS);

					try {
						if (cursor.moveToFirst()) {
							// Only a successful status leads to the install step; failed or
							// pending statuses end here without any message.
							if (DownloadManager.STATUS_SUCCESSFUL == cursor
									.getInt(columnIndex)) {
								// 下载完成的文件的保存位置
								String path = cursor
										.getString(cursor
												.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));

								openApk(path);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Closed outside the try, so the cursor is released even when reading a column
					// throws.
					cursor.close();

				}

			}

		}
	};

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		BaseApplication.getInstance().add(this);
		init();
		IntentFilter filter = new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// Registered in onCreate, so it is already listening before any update download can be
		// enqueued from a click.
		registerReceiver(completeReceiver, filter);
	}

	private void init() {
		tv_title.setText("设置");
		my_version.setText(SimUtil.getVersionName(SettingActivity.this));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.rl_about_us:// 关于我们
			// HttpConstant.getUrl builds the page address from this base and the context. No
			// nopara extra is sent, so WebActivity's default of 1 keeps it from appending its own
			// parameters, and isShare 0 keeps its right button hidden.
			String url = HttpConstant
					.getUrl(
							"http://m.shop.example/LCat/AboutUS?appname=lanmao&plat=android&username=",
							SettingActivity.this);
			Intent intent = new Intent(SettingActivity.this, WebActivity.class);
			intent.putExtra("name", "关于我们");
			intent.putExtra("isShare", 0);
			intent.putExtra("url", url);
			startActivity(intent);
			break;
		case R.id.rl_update_version:// 检查更新
			updateVersion();
			break;
		case R.id.rl_lishi:// 版本升级历史
			// Same pattern as the about-us case, opening the upgrade-record page under its own
			// title.
			String url2 = HttpConstant
					.getUrl(
							"http://m.shop.example/IM/AppUpgradeRecordList?appname=lanmao&plat=android&username=",
							SettingActivity.this);
			Intent intent2 = new Intent(SettingActivity.this, WebActivity.class);
			intent2.putExtra("name", "升级历史");
			intent2.putExtra("isShare", 0);
			intent2.putExtra("url", url2);
			startActivity(intent2);
			break;

		default:
			break;
		}

	}

	@SuppressLint("NewApi")
	public void download(String url) {
		DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// Allowing both mobile and Wi-Fi means the download is not held back waiting for Wi-Fi.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);
		request.setVisibleInDownloadsUi(false);
		// 设置下载路径和文件名
		request.setDestinationInExternalFilesDir(SettingActivity.this, null,
				"服务站.apk");

		// 执行下载
		id = downloadManager.enqueue(request);
		sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

	}

	public void openApk(String path) {
		// 通过Intent安装APK文件
		Log.e("path", "--->" + path);
		// Installation goes ahead only when the signature check passes; otherwise a
		// verification-failed toast is shown and the method returns.
		if (!isSignedAsThisApp(path)) {
			CustomToast.createToast().showFaild(SettingActivity.this,
					"安装包校验失败");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A file uri with the APK MIME type lets the system package installer handle the intent.
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Returns true only when the archive at path parses, declares this app's own package name and
	 * has a non-empty signature set equal to the installed app's. Because sets are compared, order
	 * and duplicates are ignored: archive [S1] against installed [S1] gives true, while [S1,S2]
	 * against [S1] gives false. A null path or any exception gives false.
	 */
	@SuppressWarnings("deprecation")
	private boolean isSignedAsThisApp(String path) {
		if (path == null) {
			return false;
		}
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(path,
					PackageManager.GET_SIGNATURES);
			if (archive == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature[] a = archive.signatures;
			Signature[] b = installed.signatures;
			// An empty archive array is rejected here; otherwise two empty sets would compare as
			// equal.
			if (a == null || b == null || a.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(a))
					.equals(new HashSet<Signature>(Arrays.asList(b)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 检查更新
	 */
	private void updateVersion() {
		// The handler passed here is the one whose what-1 case reads the VersionEntity result.
		HttpResult result = new HttpResult(SettingActivity.this, handler,
				"加载中...");
		result.updateVersion(SettingActivity.this);
	}

}
