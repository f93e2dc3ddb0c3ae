package com.quavito.shopkeeper.net.api;

import android.os.Handler;

import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;

import retrofit.Callback;

public class CustomerApi {

	/**
	 * 征信客户列表
	 * 
	 * @param from
	 * @param pageSize
	 * @param handler
	 * @param responseHandler
	 */
	public static void getCreditCustomerList(int from, int pageSize, Handler handler,
			Callback<BaseResponse> responseHandler) {

		String uri = "/user/credit/list";

		Bean bean = new Bean();
		bean.setFrom(from);
		bean.setSize(pageSize);

		CommonApi.request(true, bean, uri, handler, responseHandler);
	}

	/**
	 * 征信添加客户
	 * 
	 * @param realName
	 * @param idCode
	 * @param busiCode
	 * @param busiName
	 * @param mobile
	 * @param handler
	 * @param responseHandler
	 */
	public static void addCreditCustomer(String realName, String idCode, String busiCode,
			String busiName, String mobile, Handler handler, Callback<BaseResponse> responseHandler) {

		String uri = "/user/credit/save";

		Bean bean = new Bean();
		bean.setRealName(realName);
		bean.setIdCode(idCode);
		bean.setBusiCode(busiCode);
		bean.setBusiName(busiName);
		bean.setMobile(mobile);

		CommonApi.request(true, bean, uri, handler, responseHandler);
	}

	/**
	 * 删除征信客户
	 * 
	 * @param userId
	 * @param handler
	 * @param responseHandler
	 */
	public static void deleteCreditCustomer(String userId, Handler handler,
			Callback<BaseResponse> responseHandler) {

		String uri = "/user/credit/delete";

		Bean bean = new Bean();
		bean.setUserId(userId);

		CommonApi.request(true, bean, uri, handler, responseHandler);
	}

	/**
	 * 获取分享信息
	 * 
	 * @param handler
	 * @param responseHandler
	 */
	public static void getShareInfo(Handler handler, Callback<BaseResponse> responseHandler) {

		String uri = "/user/getShareInfo";

		CommonApi.request(true, null, uri, handler, responseHandler);
	}

	/**
	 * 获取我的客户列表
	 * 
	 * @param from
	 * @param pageSize
	 * @param handler
	 * @param responseHandler
	 */
	public static void getMyCustomerList(int from, int pageSize, Handler handler,
			Callback<BaseResponse> responseHandler) {

		String uri = "/user/listAward";

		Bean bean = new Bean();
		bean.setFrom(from);
		bean.setSize(pageSize);

		CommonApi.request(true, bean, uri, handler, responseHandler);
	}

	/**
	 * 获取奖励明细列表
	 * 
	 * @param id
	 * @param from
	 * @param pageSize
	 * @param handler
	 * @param responseHandler
	 */
	public static void getAwardDetail(String id, int from, int pageSize, Handler handler,
			Callback<BaseResponse> responseHandler) {

		String uri = "/user/awardDetail";

		Bean bean = new Bean();
		bean.setId(id);
		bean.setFrom(from);
		bean.setSize(pageSize);

		CommonApi.request(true, bean, uri, handler, responseHandler);
	}

	/**
	 * 查询主体客户征信信息
	 * 
	 * @param handler
	 * @param responseHandler
	 */
	public static void getCustomerMainInfo(Handler handler, Callback<BaseResponse> responseHandler) {

		String uri = "/user/credit/info";

		CommonApi.request(true, null, uri, handler, responseHandler);
	}

	/**
	 * 征信表信息
	 * 
	 * @param userId
	 * @param handler
	 * @param responseHandler
	 */
	public static void getCreditTableInfo(String userId, Handler handler,
			Callback<BaseResponse> responseHandler) {

		String uri = "/user/credit/inspection/info";

		Bean bean = new Bean();
		bean.setUserId(userId);

		CommonApi.request(true, bean, uri, handler, responseHandler);
	}

	/**
	 * 获取征信申请列表
	 * 
	 * @param from
	 * @param pageSize
	 * @param handler
	 * @param responseHandler
	 */
	public static void getCreditManagerList(int from, int pageSize, Handler handler,
			Callback<BaseResponse> responseHandler) {

		String uri = "/user/credit/apply/list";

		Bean bean = new Bean();
		bean.setFrom(from);
		bean.setSize(pageSize);

		CommonApi.request(true, bean, uri, handler, responseHandler);
	}

	/**
	 * 提交征信信息
	 * 
	 * @param userId
	 * @param handler
	 * @param responseHandler
	 */
	public static void submCreditInfo(String userId, Handler handler,
			Callback<BaseResponse> responseHandler) {
		String uri = "/user/credit/submit";
		Bean params = new Bean();
		params.setUserId(userId);
		CommonApi.request(true, params, uri, handler, responseHandler);
	}

}
