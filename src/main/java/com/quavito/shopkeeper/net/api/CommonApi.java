/*
 * Sends app requests to the server on a background thread. Each method wraps an optional Bean in a
 * BaseRequest envelope with the uri and a request timestamp, serializes it with Gson, and reads
 * the access token that SessionApi.accessToken caches under "key_access_token". It then issues the
 * call through MainRetrofit. The Handler overloads build the envelope on a new thread and post
 * only the Retrofit call to the handler's thread. The upload methods first recompress each image
 * into a temporary JPEG under AppConfig.MAIN_DIR, then delete it once the upload callback has run.
 */
package com.quavito.shopkeeper.net.api;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.quavito.library.utils.DeviceUtils;
import com.quavito.library.utils.FileUtils;
import com.quavito.library.utils.LogUtils;
import com.quavito.library.utils.NetworkUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.activity.takephoto.PhotoUtils;
import com.quavito.shopkeeper.constant.AppConfig;
import com.quavito.shopkeeper.model.BaseRequest;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.net.FormFile;
import com.quavito.shopkeeper.net.MainRetrofit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;

public class CommonApi {

	/**
	 * 请求网络接口
	 * 
	 * @param hasCookie
	 *            返回cookie
	 * @param bean
	 *            网络请求参数
	 * @param uri
	 *            接口
	 * @param handler
	 *            请求handler
	 * @param callback
	 *            网络请求返回处理
	 */
	public static void request(final boolean hasCookie, final Bean bean, final String uri,
			Handler handler, final Callback<BaseResponse> callback) {

		// A fresh thread does the Gson serialization and the cache read, so the caller's thread
		// never blocks. Only the Retrofit call is handed back through handler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 总的base类
				BaseRequest base = new BaseRequest();
				// A null bean leaves params unset. getShareInfo and getCustomerMainInfo pass null
				// this way.
				if (bean != null) {
					base.setParams(bean);
				}
				base.setUri(uri);
				// The timestamp is taken when the worker thread runs, not when request was called.
				base.setReqTime(System.currentTimeMillis());
				base.setVersion(DeviceUtils.getVersionName(AppContext.getInstance()));
				final String json = new Gson().toJson(base);

				final String accessToken = AppContext.getACache().getAsString(
						"key_access_token");
				LogUtils.i("=====REQUEST URL=====http://203.0.113.10:53102/cguarantee/oAuth/resources?json=" + json);
				// The post queues the Retrofit call on the handler's Looper. json and accessToken
				// are final locals so the inner Runnable can capture them.
				handler.post(new Runnable() {
					@Override
					public void run() {
						new MainRetrofit(hasCookie).getApi().request(json, accessToken, callback);
					}
				});
			}
		}).start();
	}

	/**
	 * 请求网络接口
	 * 
	 * @param hasCookie
	 *            返回cookie
	 * @param bean
	 *            网络请求参数
	 * @param uri
	 *            接口
	 * @param handler
	 *            请求handler
	 * @param callback
	 *            网络请求返回处理
	 */
	public static void request(final String id, final boolean hasCookie, final Bean bean,
			final String uri, Handler handler, final Callback<BaseResponse> callback) {

		// Same flow as the overload above, with id added to the envelope before serialization.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 总的base类
				BaseRequest base = new BaseRequest();
				if (bean != null) {
					base.setParams(bean);
				}
				base.setUri(uri);
				base.setReqTime(System.currentTimeMillis());
				// id goes on the envelope itself, beside uri and reqTime, not inside params.
				base.setId(id);
				base.setVersion(DeviceUtils.getVersionName(AppContext.getInstance()));
				final String json = new Gson().toJson(base);

				final String accessToken = AppContext.getACache().getAsString(
						"key_access_token");
				LogUtils.i("=====REQUEST URL=====http://203.0.113.10:53102/cguarantee/oAuth/resources?json=" + json);
				handler.post(new Runnable() {
					@Override
					public void run() {
						new MainRetrofit(hasCookie).getApi().request(json, accessToken, callback);
					}
				});
			}
		}).start();
	}

	/**
	 * 上传照片
	 * 
	 * @param handler
	 * @param bean
	 * @param uri
	 * @param paths
	 *            照片Key(服务器要求)
	 * @param files
	 *            照片文件
	 * @param callback
	 */
	public static void uploadPhotos(final Handler handler, final Bean bean, final String uri,
			final ArrayList<String> paths, final ArrayList<File> files,
			final Callback<BaseResponse> callback) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				// 总的base类
				BaseRequest base = new BaseRequest();
				if (bean != null) {
					base.setParams(bean);
				}
				base.setUri(uri);
				base.setReqTime(System.currentTimeMillis());
				// Unlike the request overloads, neither version nor id is set on this envelope.
				final String json = new Gson().toJson(base);
				// 获取Accestoken
				final String access_token = AppContext.getACache().getAsString(
						"key_access_token");
				LogUtils.i("=====UPLOAD URL====="
						+ ("http://203.0.113.10:53102/cguarantee/oAuth/resources?json=" + json));
				try {
					// The token and the URL-encoded JSON travel in the query string of a relative
					// "resources?" path. An encoding failure here lands in the catch below.
					String url = "resources?" + "access_token=" + access_token + "&json="
							+ URLEncoder.encode(json, "utf-8");
					// 最终上传的参数类
					ArrayList<FormFile> formFiles = new ArrayList<FormFile>();

					// Files and keys are paired by index and the shorter list sets the count. For
					// example, 3 files and 2 keys give only 2 parts.
					for (int i = 0; i < files.size() && i < paths.size(); i++) {
						FormFile formFile = new FormFile(files.get(i).getName(), files.get(i),
								paths.get(i), "application/octet-stream");
						formFiles.add(formFile);
						LogUtils.i("=========FILE========" + files.get(i));
					}
					// temps holds every temp path that was written, so both upload callbacks can
					// delete them.
					final ArrayList<String> temps = new ArrayList<String>();
					// 图片文件
					MultipartTypedOutput output = new MultipartTypedOutput();
					// 按网络快慢选择压缩质量(网络好85;网络差65)
					boolean isFastNet = NetworkUtils.isFast(AppContext.getInstance());
					LogUtils.i("isFastNet:" + isFastNet);
					for (int i = 0; i < formFiles.size(); i++) {
						FormFile uploadFile = formFiles.get(i);
						if (uploadFile != null && uploadFile.getFile() != null) {
							// isFastNet is read once before the loop, so one quality applies to
							// the whole batch. A fast network gives 85 and a slow one gives 65.
							int quality = isFastNet ? 85 : 65;
							// 压缩后的临时文件,上传后删除
							String path = AppConfig.MAIN_DIR + "/tempimg"
									+ System.currentTimeMillis() + ".jpg";
							// Each temp name is built from the current millisecond.
							File file = new File(path);
							// 从新压缩
							Bitmap bmp = PhotoUtils.compressBitmap(formFiles.get(i).getFile()
									.getPath());
							FileOutputStream out = new FileOutputStream(file);
							// written stays false if compress throws. The finally block then
							// closes the stream and deletes the partial file, and the exception
							// continues to the outer catch.
							boolean written = false;
							try {
								bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
								written = true;
							} finally {
								out.close();
								if (!written) {
									FileUtils.deleteFile(path);
								}
							}
							// The part name is paths.get(i), the same key that formFiles.get(i)
							// was built with.
							output.addPart(paths.get(i), new TypedFile("image/jpeg", file));

							temps.add(path);
						}
					}

					handler.post(new Runnable() {

						@Override
						public void run() {
							new MainRetrofit(true).getApi().upload(url, output,
									new Callback<BaseResponse>() {

										@Override
										public void success(BaseResponse bean, Response response) {
											// The caller's callback runs first, and the temp files
											// are deleted afterwards. The failure branch keeps the
											// same order.
											callback.success(bean, response);
											for (String str : temps) {
												FileUtils.deleteFile(str);
											}
										}

										@Override
										public void failure(RetrofitError error) {
											callback.failure(error);
											for (String str : temps) {
												FileUtils.deleteFile(str);
											}
										}
									});
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception before the upload starts is posted to the handler as
					// RetrofitError.unexpectedError(uri, e). Callers therefore see one failure
					// path for local and network errors.
					handler.post(new Runnable() {

						@Override
						public void run() {
							callback.failure(RetrofitError.unexpectedError(uri, e));
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Single-file variant with no handler. It uses a fixed JPEG quality of 85 and a caller-given
	 * part key.
	 */
	public static void uploadPhoto(final Bean bean, final String uri, final File data,
			final String key, final Callback<BaseResponse> callback) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The temp path is fixed before the try, so both callbacks and the catch delete
				// the same file.
				final String tempPath = AppConfig.MAIN_DIR + "/tempimg"
						+ System.currentTimeMillis() + ".jpg";
				try {
					// 总的base类
					BaseRequest base = new BaseRequest();
					if (bean != null) {
						base.setParams(bean);
					}
					base.setUri(uri);
					base.setReqTime(System.currentTimeMillis());
					final String json = new Gson().toJson(base);
					// 获取Accestoken
					String access_token = AppContext.getACache().getAsString(
							"key_access_token");
					// 最终上传的参数类
					String url = "resources?" + "access_token=" + access_token + "&json="
							+ URLEncoder.encode(json, "utf-8");
					LogUtils.i("=====UPLOAD URL====="
							+ "http://203.0.113.10:53102/cguarantee/oAuth/resources?json=" + json);

					// 图片文件
					MultipartTypedOutput output = new MultipartTypedOutput();
					File file = new File(tempPath);
					// 从新压缩
					Bitmap bmp = PhotoUtils.compressBitmap(data.getPath());
					FileOutputStream out = new FileOutputStream(file);
					try {
						bmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
					} finally {
						out.close();
					}
					// The size is shown in whole KB by integer division. For example, 153600 bytes
					// prints 150KB.
					LogUtils.i("SIZE:" + file.length() / 1024 + "KB");
					output.addPart(key, new TypedFile("image/jpeg", file));
					// The upload is issued straight from this worker thread rather than being
					// posted to a handler.
					new MainRetrofit(true).getApi().upload(url, output,
							new Callback<BaseResponse>() {

								@Override
								public void success(BaseResponse baseResponse, Response response) {
									callback.success(baseResponse, response);
									FileUtils.deleteFile(tempPath);
								}

								@Override
								public void failure(RetrofitError error) {
									callback.failure(error);
									FileUtils.deleteFile(tempPath);
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
					FileUtils.deleteFile(tempPath);
					// With no handler parameter, the failure is posted to a new Handler on the
					// main Looper.
					new Handler(Looper.getMainLooper()).post(new Runnable() {

						@Override
						public void run() {
							callback.failure(RetrofitError.unexpectedError(uri, e));
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Handler-less overload. It builds the same envelope, without version or id, and calls
	 * MainRetrofit directly from the worker thread.
	 */
	public static void request(final boolean hasCookie, final Bean bean, final String uri,
			final Callback<BaseResponse> callback) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// 总的base类
					BaseRequest base = new BaseRequest();
					if (bean != null) {
						base.setParams(bean);
					}
					base.setUri(uri);
					base.setReqTime(System.currentTimeMillis());
					final String json = new Gson().toJson(base);
					// 获取Accestoken
					String access_token = AppContext.getACache().getAsString(
							"key_access_token");
					// 仅用于日志的请求地址
					String url = "resources?" + "json="
							+ URLEncoder.encode(json, "utf-8");
					// Decoding the encoded query puts the readable JSON back into the log line.
					LogUtils.i("=====UPLOAD URL====="
							+ URLDecoder.decode("http://203.0.113.10:53102/cguarantee/oAuth/" + url, "utf-8"));
					new MainRetrofit(hasCookie).getApi().request(json, access_token, callback);
				} catch (Exception e) {
					// An exception here is only printed; the callback is not invoked for it.
					e.printStackTrace();
				}
			}
		}).start();
	}
}
