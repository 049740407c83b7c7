/*
 * Uploads the driver's last known position to the server in response to
 * ACTION_UPLOAD_DRIVER_STATUS. As an IntentService it handles intents one at a time on a worker
 * thread. Each upload first makes sure push is turned on, then reads the cached location from
 * DriverApp and sends it with the driver's token through an asynchronous Retrofit call. Nothing is
 * sent when no location has been cached yet.
 */
package com.taltanix.daijia.driver.hnsousoudaijia.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.android.common.logging.Log;
import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.hnsousoudaijia.DriverApp;
import com.taltanix.daijia.driver.hnsousoudaijia.http.ApiService;
import com.taltanix.daijia.driver.hnsousoudaijia.http.EmBaseBody;
import com.taltanix.daijia.driver.hnsousoudaijia.utils.CrashHandler;
import com.taltanix.daijia.driver.hnsousoudaijia.utils.RetrofitUtils;
import com.igexin.sdk.PushManager;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadService extends IntentService {

    public static final String ACTION_UPLOAD_DRIVER_STATUS = "com.taltanix.daijia.driver.hnsousoudaijia.ACTION_UPLOAD_DRIVER_STATUS";

    /**
     * Set in onCreate so onHandleIntent can read the last cached location.
     */
    private DriverApp mApp;

    public UploadService() {
        super("EMUploadService");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The cast works only because the app's Application class is DriverApp.
        mApp = (DriverApp) getApplication();

        //全局捕获异常处理
        new CrashHandler(mApp);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && intent.getAction() != null) {
            String gotAction = intent.getAction();
            if (ACTION_UPLOAD_DRIVER_STATUS.equals(gotAction)) {
                // Push is turned on only when the SDK reports it off; the upload follows either
                // way.
                if (PushManager.getInstance().isPushTurnedOn(this)) {
                } else {
                    PushManager.getInstance().turnOnPush(this);
                }
                uploadPositionData();
            }
        }
    }

    /**
     * 上传坐标
     */
    private void uploadPositionData() {
        Log.e("em", "startUploadPosition");
        try {
            ApiService service = RetrofitUtils.createApi( ApiService.class);
            BDLocation last = mApp.getmLastBDLocation();
            // A null location means no fix has been cached yet, and the method returns without a
            // request.
            if(last != null){
                Double lat = last.getLatitude();
                Double lon = last.getLongitude();
                double speed = last.getSpeed();//获取速度，仅gps定位结果时有速度信息，单位公里/小时，默认值0.0f
                double altitude = last.getAltitude();//获取海拔高度信息，单位米，默认值0.0
                double direction = last.getDirection();//获取方向信息，单位度，默认值0.0f
                // Double.MIN_VALUE is treated as a missing altitude and sent as 0.
                if (altitude == Double.MIN_VALUE){
                    altitude = 0;
                }
                Log.e("altitude", "altitude--->" + altitude);
                // Longitude is passed before latitude. enqueue returns immediately, and the
                // callback may run after onHandleIntent has finished.
                service.updateEmployLocation(DriverApp.getInstance().getDriverInfo().employToken, lon, lat,speed,direction,altitude).enqueue(new Callback<EmBaseBody>() {
                    @Override
                    public void onResponse(Call<EmBaseBody> call, Response<EmBaseBody> response) {
                        // Non-200 responses are routed to onFailure with null arguments.
                        if(response.code() != HttpURLConnection.HTTP_OK){
                            onFailure(null, null);
                        }else{
                            EmBaseBody body = response.body();
                            int code = body.getCode();
                            if(code == 0){
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<EmBaseBody> call, Throwable t) {
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while building or queuing the request is logged and not rethrown, so
            // the worker goes on to the next intent.
            Log.e("uploadPos", "uploadPos throw exception:" + e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
