/*
 * Gets and caches OAuth tokens in two chained calls. authorizeAndToken asks for a code with
 * response type "code". Its success callback passes that code, with a fresh timestamp, to
 * accessToken. accessToken's success stores the access token and two random strings in ACache,
 * where CommonApi reads "key_access_token". The synchronized lock only covers issuing each async
 * call, not its completion. Failures are only logged.
 */
package com.quavito.shopkeeper.net.api;

import com.quavito.library.utils.LogUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.entity.AuthorEntity;
import com.quavito.shopkeeper.net.MainRetrofit;
import com.quavito.shopkeeper.net.ResponseUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SessionApi {
	/**
	 * 授权,成功后获取access_token
	 */
	public static synchronized void authorizeAndToken(long reqTime) {
		LogUtils.i("authorizeAndToken");
		new MainRetrofit(false)
		.getApi().authorize(reqTime, "code", "YOUR_CLIENT_ID",
				new Callback<AuthorEntity>() {

					@Override
					public void failure(RetrofitError error) {
						LogUtils.e(ResponseUtils.getErrorContent(error.getResponse()));
					}

					@Override
					public void success(AuthorEntity authorEntity, Response response) {
						LogUtils.w("authorize success");
						// A null entity ends the chain, so no token is requested.
						if(authorEntity != null)
							accessToken(System.currentTimeMillis(), authorEntity.getCode());
					}
				});
	}

	/**
	 * token
	 */
	public static synchronized void accessToken(long reqTime, String code) {
			LogUtils.i("accessToken");
			new MainRetrofit(false).getApi().accessToken(reqTime, "YOUR_CLIENT_ID",
					"YOUR_CLIENT_SECRET", "authorization_code", code,
					"203.0.113.10", new Callback<AuthorEntity>() {
						@Override
						public void failure(RetrofitError error) {
							LogUtils.e(ResponseUtils.getErrorContent(error.getResponse()));
						}

						@Override
						public void success(AuthorEntity authorEntity, Response response) {
							LogUtils.w("accessToken success");
							// With a null entity, any previously cached values stay in place.
							if(authorEntity != null){
								// 存储Aces tokent
								AppContext.getACache().put("key_access_token", authorEntity.getAccess_token());
								//存储解密串
								AppContext.getACache().put("key_decrypt_random", authorEntity.getDecryptRandom());
								//加密串
								AppContext.getACache().put("key_encrypt_random", authorEntity.getEncryptRandom());
							}
						}
					});
	}
}
