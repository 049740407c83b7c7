/*
 * Abstract base for the app's screens: each activity adds itself to AppManager when created, and
 * between onStart and onStop it listens for eight in-app broadcast actions. The receivers respond
 * to network loss, push-service errors, an expired login, new notices, work-car changes, forced
 * logout and location failure. Responses range from dialogs and toasts to closing screens through
 * AppManager or calling hooks on WorkActivity. Subclasses also get a loading overlay, a GPS/Wi-Fi
 * check, a translucent status bar helper and a back-button handler.
 */
package com.taltanix.daijia.driver.hnsousoudaijia.view;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.taltanix.daijia.driver.hnsousoudaijia.App;
import com.taltanix.daijia.driver.hnsousoudaijia.AppManager;
import com.taltanix.daijia.driver.hnsousoudaijia.DriverApp;
import com.taltanix.daijia.driver.hnsousoudaijia.R;
import com.taltanix.daijia.driver.hnsousoudaijia.utils.PhoneFunc;
import com.taltanix.daijia.driver.hnsousoudaijia.utils.StringUtils;
import com.taltanix.daijia.driver.hnsousoudaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.hnsousoudaijia.utils.Utils;
import com.taltanix.daijia.driver.hnsousoudaijia.widget.ProgressHUD;

public abstract class BaseActivity extends AppCompatActivity {
	/**
	 * Holds only the overlay from the latest showLoading call, so hideLoading can dismiss that one
	 * and no earlier one.
	 */
	protected ProgressHUD progressHUD;
	protected GetuiBroadcastReceiver getuiBroadcastReceiver;
	protected NetBroadcastReceiver netBroadcastReceiver;
	protected TokenOutDateReceiver tokenOutDateReceiver;
	protected NewNoticeReceiver noticeReceiver;
	protected ForceOfflineReceiver offlineReceiver;
	protected LoseWorkcarReceiver loseWorkcarReceiver;
	protected GetWorkReceiver getWorkReceiver;
	protected LocFailReceiver locFailReceiver;
	/**
	 * Action strings matched by the filters built in onStart; a broadcast with one of these
	 * actions reaches this activity only while it is started.
	 */
	public static final String RECONNECTED_GETUI = "com.taltanix.daijia.driver.hnsousoudaijia.view.RECONNECTED_GETUI";
	public static final String RECONNECTED_NET = "com.taltanix.daijia.driver.hnsousoudaijia.view.RECONNECTED_NET";
	public static final String GET_WORKCAR = "com.taltanix.daijia.driver.hnsousoudaijia.view.GET_WORKCAR";
	public static final String FORCE_OFFLINE = "com.taltanix.daijia.driver.hnsousoudaijia.view.FORCE_OFFLINE";
	public static final String NEW_NOTICE = "com.taltanix.daijia.driver.hnsousoudaijia.view.NEW_NOTICE";
	public static final String HAVE_ORDER_PAY = "com.taltanix.daijia.driver.hnsousoudaijia.view.HAVE_ORDER_PAY";
	public static final String LOSE_WORKCAR = "com.taltanix.daijia.driver.hnsousoudaijia.view.LOSE_WORKCAR";
	public static final String LOC_FAILED = "com.taltanix.daijia.driver.hnsousoudaijia.view.LOC_FAILED";
	/**
	 * Guards against stacking no-network dialogs: set when one is shown, cleared when it is
	 * cancelled or confirmed.
	 */
	private boolean show = false; //是否显示网络提示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering with AppManager is what lets its finishAllActivity and related calls close
		// this activity from elsewhere.
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Fresh receivers are created on every start and kept in fields so onStop can unregister
		// the same instances; the two lists must stay in step, because unregistering an
		// unregistered receiver throws IllegalArgumentException.
		getuiBroadcastReceiver = new GetuiBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(RECONNECTED_GETUI);
		registerOwnReceiver(getuiBroadcastReceiver, intentFilter);
		netBroadcastReceiver = new NetBroadcastReceiver();
		IntentFilter netFilter = new IntentFilter(RECONNECTED_NET);
		registerOwnReceiver(netBroadcastReceiver, netFilter);
		tokenOutDateReceiver = new TokenOutDateReceiver();
		// This filter uses a literal action string rather than one of the class constants.
		IntentFilter tokenFilter = new IntentFilter("com.taltanix.daijia.driver.hnsousoudaijia.location.TOKEN_OUT_DATE");
		registerOwnReceiver(tokenOutDateReceiver, tokenFilter);
		noticeReceiver = new NewNoticeReceiver();
		IntentFilter noticeFilter = new IntentFilter(NEW_NOTICE);
		registerOwnReceiver(noticeReceiver, noticeFilter);
		offlineReceiver = new ForceOfflineReceiver();
		IntentFilter offlineFilter = new IntentFilter(FORCE_OFFLINE);
		registerOwnReceiver(offlineReceiver, offlineFilter);
		loseWorkcarReceiver = new LoseWorkcarReceiver();
		IntentFilter loseWorkFilter = new IntentFilter(LOSE_WORKCAR);
		registerOwnReceiver(loseWorkcarReceiver, loseWorkFilter);

