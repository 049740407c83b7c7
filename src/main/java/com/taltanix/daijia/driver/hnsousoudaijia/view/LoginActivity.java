/*
 * Login screen: login checks both fields, shows the loading dialog and posts the credentials
 * through Retrofit, whose callbacks arrive on the main thread. On code 0 it saves the driver info
 * and the isLogin flag, opens WorkActivity and finishes itself; otherwise it toasts the reason and
 * stays open.
 */
package com.taltanix.daijia.driver.hnsousoudaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.taltanix.daijia.driver.hnsousoudaijia.App;
import com.taltanix.daijia.driver.hnsousoudaijia.DriverApp;
import com.taltanix.daijia.driver.hnsousoudaijia.R;
import com.taltanix.daijia.driver.hnsousoudaijia.http.ApiService;
import com.taltanix.daijia.driver.hnsousoudaijia.http.LoginBody;
import com.taltanix.daijia.driver.hnsousoudaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.hnsousoudaijia.utils.StringUtils;
import com.taltanix.daijia.driver.hnsousoudaijia.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {
	private EditText accountEdit;
	private EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		accountEdit = (EditText) findViewById(R.id.account);
		passwordEdit = (EditText) findViewById(R.id.password);
	}

	public void login(View v) {
		String account = accountEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		// Both fields are trimmed before the check, so a space-only entry is refused here and no
		// request is sent.
		if (!StringUtils.isNotBlank(account) || !StringUtils.isNotBlank(password)) {
			ToastUtil.showMessage(this, getString(R.string.input_account));
			return;
		}
		showLoading(false);
		RetrofitUtils.createApi(ApiService.class).login(account, password).enqueue(new Callback<LoginBody>() {
			@Override
			public void onResponse(Call<LoginBody> call, Response<LoginBody> response) {
				// Closed first in both callbacks, so the loading dialog ends whatever the reply.
				hideLoading();
				LoginBody body = response.body();
				// Retrofit gives a null body for a non-2xx reply, so the HTTP status message is
				// shown instead.
				if (body == null) {
					ToastUtil.showMessage(LoginActivity.this, response.message());
				} else if (body.getCode() == 0) {
					DriverApp.getInstance().setDriverInfo(body.data);
					App.me().getSharedPreferences().edit().putBoolean("isLogin", true).apply();
					startActivity(new Intent(LoginActivity.this, WorkActivity.class));
					// Finishing removes the login screen, so back does not return to it.
					finish();
				} else {
					ToastUtil.showMessage(LoginActivity.this, body.getMsg());
				}
			}

			@Override
			public void onFailure(Call<LoginBody> call, Throwable t) {
				hideLoading();
				// Reached on a network or parse failure, both reported as no network.
				ToastUtil.showMessage(LoginActivity.this, getString(R.string.no_net));
			}
		});
	}
}
