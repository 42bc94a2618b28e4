/*
 * Login screen. BaseActivity injects the fields from activity_login and routes the button's click
 * to onClick, which checks the input and starts a login request through HttpResult. The result
 * returns to the handler as message 3 carrying a LoginEntity. On success the entity is saved
 * through SPDataTools, the password is stored under "psw" and the screen closes; otherwise the
 * server's message, or a generic failure text when there is no entity, is shown. The username
 * field is prefilled from the saved "username".
 */
package com.zenralix.lazycat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.ab.view.ioc.AbIocView;
import com.zenralix.lazycat.entity.LoginEntity;
import com.zenralix.lazycat.http.HttpResult;
import com.zenralix.lazycat.util.CustomToast;
import com.zenralix.lazycat.util.PublicPreferencesUtils;
import com.zenralix.lazycat.util.SPDataTools;
import com.zenralix.lazycat.util.SharedPreferencesUtil;
import com.zenralix.lazycat.util.StringUtil;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

	@AbIocView(id = R.id.et_username)
	private EditText et_username;
	@AbIocView(id = R.id.et_psw)
	private EditText et_psw;
	@AbIocView(id = R.id.btn_login, click = "onClick")
	private View btn_login;

	/**
	 * Kept from onClick so the handler saves the same password that was sent.
	 */
	private String psw;

	/**
	 * Created while the activity is constructed, so it delivers results on the main thread's
	 * looper.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 3) { // 登录结果
				LoginEntity entity = (LoginEntity) msg.obj;
				// Success needs a non-null entity, isSuccess true and a non-null getD; any other
				// result takes the failure branch.
				if (entity != null && entity.isSuccess() && entity.getD() != null) {
					SPDataTools.getLoginSP(entity, LoginActivity.this);
					SharedPreferencesUtil.saveData(LoginActivity.this, "psw", psw);
					CustomToast.createToast().showSuccess(LoginActivity.this, "登录成功");
					finish();
				} else {
					CustomToast.createToast().showFaild(LoginActivity.this,
							entity == null ? "登录失败" : entity.getM());
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Registers with the application so that exit() can finish this screen.
		BaseApplication.getInstance().add(this);
		et_username.setText((String) SharedPreferencesUtil.getData(this, "username", ""));
	}

	public void onClick(View v) {
		String username = et_username.getText().toString().trim();
		psw = et_psw.getText().toString().trim();
		// Both values are already trimmed, so input of only whitespace counts as empty.
		if (StringUtil.isEmpty(username) || StringUtil.isEmpty(psw)) {
			CustomToast.createToast().showFaild(this, "请输入用户名和密码");
			return;
		}
		// Falls back to "" when no shopuser has been saved.
		String shopuser = (String) SharedPreferencesUtil.getData(this, "shopuser", "");
		new HttpResult(this, handler, "正在登录...").login(shopuser, username, psw,
				PublicPreferencesUtils.getString(this, "CID"));
	}
}