		getWorkReceiver = new GetWorkReceiver();
		IntentFilter getWorkFilter = new IntentFilter(GET_WORKCAR);
		registerOwnReceiver(getWorkReceiver, getWorkFilter);
		locFailReceiver = new LocFailReceiver();
		IntentFilter locFailedFilter = new IntentFilter(LOC_FAILED);
		registerOwnReceiver(locFailReceiver, locFailedFilter);
	}

	/**
	 * 只接收本应用发出的广播
	 */
	private void registerOwnReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// From Android 13 the receiver is marked not exported, so other apps' broadcasts are not
		// delivered. Earlier versions instead require the sender to hold this package's
		// OWN_BROADCAST permission. With a null scheduler, onReceive runs on the main thread.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, getPackageName() + ".permission.OWN_BROADCAST", null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards the resume event to the JPush SDK, paired with the onPause call below.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onStop() {
		// Receivers are removed before super.onStop, and any loading overlay is closed so it does
		// not outlive the visible screen.
		unregisterReceiver(getuiBroadcastReceiver);
		unregisterReceiver(netBroadcastReceiver);
		unregisterReceiver(tokenOutDateReceiver);
		unregisterReceiver(noticeReceiver);
		unregisterReceiver(offlineReceiver);
		unregisterReceiver(loseWorkcarReceiver);
		unregisterReceiver(getWorkReceiver);
		unregisterReceiver(locFailReceiver);
		super.onStop();
		hideLoading();
	}

	public void showLoading(boolean isCancelable) {
		// Each call builds a new overlay and overwrites the field; an older one still showing can
		// no longer be reached by hideLoading.
		progressHUD = ProgressHUD.show(this,
				StringUtils.getString(this, R.string.wait), false, isCancelable, null);
	}

	public void hideLoading() {
		// The null check covers hideLoading running before any showLoading, as it does from
		// onStop.
		if (progressHUD != null && progressHUD.isShowing()) {
			progressHUD.dismiss();
		}
	}

	/**
	 * 网络状态改变时的接收器
	 */
	class NetBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "flag" extra defaults to 0, which is treated as the network being lost.
			int flag = intent.getIntExtra("flag", 0);
			// Only a loss (flag 0) with no dialog already open produces a dialog; the WorkActivity
			// update below runs either way.
			if (!show) {
				if (flag == 0) {
					show = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
					builder.setTitle(StringUtils.getString(BaseActivity.this, R.string.hint));
					builder.setMessage(StringUtils.getString(BaseActivity.this, R.string.no_net));
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							show = false;
						}
					});
					builder.setPositiveButton(StringUtils.getString(BaseActivity.this, R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    show = false;
                                }
                            }).show();
				}
			}
			// Only WorkActivity shows both lost and reconnected states; other screens just get the
			// loss dialog.
			if (BaseActivity.this instanceof WorkActivity) {
				WorkActivity workActivity = (WorkActivity) BaseActivity.this;
				if (flag == 0) {
					workActivity.showNoInternet();
				} else {
					workActivity.showInternetReconnected();
				}
			}
		}
	}


    /**
	 * getui异常广播接收器，提示用户重启应用
	 */
	class GetuiBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Confirming restarts the whole application through Utils; the cancel button only
			// closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(StringUtils.getString(BaseActivity.this, R.string.hint));
			builder.setMessage(StringUtils.getString(BaseActivity.this, R.string.yi_chang));
			builder.setPositiveButton(StringUtils.getString(BaseActivity.this, R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Utils.restartApplication(BaseActivity.this);
                            dialog.dismiss();
                        }
                    });
			builder.setNegativeButton(StringUtils.getString(BaseActivity.this, R.string.cancel), null);
			builder.show();
		}

	}

	/**
	 * 对应token失效广播
	 */
	class TokenOutDateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			ToastUtil.showMessage(context, getResources().getString(R.string.login_out_date));
			// Clears the stored login flag; apply writes it asynchronously, which is enough
			// because nothing here reads it back.
			SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
			editor.putBoolean("isLogin", false);
			editor.apply();
			// Tracked activities are finished before the login screen is started, so the new
			// screen is not caught by that call.
			AppManager.getAppManager().finishAllActivity();
			Intent toLogin = new Intent();
			toLogin.setClass(BaseActivity.this, LoginActivity.class);
			startActivity(toLogin);
		}
	}

	/**
	 * 新通知的时候通知workActivity刷新
	 */
	class NewNoticeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Screens other than WorkActivity ignore new notices.
			if (BaseActivity.this instanceof WorkActivity) {
				((WorkActivity) BaseActivity.this).refreshNotice();
			}
		}
	}

	/**
	 * 对应获取工作车广播
	 */
	class GetWorkReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Closing the affected screens is left entirely to AppManager.
			AppManager.getAppManager().finishWorkCarLineBookingWork();
		}
	}

	/**
	 * 对应失去工作车广播，关闭等待页面
	 */
	class LoseWorkcarReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Delegates to AppManager, which decides which waiting screen to close.
			AppManager.getAppManager().finishWaiting();
		}
	}

	/**
	 * 强制下线，退出软件
	 */
	class ForceOfflineReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			//更新widget一定要在App的exit方法前调用
			DriverApp.getInstance().sendAppWidgetBroadcast();
			DriverApp.getInstance().exit();
		}
	}

    /**
     * 定位失败
     */
    class LocFailReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a toast is shown; no state changes here.
            ToastUtil.showMessage(context, context.getString(R.string.lc_failed));
        }
    }

    /**
     * Missing GPS hardware and disabled Wi-Fi only produce long toasts and do not change the
     * result. False is returned only when GPS is switched off, after the prompt dialog is shown.
     * For example, no Wi-Fi with GPS on gives a toast and true.
     */
    protected boolean checkGps() {
        boolean flag = true;

        if (!PhoneFunc.hasGps(this)) {
            ToastUtil.showMessage(this, getResources().getString(R.string.no_gps), Toast.LENGTH_LONG);
        }

        if (!PhoneFunc.checkWifi(this)) {
            ToastUtil.showMessage(this, getResources().getString(R.string.closed_wifi), Toast.LENGTH_LONG);
        }

        if (!PhoneFunc.isGPSEnable(this)) {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setTitle(getResources().getString(R.string.hint));
            b.setMessage(getResources().getString(R.string.please_open_gps));
            // On press, if GPS is still off the location settings screen is opened, except on ZTE
            // devices, which only get a toast. Any exception, such as no activity handling the
            // settings intent, also falls back to the toast.
            b.setNegativeButton(getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!PhoneFunc.isGPSEnable(BaseActivity.this)) {
                                try {
                                    if ("ZTE".equalsIgnoreCase(Build.MANUFACTURER)) {
                                        ToastUtil.showMessage(BaseActivity.this,
                                                getResources().getString(R.string.please_open_gps));
                                    } else {
                                        startActivity(new Intent(
                                                Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                    }
                                } catch (Exception e) {
                                    ToastUtil.showMessage(BaseActivity.this,
                                            getResources().getString(R.string.please_open_gps));
                                }
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
            b.show();
            // The result is returned at once, before the user acts on the dialog, so callers see
            // the GPS state at call time.
            flag = false;
        }

        return flag;
    }

    /**
     * 完美沉浸状态栏
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setStateBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag lets content draw under the status bar. Making the first
            // content child fit system windows pads it back below the bar. This must run after
            // setContentView, or the child is null and only the flag applies.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            View mChildView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            if (null != mChildView) {
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        }
    }

    /**
     * The public single-View signature fits a layout android:onClick handler, so layouts can bind
     * a back button directly.
     */
    public void backAction(View v) {
        finish();
    }
}
