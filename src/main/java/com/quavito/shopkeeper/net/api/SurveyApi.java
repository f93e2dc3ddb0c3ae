/*
 * Builds parameters for the inspection endpoints and passes each to CommonApi.request with
 * hasCookie true and the caller's handler. Every call therefore follows CommonApi's path: the
 * envelope is built on a worker thread, the Retrofit call is posted to the handler, and the result
 * goes to the callback. Read calls put an inspection id, or a from/size window for the list, into
 * a fresh Bean under a fixed route. Save calls forward a Bean the caller filled, and getSurveyInfo
 * and saveSurveyInfo also take the route from the caller. No state is kept between calls.
 */
package com.quavito.shopkeeper.net.api;

import android.os.Handler;

import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;

import retrofit.Callback;

public class SurveyApi {

	/**
	 * 面审列表
	 * 
	 * @param from
	 * @param pageSize
	 * @param handler
	 * @param responseHandler
	 */
	public static void getAssuranceSchedule(int from, int pageSize, Handler handler,
			Callback<BaseResponse> responseHandler) {

		String uri = "/user/guarantee/inspction/list";

		// from and pageSize are copied into the Bean unchanged; no range check happens here.
		Bean bean = new Bean();
		bean.setFrom(from);
		bean.setSize(pageSize);

		CommonApi.request(true, bean, uri, handler, responseHandler);
	}

	/**
	 * 获取面审进度
	 * 
	 * @param inspectionId
	 * @param handler
	 * @param responseHandler
	 */
	public static void getSurveyDetail(String inspectionId, Handler handler,
			Callback<BaseResponse> responseHandler) {

		String uri = "/user/guarantee/inspction/progress";

		Bean bean = new Bean();
		// This method fills setInspectionId, while every other id-based call in this class uses
		// setInspctionId. They are separate Bean setters, so keep each endpoint's setter as
		// written.
		bean.setInspectionId(inspectionId);

		CommonApi.request(true, bean, uri, handler, responseHandler);
	}

	/**
	 * 获取借款信息
	 * 
	 * @param inspectionId
	 * @param callback
	 */
	public static void surveyLoanInfo(String inspectionId, Handler handler,
			Callback<BaseResponse> callback) {
		String uri = "/user/guarantee/inspction/getLoanInfo";
		Bean bean = new Bean();
		// The id is forwarded without a null check. A null reaches the Bean as is.
		bean.setInspctionId(inspectionId);

		CommonApi.request(true, bean, uri, handler, callback);
	}

	/**
	 * 借款人获取接口
	 * 
	 * @param inspectionId
	 * @param callback
	 */
	public static void surveyLoanerInfo(String inspectionId, Handler handler,
			Callback<BaseResponse> callback) {
		String uri = "/user/guarantee/inspction/getPersonInfo";
		Bean bean = new Bean();
		bean.setInspctionId(inspectionId);

		CommonApi.request(true, bean, uri, handler, callback);
	}
	
	/**
	 * 借款人获取接口(new)
	 * 
	 * @param inspectionId
	 * @param callback
	 */
	public static void surveyNewLoanerInfo(String inspectionId, Handler handler,
			Callback<BaseResponse> callback) {
		// Same parameters as surveyLoanerInfo; only the route differs.
		String uri = "/user/guarantee/inspction/new/getPersonInfo";
		Bean bean = new Bean();
		bean.setInspctionId(inspectionId);

		CommonApi.request(true, bean, uri, handler, callback);
	}

	/**
	 * 获取面审信息 (由调用方传入URI)
	 * @param uri
	 * @param inspectionId
	 * @param callback
	 */
	public static void getSurveyInfo(String uri, String inspectionId, Handler handler,
			Callback<BaseResponse> callback) {

		// The route comes entirely from the caller, so this one method can reach any inspection
		// read that takes only the id.
		Bean bean = new Bean();
		bean.setInspctionId(inspectionId);

		CommonApi.request(true, bean, uri, handler, callback);
	}

	/**
	 * 保存面审信息
	 * 
	 * @param bean
	 * @param callback
	 */
	public static void saveSurveyInfo(Bean bean, String uri, Handler handler,
			Callback<BaseResponse> callback) {
		// The caller's Bean is sent as is. Passing null sends the envelope without params, because
		// CommonApi skips setParams on null.
		CommonApi.request(true, bean, uri, handler, callback);
	}

	/**
	 * 获取征信信息
	 * 
	 * @param inspectionId
	 * @param callback
	 */
	public static void surveyLoanCredit(String inspectionId, Handler handler,
			Callback<BaseResponse> callback) {
		String uri = "/user/guarantee/inspction/getCreditRating";
		Bean bean = new Bean();
		bean.setInspctionId(inspectionId);

		CommonApi.request(true, bean, uri, handler, callback);
	}

	/**
	 * 保存征信信息
	 * 
	 * @param bean
	 * @param callback
	 */
	public static void surveySaveCredit(Bean bean, Handler handler, Callback<BaseResponse> callback) {
		String uri = "/user/guarantee/inspction/saveCreditRatingInfo";
		// The caller must have put the inspection id and credit fields into bean, since nothing is
		// added here.
		CommonApi.request(true, bean, uri, handler, callback);
	}

	/**
	 * 获取经营信息
	 * 
	 * @param inspectionId
	 * @param callback
	 */
	public static void surveyLoanBusiness(String inspectionId, Handler handler,
			Callback<BaseResponse> callback) {
		String uri = "/user/guarantee/inspction/getBusinessInfo";
		Bean bean = new Bean();
		bean.setInspctionId(inspectionId);

		CommonApi.request(true, bean, uri, handler, callback);
	}

	/**
	 * 保存经营信息
	 * 
	 * @param bean
	 * @param callback
	 */
	public static void surveySaveBusiness(Bean bean, Handler handler, Callback<BaseResponse> callback) {
		String uri = "/user/guarantee/inspction/saveBusinessInfo";
		// Like surveySaveCredit, this sends only what the caller put in bean.
		CommonApi.request(true, bean, uri, handler, callback);
	}

	/**
	 * 获取资产信息
	 * 
	 * @param inspectionId
	 * @param callback
	 */
	public static void surveyLoadAssets(String inspectionId, Handler handler,
			Callback<BaseResponse> callback) {
		String uri = "/user/guarantee/inspction/getAssetInfo";
		Bean bean = new Bean();
		bean.setInspctionId(inspectionId);

		// Same single-id request shape as surveyLoanBusiness and surveyLoanCredit, aimed at the
		// asset route.
		CommonApi.request(true, bean, uri, handler, callback);
	}
}
