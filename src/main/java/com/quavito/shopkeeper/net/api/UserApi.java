/*
 * Static request builders for a user's account, bank cards, login and registration, messages and
 * income and expense records. Each method copies its arguments into a fresh Bean, picks a fixed
 * server path and hands both, with the Handler and Callback, to CommonApi.request. Methods with
 * nothing to send pass null instead of a Bean. No method returns a value, so results reach the
 * caller only through what CommonApi does with the Handler and Callback. The boolean flag is true
 * in every call except doLogin and the first getMsgCode, which pass false, and the second
 * getMsgCode, which forwards the caller's isCookie.
 */
package com.quavito.shopkeeper.net.api;

import android.os.Handler;

import com.quavito.library.utils.LogUtils;
import com.quavito.shopkeeper.entity.ExpenseArrayEntity;
import com.quavito.shopkeeper.entity.IncomeArrayEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;

import java.util.ArrayList;

import retrofit.Callback;

/**
 * The class has no fields and every member is static, so calls share no state here and may be made
 * in any order as far as this class is concerned.
 */
public class UserApi {
    /**
     * 充值准备
     *
     * @param mHandler
     * @param mCallback
     */
    public static void toDeposit(Handler mHandler, Callback<BaseResponse> mCallback) {
        // Sends no Bean. This method and deposit2 use the FY-named deposit paths, while deposit
        // uses the plain confirmDeposit path.
        String action = "/user/account/toFYDeposit";
        CommonApi.request(true, null, action, mHandler, mCallback);
    }

    /**
     * 充值
     *
     * @param mHandler
     * @param mCallback
     */
    public static void deposit2(String cardId, String amt, Handler mHandler, Callback<BaseResponse> mCallback) {
        // Card id and amount both go in as strings. Nothing here parses or range-checks the
        // amount, so "0", a negative number or non-numeric text reaches the request unchanged.
        Bean bean = new Bean();
        bean.setCardId(cardId);
        bean.setDepositAmt(amt);
        String action = "/user/account/confirmFYDeposit";
        CommonApi.request(true, bean, action, mHandler, mCallback);
    }

    /**
     * 获得升级信息
     * @param mHandler
     * @param mCallback
     */
    public static void getUpdates(Handler mHandler, Callback<BaseResponse> mCallback) {
        String action = "/getUpdates";
        CommonApi.request(true, null, action, mHandler, mCallback);
    }

    /**
     * 实名认证
     *
     * @param nativeAddress
     * @param nativeRegionCode
     * @param name
     * @param identity
     * @param regionCode
     * @param address
     * @param mHandler
     * @param mCallback
     */
    public static void realNameAuthentication(String nativeAddress, String nativeRegionCode, String name, String identity, String regionCode, String address, String businessAreaId, Handler mHandler, Callback<BaseResponse> mCallback) {
        // All seven strings are copied with no checks, so nulls and empty strings are sent as
        // given. businessAreaId is stored through setBusinessArea, so the Bean field name differs
        // from the parameter name.
        Bean bean = new Bean();
        bean.setNativeAddress(nativeAddress);
        bean.setNativeRegionCode(nativeRegionCode);
        bean.setIdentity(identity);
        bean.setName(name);
        bean.setRegionCode(regionCode);
        bean.setAddress(address);
        bean.setBusinessArea(businessAreaId);
        String action = "/user/security/authcIdentity";
        CommonApi.request(true, bean, action, mHandler, mCallback);
    }

    /**
     * 修改交易密码
     *
     * @param captcha
     * @param txPassword
     * @param mHandler
     * @param mCallback
     */
    public static void modifyTraPassword(String captcha, String txPassword, Handler mHandler, Callback<BaseResponse> mCallback) {
        // The captcha and the new transaction password travel together in one request, and neither
        // is checked locally.
        Bean bean = new Bean();
        bean.setCaptcha(captcha);
        bean.setTxPassword(txPassword);
        String action = "/user/security/findTxPwd";
        CommonApi.request(true, bean, action, mHandler, mCallback);
    }

    /**
     * 校验交易密码
     *
     * @param txPassword
     * @param mHandler
     * @param mCallback
     */
    public static void tradPassword(String txPassword, Handler mHandler, Callback<BaseResponse> mCallback) {
        // Only the transaction password is sent, to the path that checks it rather than the one
        // that changes it.
        Bean bean = new Bean();
        bean.setTxPassword(txPassword);
        String action = "/user/security/authcTxPwd";
        CommonApi.request(true, bean, action, mHandler, mCallback);
    }

