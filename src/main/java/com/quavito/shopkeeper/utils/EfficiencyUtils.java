/*
 * Converts between the Chinese labels shown in forms and lists and the codes, icon resources or
 * numbers the rest of the app uses, each method being a standalone switch with a fallback value.
 * Several pairs are inverses of each other, such as marriage text and "Y"/"N", or child-count text
 * and "0"–"4". The remaining methods write status text, colour and enabled state into views passed
 * by the caller, or start the photo viewer with a list of image URLs.
 */
package com.quavito.shopkeeper.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.account.information.UrlPhotoVewerActivity;

import java.util.ArrayList;

public class EfficiencyUtils {


    /**
     * 根据产品名称获取产品图标
     */
    public static int getProductImage(String productName) {
        // Empty, null or unrecognised product names fall back to this icon. "工薪贷" and "公薪贷" both
        // map to the same icon.
        int imageType = R.mipmap.ic_loan_yzd;
        if (!TextUtils.isEmpty(productName)) {
            switch (productName) {
                case "养殖贷":
                    imageType = R.mipmap.ic_loan_yzd;
                    break;
                case "种植贷":
                    imageType = R.mipmap.ic_loan_zzd;
                    break;
                case "工薪贷":
                case "公薪贷":
                    imageType = R.mipmap.ic_loan_gxd;
                    break;
                case "个体贷":
                    imageType = R.mipmap.ic_loan_grd;
                    break;
                case "农商贷":
                    imageType = R.mipmap.ic_loan_nyd;
                    break;
            }
        }
        return imageType;
    }

    /**
     * 根据产品获取产品信息
     */
    public static String getProductInfo(String msg) {
        // Returned unchanged for empty or unrecognised names, so callers always get a displayable
        // title.
        String productInfo = "产品信息";
        if (!TextUtils.isEmpty(msg)) {
            switch (msg) {
                case "农商贷":
                    productInfo = "农商信息";
                    break;
                case "养殖贷":
                    productInfo = "养殖信息";
                    break;
                case "种植贷":
                    productInfo = "种植信息";
                    break;
                case "个体贷":
                    productInfo = "个体信息";
                    break;
                case "公薪贷":
                case "工薪贷":
                    productInfo = "工薪信息";
                    break;
            }
        }
        return productInfo;

    }


    /**
     * 根据产品名称获取借款类型  0 表示其他 1表示种植贷 2表示养殖贷  3表示农商贷 4表示个体贷 5表示工薪贷
     */
    public static int getLoanType(String productName) {
        int loanType = 0;
        // There is no emptiness check here, and switching on a null String throws
        // NullPointerException, so productName must be non-null. Any unlisted name yields 0.
        switch (productName) {
            case "种植贷":
                loanType = 1;
                break;
            case "养殖贷":
                loanType = 2;
                break;
            case "农商贷":
                loanType = 3;
                break;
            case "个体贷":
                loanType = 4;
                break;
            case "公薪贷":
            case "工薪贷":
                loanType = 5;
                break;
        }
        return loanType;

    }


    /**
     * 根据借款状态判断订单状态
     */
    public static int getOrderType(String status) {
        // An empty or unrecognised status shows the same icon as "借款中".
        int statusIVstatus = R.mipmap.ic_assurance_jiekuanzhong;
        if (!TextUtils.isEmpty(status)) {
            switch (status) {
                case "借款中":
                    statusIVstatus = R.mipmap.ic_assurance_jiekuanzhong;
                    break;
                case "请催收":
                    statusIVstatus = R.mipmap.ic_assurance_cuishou;
                    break;
                case "请垫付":
                    statusIVstatus = R.mipmap.ic_assurance_qingdianfu;
                    break;
                case "还款中":
                    statusIVstatus = R.mipmap.ic_assurance_huankuanzhong;
                    break;
                case "担保失败":
                    statusIVstatus = R.mipmap.ic_assurance_shibai;
                    break;
                case "已结束":
                    statusIVstatus = R.mipmap.ic_assurance_over;
                    break;
                case "已垫付":
                    statusIVstatus = R.mipmap.ic_assurance_yidianfu;
                    break;
            }
        }
        return statusIVstatus;
    }


