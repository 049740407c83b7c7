/*
 * Retrofit calls to the driver server: both post form-encoded fields to paths under the base URL
 * that RetrofitUtils sets, and Gson parses each reply into an EmBaseBody type.
 */
package com.taltanix.daijia.driver.hnsousoudaijia.http;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
	/**
	 * 司机登录
	 */
	@FormUrlEncoded
	@POST("driver/login")
	Call<LoginBody> login(@Field("account") String account, @Field("password") String password);

	/**
	 * 上传司机位置
	 */
	@FormUrlEncoded
	@POST("driver/updateEmployLocation")
	Call<EmBaseBody> updateEmployLocation(@Field("employToken") String employToken,
			@Field("lon") double lon, @Field("lat") double lat, @Field("speed") double speed,
			@Field("direction") double direction, @Field("altitude") double altitude);
}