    /**
     * 获取解绑银行卡验证码
     *
     * @param bankNum
     * @param mHandler
     * @param mCallback
     */
    public static void getUnBondBankCardCode(String bankNum, String bankId, Handler mHandler, Callback<BaseResponse> mCallback) {
        // Unlike doUnBondBankCard, this method puts bankId inside the Bean alongside bankNum.
        Bean bean = new Bean();
        bean.setBankNum(bankNum);
        bean.setBankId(bankId);
        String action = "/user/unbindBankCard/captcha";
        CommonApi.request(true, bean, action, mHandler, mCallback);
    }

    /**
     * 解绑银行卡
     *
     * @param captcha
     * @param bankId
     * @param mHandler
     * @param mCallback
     */
    public static void doUnBondBankCard(String captcha, String bankId, Handler mHandler, Callback<BaseResponse> mCallback) {
        // bankId is not set on the Bean. It goes as the first argument of a different,
        // six-argument CommonApi.request overload, so moving it into the Bean would change which
        // overload is called and how the request is built.
        Bean bean = new Bean();
        bean.setCaptcha(captcha);
        String action = "/user/unbindBankCard";
        CommonApi.request(bankId,true, bean, action, mHandler, mCallback);
    }

    /**
     * 添加银行卡
     *
     * @param bankNum
     * @param areaId
     * @param bankId
     * @param mHandler
     * @param mCallback
     */
    public static void addBankCard(String bankNum, String areaId, String bankId, Handler mHandler, Callback<BaseResponse> mCallback) {
        // Card number, area and bank ids are copied unvalidated into one Bean for the bind path.
        Bean bean = new Bean();
        bean.setBankNum(bankNum);
        bean.setAreaId(areaId);
        bean.setBankId(bankId);
        String action = "/user/bindBankCard";
        CommonApi.request(true, bean, action, mHandler, mCallback);
    }

    /**
     * 检测能否绑定银行卡
     *
     * @param mHandler
     * @param mCallback
     */
    public static void checkAddBankCard(Handler mHandler, Callback<BaseResponse> mCallback) {
        String action = "/user/toAddBankCard";
        CommonApi.request(true, null, action, mHandler, mCallback);
    }

    /**
     * 获取银行卡列表
     */
    public static void getBankCardList(Handler mHandler, Callback<BaseResponse> mCallback) {
        String action = "/user/listBankCard";
        CommonApi.request(true, null, action, mHandler, mCallback);
    }

    /**
     * 登录
     *
     * @param phone
     * @param password
     * @param mHandler
     * @param mCallback
     */
    public static void doLogin(String phone, String password, Handler mHandler, Callback<BaseResponse>
            mCallback) {
        // This is one of the two calls that pass false for the flag. The phone number is sent as
        // the user name, and the domain is always the fixed literal CGUARANTEE.
        Bean bean = new Bean();
        bean.setUname(phone);
        bean.setPassword(password);
        bean.setDomain("CGUARANTEE");
        String action = "/login";
        CommonApi.request(false, bean, action, mHandler, mCallback);
    }

    /**
     * 注册
     *
     * @param phone
     * @param password
     * @param msgCode
     * @param mHandler
     * @param mCallback
     */
    public static void doRegister(String phone, String password, String msgCode, String recommanCode, Handler mHandler, Callback<BaseResponse>
            mCallback) {
        // The phone number fills both the user name and the mobile field, matching doLogin, which
        // also sends the phone number as uname. A missing invite code is passed through as given.
        Bean bean = new Bean();
        bean.setUname(phone);//用户名
        bean.setMobile(phone);//电话号码
        bean.setPassword(password);//密码
        bean.setCaptcha(msgCode);//短信验证码
        bean.setInviteCode(recommanCode);//邀请码
        String action = "/register";
        CommonApi.request(true, bean, action, mHandler, mCallback);
    }

    /**
     * 获取验证码
     *
     * @param action
     * @param phone
     * @param mHandler
     * @param mCallback
     */
    public static void getMsgCode(String action, String phone, Handler mHandler, Callback<BaseResponse>
            mCallback) {
        // The caller supplies the whole action path, so this one method serves any SMS-code
        // endpoint. It always passes false for the flag.
        Bean bean = new Bean();
        bean.setMobile(phone);
        CommonApi.request(false, bean, action, mHandler, mCallback );
    }