    /**
     * 设置button状态
     */
    public static void setButtonStatus(Button button, String status) {
        // A null button or empty status leaves the button untouched. Otherwise the status text
        // always becomes the label.
        if (!TextUtils.isEmpty(status)&&button!=null) {
            button.setText(status);
            // The four listed statuses disable the button. Any other status text, via default,
            // re-enables it, so a reused button is never left disabled by a previous status.
            switch (status) {
                case "审核中":
                    button.setEnabled(false);
                    break;
                case "放弃调查":
                    button.setEnabled(false);
                    break;
                case "拒绝":
                    button.setEnabled(false);
                    break;
                case "审核通过":
                    button.setEnabled(false);
                    break;
                default:
                    button.setEnabled(true);
            }
        }
    }


    /**
     * 获取TV2的值
     */
    public static String getStringTV2(int status) {
        // Only 1 selects the first text. Every other value, including 0 and negatives, selects the
        // second.
        return status == 1 ? "申请提额" : "申请成为大掌柜";
    }

    /**
     * 获取TV1的值
     */
    public static String getStringTV1(int status) {
        return status == 1 ? "小掌柜" : "我要当大掌柜";
    }

    /**
     * 根据婚姻状况代码获取文字
     */
    public static String getMarriageStatus(String status) {
        String sta = "";
        // A null status throws NullPointerException here. Any code other than "N" or "Y" gives "".
        switch (status) {
            case "N":
                sta = "未婚";
                break;
            case "Y":
                sta = "已婚";
                break;
        }
        return sta;
    }

    /**
     * 婚姻状况
     */
    public static String setMarriageStatus(String status) {
        String sta = "";

        // Reverse of getMarriageStatus. The "请选择" placeholder, unknown text and empty input all
        // yield "".
        if (!TextUtils.isEmpty(status)) {
            switch (status) {
                case "未婚":
                    sta = "N";
                    break;
                case "已婚":
                    sta = "Y";
                    break;
                case "请选择":
                    sta = "";
                    break;
            }
        }
        return sta;
    }

    /**
     * 资产状况
     */
    public static String setAssetStatus(String status) {
        // Unlike the placeholder input, which maps to "", empty or unrecognised input returns the
        // placeholder itself. So the result is "Y", "N", "" or "请选择".
        String sta = "请选择";
        if (!TextUtils.isEmpty(status)) {
            switch (status) {
                case "是":
                    sta = "Y";
                    break;
                case "否":
                    sta = "N";
                    break;
                case "请选择":
                    sta = "";
                    break;
            }
        }
        return sta;

    }


    public static int setChildreNum(String status) {
        // "3个以上" is stored as 4, matching setChildNumStr. Empty or unknown text yields 0, the same
        // as "无".
        int sta = 0;
        if (!TextUtils.isEmpty(status)) {
            switch (status) {
                case "无":
                    sta = 0;
                    break;
                case "1个":
                    sta = 1;
                    break;
                case "2个":
                    sta = 2;
                    break;
                case "3个":
                    sta = 3;
                    break;
                case "3个以上":
                    sta = 4;
                    break;
            }
        }
        return sta;

    }

    public static String get(String status) {
        // Maps the "请选择" placeholder to "" and passes other text through. Calling equals on status
        // means null throws NullPointerException.
        return status.equals("请选择") ? "" : status;
    }

    public static String setChildNumStr(String status) {
        String sta = "";
        // Reverse of setChildreNum, e.g. "4" becomes "3个以上". Null throws, and any other code gives
        // "".
        switch (status) {
            case "0":
                sta = "无";
                break;
            case "1":
                sta = "1个";
                break;
            case "2":
                sta = "2个";
                break;
            case "3":
                sta = "3个";
                break;
            case "4":
                sta = "3个以上";
                break;
        }
        return sta;

    }

