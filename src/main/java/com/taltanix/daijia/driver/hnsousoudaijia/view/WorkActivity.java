/*
 * Waiting screen: on create it lays out, sets the status bar and checks GPS through BaseActivity,
 * and its three public methods show or hide the no-internet bar and show the new-notice marker.
 */
package com.taltanix.daijia.driver.hnsousoudaijia.view;

import android.os.Bundle;
import android.view.View;

import com.taltanix.daijia.driver.hnsousoudaijia.R;

/**
 * 出车等待接单页面
 */
public class WorkActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work);
		setStateBar();
		checkGps();
	}

	public void showNoInternet() {
		findViewById(R.id.no_internet).setVisibility(View.VISIBLE);
	}

	public void showInternetReconnected() {
		findViewById(R.id.no_internet).setVisibility(View.GONE);
	}

	public void refreshNotice() {
		findViewById(R.id.new_notice).setVisibility(View.VISIBLE);
	}
}