    /**
     * 获取验证码
     *
     * @param isCookie
     * @param action
     * @param phone
     * @param mHandler
     * @param mCallback
     */
    public static void getMsgCode(boolean isCookie, String action, String phone, Handler mHandler, Callback<BaseResponse>
            mCallback) {
        // Unlike the overload above, this one forwards isCookie instead of fixing the flag. It
        // also writes the phone number to the log through LogUtils.i before building the Bean.
        LogUtils.i("getmsg phone:" + phone);
        Bean bean = new Bean();
        bean.setMobile(phone);
        CommonApi.request(isCookie, bean, action, mHandler, mCallback );
    }

    /**
     * 重置登陆密码
     *
     * @param password
     * @param msgCode
     * @param mHandler
     * @param mCallback
     */
    public static void resetLoginPassword(String password, String msgCode, Handler mHandler, Callback<BaseResponse
            > mCallback) {
        // The new password goes through setNewPwd, not the setPassword field used by login and
        // registration.
        Bean bean = new Bean();
        bean.setNewPwd(password);
        bean.setCaptcha(msgCode);
        String action = "/findPwd/reset";
        CommonApi.request(true, bean, action, mHandler, mCallback);
    }

    /**
     * 注销
     *
     * @param mHandler
     * @param mCallback
     */
    public static void logout(Handler mHandler, Callback<BaseResponse> mCallback) {
        // Sends no Bean.
        String action = "/user/logout";
        CommonApi.request(true, null, action, mHandler, mCallback);
    }

    /**
     * 获取用户信息
     *
     * @param mHandler
     * @param mCallback
     */
    public static void getUserMainInfo(Handler mHandler, Callback<BaseResponse> mCallback) {
        String action = "/user/info";
        CommonApi.request(true, null, action, mHandler, mCallback);
    }

    /**
     * 账户信息
     *
     * @param mHandler
     * @param mCallback
     */
    public static void getAccountInfo(Handler mHandler, Callback<BaseResponse> mCallback) {
        String action = "/user/account/info";
        CommonApi.request(true, null, action, mHandler, mCallback);
    }

    /**
     * 获取收支列表
     *
     * @param from
     * @param size
     * @param mHandler
     * @param mCallback
     */
    public static void getTransList(int from, int size, Handler mHandler, Callback<BaseResponse> mCallback) {
        // from and size are sent as given, with no check for negative or zero values. For example,
        // getTransList(0, 20, ...) sends from 0 and size 20 unchanged.
        Bean bean = new Bean();
        bean.setFrom(from);
        bean.setSize(size);
        String action = "/user/account/listTrans";
        CommonApi.request(true, bean, action, mHandler, mCallback);
    }

    /**
     * 获取头像
     *
     * @param mHandler
     * @param mCallback
     */
    public static void getAvatar(Handler mHandler, Callback<BaseResponse> mCallback) {
        String action = "/user/photo";
        CommonApi.request(true, null, action, mHandler, mCallback);
    }

    /**
     * 获取收支详情
     *
     * @param id
     * @param mHandler
     * @param mCallback
     */
    public static void getTransDetail(String id, Handler mHandler, Callback<BaseResponse> mCallback) {
        // The transaction id is a String stored in the Bean's id field. getMessage, by contrast,
        // takes an int and uses the messageId field.
        Bean bean = new Bean();
        bean.setId(id);
        String action = "/user/account/getTrans";
        CommonApi.request(true, bean, action, mHandler, mCallback);
    }

    /**
     * 提现准备
     *
     * @param mHandler
     * @param mCallback
     */
    public static void doPreWithdraw(Handler mHandler, Callback<BaseResponse> mCallback) {
        // Sends no Bean.
        String action = "/user/account/toWithdraw";
        CommonApi.request(true, null, action, mHandler, mCallback);
    }

    /**
     * 充值
     *
     * @param mHandler
     * @param mCallback
     */
    public static void deposit(String amt, Handler mHandler, Callback<BaseResponse> mCallback) {
        // Sends only the amount, to a different path from deposit2, which also sends a card id.
        Bean bean = new Bean();
        bean.setDepositAmt(amt);
        String action = "/user/account/confirmDeposit";
        CommonApi.request(true, bean, action, mHandler, mCallback);
    }