    public static String getSelect(String status) {
        // Same mapping as get: the placeholder becomes "" and null throws.
        return status.equals("请选择") ? "" : status;
    }

    public static String getBusinessCodeByName(String bussinessName) {
        // Empty or unrecognised occupation names fall back to the planting code.
        String businessCode = "PLANT_INFO";
        if (!TextUtils.isEmpty(bussinessName)) {
            switch (bussinessName) {
                case "养殖户":
                    businessCode = "BREED_INFO";
                    break;
                case "种植户":
                    businessCode = "PLANT_INFO";
                    break;
                case "公务员或职员":
                    businessCode = "JOB_INFO";
                    break;
                case "农商小微企业":
                    businessCode = "FARMER_BUSINESS_INFO";
                    break;
                case "个体户":
                    businessCode = "ONE_PERSONAL_INFO";
                    break;
            }
        }
        return businessCode;
    }



    public static void setTextStatusColor(Context context, String status, TextView textView) {
        if (textView != null) {
            // The literal is the receiver of equalsIgnoreCase, so a null status is accepted and
            // shows "未完成". Only the "100" branch sets a colour; the others leave whatever colour
            // the view already had.
            if ("0".equalsIgnoreCase(status)) {
                textView.setText("编辑");
            } else if ("100".equalsIgnoreCase(status)) {
                textView.setTextColor(context.getResources().getColor(R.color.text_status_complete));
                textView.setText("已完成");
            } else {
                textView.setText("未完成");
            }
        }

    }


    public static void setTextStatusColor2(Context context, String status, TextView textView, LinearLayout linearLayout, boolean isDSH) {

        // The text is always set to the status itself. The completed colour is applied only for
        // "已完成", and the layout is disabled only when that status coincides with isDSH being true.
        if (textView != null) {
            if ("已完成".equalsIgnoreCase(status)) {
                textView.setTextColor(context.getResources().getColor(R.color.text_status_complete));//已完成颜色
                if (linearLayout != null) {
                    if (isDSH) {
                        linearLayout.setEnabled(false);
                    }
                }
            }
            textView.setText(status);
        }

    }

    public static void setInfoStatus(Context context, String status, TextView textView) {
        if (textView != null) {
            // Same rule as setTextStatusColor2 without the layout: only "已完成" recolours the view,
            // and the raw status is always shown.
            if ("已完成".equalsIgnoreCase(status)) {
                textView.setTextColor(context.getResources().getColor(R.color.text_status_complete));
            }
            textView.setText(status);
        }

    }


    public static String getOrderStatus(String status) {
        // "否", empty input and any unlisted status all produce this default. "是" and "DONT" are
        // the only inputs that change it.
        String defaultStatus = "是，未支付";
        if (!TextUtils.isEmpty(status)) {
            switch (status) {
                case "是":
                    defaultStatus = "已担保";
                    break;
                case "否":
                    defaultStatus = "是，未支付";
                    break;
                case "DONT":
                    defaultStatus = "不担保";
                    break;
            }
        }
        return defaultStatus;
    }

    public static String getAvailableValue(String str) {
        // Null and empty strings both display as "--".
        return TextUtils.isEmpty(str) ? "--" : str;
    }

    public static void showPhotoViewer(Context context, ArrayList<String> list, int positions) {
        Intent intent;
        // A null or empty list starts nothing. Otherwise the whole list and the starting index are
        // passed under these two extra keys.
        if (list != null && list.size() > 0) {
            intent = new Intent(context, UrlPhotoVewerActivity.class);
            intent.putExtra("image_list", list);
            intent.putExtra("current_img_position", positions);
            context.startActivity(intent);
        }

    }
}
