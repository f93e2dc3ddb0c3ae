/*
 * Static request builders for guarantee orders, projects, payments and agreements. Most methods
 * fill a Bean with their arguments and pass it to CommonApi.request with a fixed route and the
 * caller's Handler and Callback. getLoanAgreement is the exception: it calls MainRetrofit
 * directly.
 */
package com.quavito.shopkeeper.net.api;

import android.os.Handler;

import com.quavito.library.utils.LogUtils;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.net.MainRetrofit;

import retrofit.Callback;

public class AssuranceApi {

    /**
     * 获取已抢订单列表
     */
    public static void getTaskList(int from, int size, Handler handler, Callback<BaseResponse> callback) {
        // from and size are copied into the Bean as the paging window for the order list.
        String method = "/user/guarantee/order/list";
        Bean bean = new Bean();
        bean.setFrom(from);
        bean.setSize(size);
        CommonApi.request(true, bean, method, handler, callback);
    }

    /**
     * 获取待抢任务列表
     */
    public static void getRobTaskList(Handler handler, Callback<BaseResponse> callback) {
        // Passing null as the Bean sends the route alone with no parameters.
        String method = "/user/guarantee/order/toPage";
        CommonApi.request(true, null, method, handler, callback);
    }

    /**
     * 获取任务详情
     */
    public static void getTaskDetail(String loanID, Handler handler, Callback<BaseResponse> callback) {
        // Detail and grab below send the same loanId field and differ only in route.
        String method = "/user/guarantee/order/get";
        Bean bean = new Bean();
        bean.setLoanId(loanID);
        CommonApi.request(true, bean, method, handler, callback);
    }

    /**
     * 抢单
     */
    public static void grabTask(String loanID, Handler handler, Callback<BaseResponse> callback) {
        String method = "/user/guarantee/order/grab";
        Bean bean = new Bean();
        bean.setLoanId(loanID);
        CommonApi.request(true, bean, method, handler, callback);
    }

    /**
     * 全部担保项目列表
     */
    public static void getAllAssuranceList(int from, int size, Handler handler, Callback<BaseResponse> callback) {
        String method = "/user/guarantee/list";
        Bean bean = new Bean();
        bean.setFrom(from);
        bean.setSize(size);
        CommonApi.request(true, bean, method, handler, callback);
    }

    /**
     * Same paging fields as getAllAssuranceList, but posted to the listNew route.
     */
    public static void getAllAssuranceListNew(int from, int size, Handler handler, Callback<BaseResponse> callback) {
        String method = "/user/guarantee/listNew";
        Bean bean = new Bean();
        bean.setFrom(from);
        bean.setSize(size);
        CommonApi.request(true, bean, method, handler, callback);
    }

    /**
     * 我的担保本
     */
    public static void getAllBookList(Handler handler, Callback<BaseResponse> callback) {
        String method = "/user/guarantee/notebook";
        CommonApi.request(true, null, method, handler, callback);
    }

    /**
     * 我的担保项目列表
     */
    public static void getAllMyAssuranceList(int from, int size, Handler handler, Callback<BaseResponse> callback) {
        String method = "/user/guarantee/listMy";
        Bean bean = new Bean();
        bean.setFrom(from);
        bean.setSize(size);
        CommonApi.request(true, bean, method, handler, callback);
    }

    public static void getNewAllMyAssuranceList(int from, int size, Handler handler, Callback<BaseResponse> callback) {
        String method = "/user/guarantee/listMyNew";
        Bean bean = new Bean();
        bean.setFrom(from);
        bean.setSize(size);
        CommonApi.request(true, bean, method, handler, callback);
    }

    /**
     * 我的担保项目详情
     */
    public static void getAssuranceDetail(String inspectionId, String orderId, Handler handler, Callback<BaseResponse> callback) {
        // Sends inspectionId and orderId, with no paging fields, to the same listMy route that the
        // paged list methods use.
        String method = "/user/guarantee/listMy";
        Bean bean = new Bean();
        bean.setInspectionId(inspectionId);
        bean.setOrderId(orderId);
        CommonApi.request(true, bean, method, handler, callback);
    }