    /**
     * 提现
     *
     * @param cardId
     * @param amount
     * @param txPassword
     * @param mHandler
     * @param mCallback
     */
    public static void doWithdraw(String cardId, String amount, String txPassword, Handler mHandler,
                                  Callback<BaseResponse> mCallback) {
        // Card, amount and transaction password travel in one Bean. The amount is a String and is
        // not validated here.
        Bean bean = new Bean();
        bean.setCardId(cardId);
        bean.setWithdrawAmt(amount);
        bean.setTxPassword(txPassword);
        String action = "/user/account/withdraw";
        CommonApi.request(true, bean, action, mHandler, mCallback);
    }

    /**
     * 准客户调查中获得家庭资产信息
     *
     * @param mHandler
     * @param mCallback
     */
    public static void getAssetInfo(int incomeId, String inspctionId, Handler mHandler, Callback<BaseResponse> mCallback) {
        // incomeId is an int and inspctionId is a String. Both are copied as given.
        Bean bean = new Bean();
        bean.setIncomeId(incomeId);
        bean.setInspctionId(inspctionId);
        String action = "/user/guarantee/inspction/getAssetInfo";
        CommonApi.request(true, bean, action, mHandler, mCallback);
    }

    /**
     * 获取工作信息
     *
     * @param mHandler
     * @param mCallback
     */
    public static void getJobInfo(Handler mHandler, Callback<BaseResponse> mCallback) {
        // Sends no Bean.
        String action = "/user/guarantor/apply/getJobInfo";
        CommonApi.request(true, null, action, mHandler, mCallback);
    }

    /**
     * 获取收入支出
     *
     * @param mHandler
     * @param mCallback
     */
    public static void getInAndEx(Handler mHandler, Callback<BaseResponse> mCallback) {
        // Sends no Bean.
        String action = "/user/guarantor/apply/getInAndEx";
        CommonApi.request(true, null, action, mHandler, mCallback);
    }

    /**
     * 保存收支
     */
    public static void saveInAndEx(String guarantorInAndExId, ArrayList<IncomeArrayEntity> incomeArray,
                                   ArrayList<ExpenseArrayEntity> expenseArray, Handler mHandler, Callback<BaseResponse> mCallback) {
        // Empty or null lists are set on the Bean as given, not skipped. How the entities are
        // serialised is decided by Bean and CommonApi.
        Bean bean = new Bean();
        bean.setIncomeArray(incomeArray);
        bean.setGuarantorInAndExId(guarantorInAndExId);
        bean.setExpenseArray(expenseArray);
        String action = "/user/guarantor/apply/saveInAndEx";
        CommonApi.request(true, bean, action, mHandler, mCallback);
    }

    /**
     * 准客户调查家庭收支情况
     */
    public static void saveInAndEx(String guarantorInAndExId, String inspectionId, ArrayList<IncomeArrayEntity>
            incomeArray, ArrayList<ExpenseArrayEntity> expenseArray, Handler mHandler, Callback<BaseResponse>
                                           mCallback) {
        // Sets the same fields as the other saveInAndEx plus the inspection id, and the extra
        // argument switches the path from guarantor/apply to guarantee/inspction. Every method in
        // this class that comes in two variants follows the same split.
        Bean bean = new Bean();
        bean.setIncomeArray(incomeArray);
        bean.setGuarantorInAndExId(guarantorInAndExId);
        bean.setInspctionId(inspectionId);
        bean.setExpenseArray(expenseArray);
        String action = "/user/guarantee/inspction/saveInAndEx";
        CommonApi.request(true, bean, action, mHandler, mCallback);
    }

    /**
     * 增加收入项目
     */
    public static void addIncomeItem(String guarantorInAndExId, Handler mHandler, Callback<BaseResponse> mCallback) {
        // The record id is placed in the Bean's id field, whereas addExpenseItem puts the same
        // kind of id in the guarantorInAndExId field.
        Bean bean = new Bean();
        bean.setId(guarantorInAndExId);
        String action = "/user/guarantor/apply/addIncomeItem";
        CommonApi.request(true, bean, action, mHandler, mCallback);
    }

    /**
     * This is the inspection variant. It keeps the id in the id field, as above, and adds the
     * inspection id.
     */
    public static void addIncomeItem(String guarantorInAndExId, String inspctionId, Handler mHandler, Callback<BaseResponse>
            mCallback) {
        Bean bean = new Bean();
        bean.setId(guarantorInAndExId);
        bean.setInspctionId(inspctionId);
        String action = "/user/guarantee/inspction/addIncomeItem";
        CommonApi.request(true, bean, action, mHandler, mCallback);
    }