    /**
     * 我的担保项目进度
     */
    public static void getAssuranceSchedule(String guaranteedId, String loanId, Handler handler, Callback<BaseResponse> callback) {
        // The progress query is keyed by both the guaranteed party id and the loan id.
        String method = "/user/guarantee/progress";
        Bean bean = new Bean();
        bean.setLoanId(loanId);
        bean.setGuaranteedId(guaranteedId);
        CommonApi.request(true, bean, method, handler, callback);
    }

    /**
     * 获取项目详情
     */
    public static void getProjectDetail(String inspectionId, Handler handler, Callback<BaseResponse> callback) {
        String method = "/user/guarantee/get";
        Bean bean = new Bean();
        bean.setInspectionId(inspectionId);
        CommonApi.request(true, bean, method, handler, callback);
    }

    /**
     * 待确认详情
     */
    public static void toConfirm(String inspectionId, Handler handler, Callback<BaseResponse> callback) {
        String method = "/user/guarantee/toConfirm";
        Bean bean = new Bean();
        bean.setInspectionId(inspectionId);
        CommonApi.request(true, bean, method, handler, callback);
    }

    /**
     * Sends the amount as the caller's string unchanged; nothing here parses or checks it.
     */
    public static void checking(String inspectionId, String PayAmt, Handler handler, Callback<BaseResponse> callback) {
        String method = "/user/guarantee/confirm/checking";
        Bean bean = new Bean();
        bean.setInspectionId(inspectionId);
        bean.setPayAmt(PayAmt);
        CommonApi.request(true, bean, method, handler, callback);
    }

    /**
     * 确认支付
     */
    public static void pay(String inspectionId, String supposeProfit, String securityAmt, String txPassword, String inspectionBounty, String guaQuota, String guaranteeAmt, Handler handler, Callback<BaseResponse> callback) {
        // Amounts and the transaction password are passed as strings unchanged into the Bean that
        // CommonApi sends.
        String method = "/user/guarantee/confirm";
        Bean bean = new Bean();
        bean.setInspectionId(inspectionId);
        bean.setSupposeProfit(supposeProfit);
        bean.setSecurityAmt(securityAmt);
        bean.setTxPassword(txPassword);
        bean.setInspectionBounty(inspectionBounty);
        bean.setGuaQuota(guaQuota);
        bean.setGuaranteeAmt(guaranteeAmt);
        CommonApi.request(true, bean, method, handler, callback);
    }

    /**
     * 交保证金
     */
    public static void payBZJ(String inspectionId, String supposeProfit, String securityAmt, String txPassword, String inspectionBounty, String guaQuota, String guaranteeAmt, Handler handler, Callback<BaseResponse> callback) {
        // Fills exactly the same fields as pay; only the route differs.
        String method = "/user/guarantee/guaConfirm";
        Bean bean = new Bean();
        bean.setInspectionId(inspectionId);
        bean.setSupposeProfit(supposeProfit);
        bean.setSecurityAmt(securityAmt);
        bean.setTxPassword(txPassword);
        bean.setInspectionBounty(inspectionBounty);
        bean.setGuaQuota(guaQuota);
        bean.setGuaranteeAmt(guaranteeAmt);
        CommonApi.request(true, bean, method, handler, callback);
    }

    /**
     * 获取合同信息
     */
    public static void getAgreement(Bean bean, String method, Handler handler, Callback<BaseResponse> callback) {
        // Route and Bean come from the caller, so this only forwards to the shared request path.
        CommonApi.request(true, bean, method, handler, callback);
    }

    public static void getLoanAgreement(String id, Callback<BaseResponse> callback) {
        LogUtils.i("bid id:" + id);
        // Builds a new cookie-sending MainRetrofit for each call and sends the current time in
        // milliseconds as reqTime. The Callback is handed to Retrofit directly, so no Handler is
        // involved.
        new MainRetrofit(true).getApi().loanAgreement(id, "" + System.currentTimeMillis(), callback);
    }

    /**
     * 获取店铺荐贷信息
     */
    public static void getHomePageInfo(Handler handler, Callback<BaseResponse> callback) {
        // Uses the same route, with no parameters, as getRobTaskList, so both requests are
        // identical.
        String method = "/user/guarantee/order/toPage";
        CommonApi.request(true, null, method, handler, callback);
    }

    /**
     * 获取Banner列表
     */
    public static void getBannerList(Handler handler, Callback<BaseResponse> callback) {
        // Unlike the other routes, this one has no /user prefix.
        String method = "/banners";
        CommonApi.request(true, null, method, handler, callback);
    }
}