    /**
     * 增加消费项目
     */
    public static void addExpenseItem(String guarantorInAndExId, Handler mHandler, Callback<BaseResponse> mCallback) {
        // Unlike addIncomeItem, this method sets the parent record id through
        // setGuarantorInAndExId.
        Bean bean = new Bean();
        bean.setGuarantorInAndExId(guarantorInAndExId);
        String action = "/user/guarantor/apply/addExpenseItem";
        CommonApi.request(true, bean, action, mHandler, mCallback);
    }

    /**
     * 增加消费项目
     *
     * @param guarantorInAndExId
     * @param inspctionId
     * @param mHandler
     * @param mCallback
     */
    public static void addExpenseItem(String guarantorInAndExId, String inspctionId, Handler mHandler, Callback<BaseResponse>
            mCallback) {
        Bean bean = new Bean();
        bean.setGuarantorInAndExId(guarantorInAndExId);
        bean.setInspctionId(inspctionId);
        String action = "/user/guarantee/inspction/addExpenseItem";
        CommonApi.request(true, bean, action, mHandler, mCallback);
    }

    /**
     * 删除指定收入项目
     */
    public static void deleteIncomItem(String guarantorInAndExId, String id, Handler mHandler, Callback<BaseResponse> mCallback) {
        // Needs both the parent record id and the item id. The item id goes in the generic id
        // field.
        Bean bean = new Bean();
        bean.setGuarantorInAndExId(guarantorInAndExId);
        bean.setId(id);
        String action = "/user/guarantor/apply/deleteIncomItem";
        CommonApi.request(true, bean, action, mHandler, mCallback);
    }

    /**
     * This is the inspection variant of deleteIncomItem. It sends the same two ids plus the
     * inspection id.
     */
    public static void deleteIncomItem(String guarantorInAndExId, String id, String inspctionId, Handler mHandler, Callback<BaseResponse>
            mCallback) {
        Bean bean = new Bean();
        bean.setGuarantorInAndExId(guarantorInAndExId);
        bean.setId(id);
        bean.setInspctionId(inspctionId);
        String action = "/user/guarantee/inspction/deleteIncomItem";
        CommonApi.request(true, bean, action, mHandler, mCallback);
    }

    /**
     * 删除指定消费项目
     *
     * @param guarantorInAndExId
     * @param id
     * @param mHandler
     * @param mCallback
     */
    public static void deleteExpenseItem(String guarantorInAndExId, String id, Handler mHandler, Callback<BaseResponse> mCallback) {
        // Mirrors deleteIncomItem: the parent record id and the item id are sent on the
        // guarantor/apply path.
        Bean bean = new Bean();
        bean.setGuarantorInAndExId(guarantorInAndExId);
        bean.setId(id);
        String action = "/user/guarantor/apply/deleteExpenseItem";
        CommonApi.request(true, bean, action, mHandler, mCallback);
    }

    /**
     * This is the inspection variant. It adds the inspection id and switches to the
     * guarantee/inspction path.
     */
    public static void deleteExpenseItem(String guarantorInAndExId, String id, String inspctionId, Handler mHandler, Callback<BaseResponse>
            mCallback) {
        Bean bean = new Bean();
        bean.setGuarantorInAndExId(guarantorInAndExId);
        bean.setId(id);
        bean.setInspctionId(inspctionId);
        String action = "/user/guarantee/inspction/deleteExpenseItem";
        CommonApi.request(true, bean, action, mHandler, mCallback);
    }

    /**
     * 消息列表
     *
     * @param from
     * @param size
     * @param mHandlerc
     * @param mCallback
     */
    public static void message(int from, int size, Handler mHandlerc, Callback<BaseResponse> mCallback) {
        // Uses the same from and size paging pair as getTransList, sent unchanged.
        Bean bean = new Bean();
        bean.setFrom(from);
        bean.setSize(size);
        String action = "/user/listMsg";
        CommonApi.request(true, bean, action, mHandlerc, mCallback);
    }

    /**
     * 获取消息
     *
     * @param id
     * @param mHandler
     * @param mCallback
     */
    public static void getMessage(int id, Handler mHandler, Callback<BaseResponse> mCallback) {
        // The int id is stored through setMessageId, not the generic id field.
        Bean bean = new Bean();
        bean.setMessageId(id);
        String action = "/user/getMsg";
        CommonApi.request(true, bean, action, mHandler, mCallback);
    }
}
