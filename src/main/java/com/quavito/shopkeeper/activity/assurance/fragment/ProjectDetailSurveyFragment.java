/*
 * Shows one inspection's survey as six collapsible sections: personal details, family, emergency
 * contacts, business, income and expense, and assets. Each section loads lazily. The first check
 * change of a section's checkbox starts a SurveyApi request, and the parsed result is cached in a
 * field. Later changes redraw the section from that cache instead of fetching again. Clicking a
 * section's header row flips the section's visibility and its checkbox, and the checkbox listener
 * then loads or redraws the section. initView binds the views and reads the inspection id, and
 * setListener, which uses those views, must run after it.
 */
package com.quavito.shopkeeper.activity.assurance.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.library.utils.StringUtils;
import com.quavito.library.view.AdjustHeightGridView;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.assurance.ProjectDetailActivity;
import com.quavito.shopkeeper.activity.assurance.adapter.BusinessNewAdapter;
import com.quavito.shopkeeper.activity.assurance.adapter.BusinessNewCarAdapter;
import com.quavito.shopkeeper.activity.assurance.adapter.BusinessNewHouseAdapter;
import com.quavito.shopkeeper.activity.assurance.adapter.ContacterAdapter;
import com.quavito.shopkeeper.activity.assurance.adapter.ExpenseAdapter;
import com.quavito.shopkeeper.activity.assurance.adapter.IncomeAdapter;
import com.quavito.shopkeeper.activity.assurance.adapter.IncomePhotosAdapter;
import com.quavito.shopkeeper.base.BaseFragment;
import com.quavito.shopkeeper.common.view.CustomListView;
import com.quavito.shopkeeper.entity.AssetInfoNewEntity;
import com.quavito.shopkeeper.entity.BusinessNewEntity;
import com.quavito.shopkeeper.entity.ContacterInfo;
import com.quavito.shopkeeper.entity.ExpenseArrayNewEntity;
import com.quavito.shopkeeper.entity.FamilyInfo;
import com.quavito.shopkeeper.entity.IncomeArrayNewEntity;
import com.quavito.shopkeeper.entity.MarriInfo;
import com.quavito.shopkeeper.entity.PersonalInfo;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.SurveyApi;
import com.quavito.shopkeeper.utils.EfficiencyUtils;

import github.chenupt.dragtoplayout.AttachUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both listener types for its own views: CheckBox changes drive loading and redrawing, and
 * header row clicks drive the CheckBoxes.
 */
public class ProjectDetailSurveyFragment extends BaseFragment implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Inspection id of this fragment, also kept in its arguments so it is restored on recreation.
     * It is the only id any section request uses.
     */
    private String mInspectionId;
    /**
     * Bundle key shared by getInstance, which writes the id, and initView, which reads it back.
     * Both must use this same constant.
     */
    private static final String ARG_INSPECTION_ID = "inspectionId";

    /*
     * 各栏目展开开关
     */
    private CheckBox personInfoCB, familyCB, emergencyCB, businessCB, incomeCB,
            propertyCB;

    /**
     * Created in initView on the thread that runs it. Every SurveyApi call receives it, and each
     * response handler returns it from getMainHandler, so callbacks are delivered through this one
     * Handler.
     */
    private Handler mHandler;

    /* 个人资料相关 */
    private PersonalInfo personInfo;
    /**
     * Filled by refreshLoanerInfo, except insuranceTV and insuranceValueTV, which
     * refreshNewAssetsInfo fills from the asset description and worth.
     */
    private TextView realNameTV, idCodeTV, hibitTV, insuranceTV,
            insuranceValueTV, educationTV, phoneNumberTV, IDAdressTV;
    private LinearLayout personInfoLL;

    /*
     * 亲友关系
     */
    private LinearLayout familyLL;
    private TextView isHasSupportElderTV, generationCountTV, familyAddressTV,
            liveAddressTV, isMarriedTV;
    /**
     * Cached family result. onCheckedChanged treats null as not loaded yet and fetches again.
     */
    private FamilyInfo familyInfo;

    /*
     * 紧急联系人
     */
    private LinearLayout emergencyLL;
    private CustomListView customListView;
    /**
     * Cached contact list, null until a response parses to a non-null list.
     */
    private ArrayList<ContacterInfo> emergencyList;
    private ContacterAdapter adapter;

    /*
     * 个人经营情况
     */
    private LinearLayout businessLL;
    private CustomListView businessLV;
    /**
     * Despite the business grouping, refreshNewAssetsInfo builds these two adapters for the asset
     * section's house and car lists.
     */
    private BusinessNewHouseAdapter hourseAdapter;
    private BusinessNewCarAdapter carAdapter;
    private BusinessNewAdapter businessNewAdapter;

    private AdjustHeightGridView businessGV;
    private IncomePhotosAdapter businessAdapter;
    /**
     * Cached business result, public like refreshNewBussinessInfo. A null value makes the next
     * toggle fetch again.
     */
    public BusinessNewEntity businessNewEntity;
    /**
     * Divider shown only while at least one complete house or car entry exists.
     */
    private View houseLine;
    private View carLine;

    /*
     * 收入支出
     */
    private LinearLayout incomeLL;
    private TextView isHasForestTV, forestWorthTV, isHasLandTV, landWorthTV;
    private CustomListView incomeLV, expenseLV;
    /**
     * The income section uses its cache only when both lists are non-null. If either is missing,
     * the next toggle requests both again.
     */
    private ArrayList<IncomeArrayNewEntity> incomeArray;
    private ArrayList<ExpenseArrayNewEntity> expenseArray;
    private ExpenseAdapter expenseAdapter;
    private IncomeAdapter incomeAdapter;
    /**
     * One grid per asset photo group: forest rights, contracted land and other assets. Each grid
     * has a matching wrapper LinearLayout that is hidden when the group has no photos.
     */
    private AdjustHeightGridView forestImageGV;
    private AdjustHeightGridView landImageGV;
    private AdjustHeightGridView otherImageGV;
    private LinearLayout forestImageLL, landImageLL, otherImageLL, forestLL,
            landLL;

    /**
     * Creates the fragment and stores the id in its own arguments, so each fragment keeps the id
     * it was created with.
     */
    public static ProjectDetailSurveyFragment getInstance(String inspectionId) {
        ProjectDetailSurveyFragment fragment = new ProjectDetailSurveyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_INSPECTION_ID, inspectionId);
        fragment.setArguments(args);
        // Also set directly so the id is usable before initView. initView then overwrites it from
        // the arguments.
        fragment.mInspectionId = inspectionId;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_project_survey;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs on both checking and unchecking. Either way it sets visibility first, then loads
        // the section if its cache is empty or redraws it from the cache.
        switch (buttonView.getId()) {

            case R.id.personInfoCB:
                if (isChecked) {
                    personInfoLL.setVisibility(View.VISIBLE);
                } else {
                    personInfoLL.setVisibility(View.GONE);
                }
                // A null cache means there was no earlier success or the data parsed to null, so a
                // new request is sent. Otherwise the cached object is drawn without network
                // access.
                if (null == personInfo) {
                    getLoanerInfo(mInspectionId);
                } else {
                    refreshLoanerInfo(personInfo);
                }
                break;
            case R.id.familyCB:
                if (isChecked) {
                    familyLL.setVisibility(View.VISIBLE);
                } else {
                    familyLL.setVisibility(View.GONE);
                }

                if (null == familyInfo) {
                    getFamilyInfo(mInspectionId);
                } else {
                    refreshFamilyInfo(familyInfo);
                }
                break;
            case R.id.emergencyCB:
                if (isChecked) {
                    emergencyLL.setVisibility(View.VISIBLE);
                } else {
                    emergencyLL.setVisibility(View.GONE);
                }
                if (null == emergencyList) {
                    getEmergenceContact(mInspectionId);
                } else {
                    refreshEmergenceContact(emergencyList);
                }
                break;
            case R.id.businessCB:
                if (isChecked) {
                    businessLL.setVisibility(View.VISIBLE);
                } else {
                    businessLL.setVisibility(View.GONE);
                }
                if (null == businessNewEntity) {
                    getBussinessInfo(mInspectionId);
                } else {
                    refreshNewBussinessInfo(businessNewEntity);
                }
                break;
            case R.id.incomeCB:
                if (isChecked) {
                    incomeLL.setVisibility(View.VISIBLE);
                } else {
                    incomeLL.setVisibility(View.GONE);
                }
                // Both lists must be present. A response whose JSON lacked one of the arrays
                // leaves that field null, so this branch fetches again.
                if ((incomeArray != null) && (expenseArray != null)) {
                    refreshIncomeInfo(incomeArray, expenseArray);
                } else {
                    getIncomeInfo(mInspectionId);
                }
                break;
            case R.id.propertyCB:
                if (isChecked) {
                    propertyLL.setVisibility(View.VISIBLE);
                } else {
                    propertyLL.setVisibility(View.GONE);
                }
                // assetInfoNewEntity is declared further down and is set only by getAssetsInfo's
                // success callback.
                if (assetInfoNewEntity == null) {
                    getAssetsInfo(mInspectionId);
                } else {
                    refreshNewAssetsInfo(assetInfoNewEntity);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 借款人个人信息
     * @param inspectionId 检测id
     */
    private void getLoanerInfo(String inspectionId) {
        // Shows a progress dialog. The handler's onLoadingFinish dismisses it.
        showLoadProgress(mContext.getString(R.string.loading));
        // The personal section uses a dedicated SurveyApi method. The other sections pass an
        // endpoint path to SurveyApi.getSurveyInfo.
        SurveyApi.surveyLoanerInfo(inspectionId, mHandler,
                new BaseResponseHandler() {
                    @Override
                    public void onRequestSuccess(
                            BaseResponse responseEntity) {
                        super.onRequestSuccess(responseEntity);
                        // Gson returns null for a null or empty data string. In that case
                        // refreshLoanerInfo draws nothing and personInfo stays null, so the next
                        // toggle requests again.
                        personInfo = new Gson().fromJson(
                                responseEntity.getData(),
                                PersonalInfo.class);
                        refreshLoanerInfo(personInfo);
                    }

                    @Override
                    public Handler getMainHandler() {
                        return mHandler;
                    }

                    @Override
                    protected void onLoadingFinish() {
                        super.onLoadingFinish();
                        dismissLoadProgress();
                    }

                    @Override
                    public void onRequestFailure(
                            BaseResponse responseEntity) {
                        super.onRequestFailure(responseEntity);
                        // Shows the server's error message. No cache field is touched, so the
                        // section stays unloaded and will be requested again.
                        AppContext
                                .showToast(responseEntity.getErrMsg());
                    }
                });
    }

    // 刷新借款人个人信息显示
    private void refreshLoanerInfo(
            PersonalInfo personalInfo) {
        // With a null object the text views keep whatever they showed before. With a non-null one,
        // each empty field shows "--".
        if (personalInfo != null) {
            if (!TextUtils.isEmpty(personalInfo.getIdCode())) {
                // A non-empty id code goes through StringUtils.FormatCertNo before display. An
                // empty one shows "--".
                idCodeTV.setText(StringUtils.FormatCertNo(personalInfo
                        .getIdCode()));
            } else {
                idCodeTV.setText("--");
            }
            if (TextUtils.isEmpty(personalInfo.getRealName())) {
                realNameTV.setText("--");
            } else {
                realNameTV.setText(StringUtils
                        .formatUserName(personalInfo.getRealName()));
            }
            // Education is the one field here without an emptiness check. Its display value comes
            // straight from EfficiencyUtils.getAvailableValue.
            educationTV
                    .setText(EfficiencyUtils
                            .getAvailableValue(personalInfo
                                    .getEducation()));

            if (TextUtils.isEmpty(personalInfo.getPhoneNumber())) {
                phoneNumberTV.setText("--");
            } else {
                phoneNumberTV.setText(StringUtils
                        .FormatMobile(personalInfo
                                .getPhoneNumber()));
            }
            if (TextUtils.isEmpty(personalInfo.getIDAdress())) {
                IDAdressTV.setText("--");
            } else {
                // Concatenating with "" gives setText a String from formatAddress's result.
                IDAdressTV.setText(""
                        + StringUtils.formatAddress(personalInfo
                        .getIDAdress()));
            }
            if (TextUtils.isEmpty(personalInfo.getHibit())) {
                // An empty hobby shows "无" (none) rather than the "--" used for the other fields.
                hibitTV.setText("无");
            } else {
                hibitTV.setText(personalInfo.getHibit());
            }
        }
    }

    /**
     * Cached asset result, shared by the propertyCB branch of onCheckedChanged and by
     * getAssetsInfo.
     */
    private AssetInfoNewEntity assetInfoNewEntity;

    /**
     * 借款人亲友信息
     * @param inspectionId 检测id
     */
    private void getFamilyInfo(String inspectionId) {
        showLoadProgress(mContext.getString(R.string.loading));
        // Same request pattern as getLoanerInfo, but through the generic getSurveyInfo with the
        // family endpoint path.
        SurveyApi.getSurveyInfo("/user/guarantee/inspction/getFamilyInfo",
                inspectionId, mHandler, new BaseResponseHandler() {
                    @Override
                    public void onRequestSuccess(
                            BaseResponse responseEntity) {
                        super.onRequestSuccess(responseEntity);
                        familyInfo = new Gson()
                                .fromJson(
                                        responseEntity.getData(),
                                        FamilyInfo.class);
                        // Passes the just-parsed field. refreshFamilyInfo's null check covers a
                        // response that parsed to null.
                        refreshFamilyInfo(familyInfo);
                    }

                    @Override
                    public Handler getMainHandler() {
                        return mHandler;
                    }

                    @Override
                    protected void onLoadingFinish() {
                        super.onLoadingFinish();
                        dismissLoadProgress();
                    }

                    @Override
                    public void onRequestFailure(
                            BaseResponse responseEntity) {
                        super.onRequestFailure(responseEntity);
                        AppContext
                                .showToast(responseEntity.getErrMsg());
                    }
                });
    }

    private void refreshFamilyInfo(FamilyInfo familyInfo) {
        if (familyInfo != null) {
            if (TextUtils.isEmpty(familyInfo.getFamilyAddress())) {
                familyAddressTV.setText("--");
            } else {
                familyAddressTV.setText(StringUtils
                        .formatAddress(familyInfo.getFamilyAddress()));
            }
            if (TextUtils.isEmpty(familyInfo.getLiveAddress())) {
                liveAddressTV.setText("--");
            } else {
                liveAddressTV.setText(StringUtils
                        .formatAddress(familyInfo.getLiveAddress()));
            }
            String isSupportElder = familyInfo
                    .getIsHasSupportElder();
            // "Y" in any letter case shows "是" (yes). Any other non-empty value shows "否" (no). An
            // empty value leaves the text view unchanged.
            if (!TextUtils.isEmpty(isSupportElder)) {
                if (isSupportElder.equalsIgnoreCase("Y")) {
                    isHasSupportElderTV.setText("是");
                } else {
                    isHasSupportElderTV.setText("否");
                }
            }
            MarriInfo marriInfo = familyInfo
                    .getMarriageInfoObj();
            // Accepts both a code and a label: "Y" or "已婚" shows married, "N" or "未婚" shows
            // unmarried, and anything else shows "--". For example, "N" shows "未婚". With no
            // marriage object the view is left as it was.
            if (marriInfo != null) {
                if (!TextUtils.isEmpty(marriInfo.getIsMarried())
                        && (StringUtils.equals(marriInfo.getIsMarried(), "Y")
                        || StringUtils.equals(marriInfo.getIsMarried(),
                        "已婚"))) {
                    isMarriedTV.setText("已婚");
                } else if (!TextUtils.isEmpty(marriInfo.getIsMarried())
                        && (StringUtils.equals(marriInfo.getIsMarried(), "N")
                        || StringUtils.equals(marriInfo.getIsMarried(),
                        "未婚"))) {
                    isMarriedTV.setText("未婚");
                } else {
                    isMarriedTV.setText("--");
                }
            }

            // Decides only by the length of the string form of getGenerations. A value whose
            // toString is 11 characters shows "有" (yes), while one of 10 characters or fewer, or a
            // null value, shows "无" (none).
            if ((familyInfo.getGenerations() != null)
                    && (familyInfo.getGenerations().toString().length() > 10)) {
                generationCountTV.setText("有");
            } else {
                generationCountTV.setText("无");
            }
        }
    }

    /**
     * 紧急联系人列表
     * @param inspectionId 检测id
     */
    private void getEmergenceContact(String inspectionId) {
        showLoadProgress(mContext.getString(R.string.loading));
        SurveyApi.getSurveyInfo("/user/guarantee/inspction/getEmergencyContact",
                inspectionId, mHandler, new BaseResponseHandler() {
                    @Override
                    public void onRequestSuccess(
                            BaseResponse responseEntity) {
                        super.onRequestSuccess(responseEntity);
                        // A TypeToken subclass carries the ArrayList<ContacterInfo> element type
                        // to Gson, which a plain Class argument cannot.
                        emergencyList = new Gson().fromJson(
                                responseEntity.getData(),
                                new TypeToken<ArrayList<ContacterInfo>>() {
                                }.getType());
                        refreshEmergenceContact(emergencyList);
                    }

                    @Override
                    public Handler getMainHandler() {
                        return mHandler;
                    }

                    @Override
                    protected void onLoadingFinish() {
                        super.onLoadingFinish();
                        dismissLoadProgress();
                    }

                    @Override
                    public void onRequestFailure(
                            BaseResponse responseEntity) {
                        super.onRequestFailure(responseEntity);
                        AppContext
                                .showToast(responseEntity.getErrMsg());
                    }
                });
    }

    private void refreshEmergenceContact(
            ArrayList<ContacterInfo> emergencyList) {
        // The adapter is built from the first list passed in. Later calls reattach that same
        // adapter and do not give it the new list.
        if (adapter == null) {
            adapter = new ContacterAdapter(getActivity(),
                    emergencyList);
        }
        // setAdapter runs on every call, so the list view gets the adapter again even when it was
        // created earlier.
        customListView.setAdapter(adapter);
    }

    /**
     * 经营情况
     * @param inspectionId 检测id
     */
    private void getBussinessInfo(String inspectionId) {
        showLoadProgress(mContext.getString(R.string.loading));
        // Requests the business section through the generic endpoint call. The success callback
        // caches the entity and renders it.
        SurveyApi.getSurveyInfo(
                "/user/guarantee/inspction/new/getNewNewBusinessInfo", inspectionId, mHandler,
                new BaseResponseHandler() {
                    @Override
                    public void onRequestSuccess(
                            BaseResponse responseEntity) {
                        super.onRequestSuccess(responseEntity);
                        businessNewEntity = new Gson().fromJson(
                                responseEntity.getData(),
                                BusinessNewEntity.class);
                        refreshNewBussinessInfo(businessNewEntity);
                    }

                    @Override
                    public Handler getMainHandler() {
                        return mHandler;
                    }

                    @Override
                    protected void onLoadingFinish() {
                        super.onLoadingFinish();
                        dismissLoadProgress();
                    }

                    @Override
                    public void onRequestFailure(
                            BaseResponse responseEntity) {
                        super.onRequestFailure(responseEntity);
                        AppContext
                                .showToast(responseEntity.getErrMsg());
                    }
                });
    }

    public void refreshNewBussinessInfo(BusinessNewEntity entity) {
        // Without business infos the whole method is skipped, including the photo grid, even if
        // photo data exists.
        if ((entity != null) && (entity.getBusinessInfos() != null)) {
            if (businessNewAdapter == null) {
                ArrayList<BusinessNewEntity.BusinessInfos> datas =
                        entity.getBusinessInfos();
                // Sorts the list returned by getBusinessInfos in place, by numeric
                // businessPropsId, before the adapter is built. This sorting happens only when the
                // adapter is first created.
                Collections.sort(datas, new PropsIdComparator());
                businessNewAdapter = new BusinessNewAdapter(
                        getActivity(), datas);
            }
            businessLV.setAdapter(businessNewAdapter);
            // Built fresh on each call, but only the list from the call that creates
            // businessAdapter is used by the grid and its click listener.
            final ArrayList<String> photoURLs = new ArrayList<>();
            // Skips bins with an empty photo string. For example, three bins where the second
            // photo is empty give two URLs, and a tap on grid position 1 opens the viewer at the
            // third bin's photo.
            for (BusinessNewEntity.BusinessBins businessBin : entity
                    .getBusinessBins()) {
                if (!TextUtils.isEmpty(businessBin.getBusinessPhoto())) {
                    photoURLs.add(businessBin.getBusinessPhoto());
                }
            }
            // Adapter and click listener are installed once. Later calls leave the grid as first
            // set up.
            if (businessAdapter == null) {
                businessAdapter = new IncomePhotosAdapter(
                        mContext, photoURLs);
                businessGV.setAdapter(businessAdapter);
                businessGV
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(
                                    AdapterView<?> parent,
                                    View view, int position, long id) {
                                EfficiencyUtils.showPhotoViewer(
                                        getActivity(), photoURLs,
                                        position);
                            }
                        });
            }

        }
    }

    /**
     * 收入与支出
     * @param inspectionId 检测id
     */
    private void getIncomeInfo(String inspectionId) {
        showLoadProgress(mContext.getString(R.string.loading));
        SurveyApi.getSurveyInfo(
                "/user/guarantee/inspction/new/getInAndExCreateDefault", inspectionId, mHandler,
                new BaseResponseHandler() {
                    @Override
                    public void onRequestSuccess(
                            BaseResponse responseEntity) {
                        super.onRequestSuccess(responseEntity);
                        // The data string is a JSON object holding two arrays. getString throws
                        // JSONException when a key is absent. The catch then prints the trace, and
                        // the section is not redrawn.
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    responseEntity.getData());
                            // Income is parsed before expense. If only the expense key is missing,
                            // incomeArray is already set while expenseArray keeps its old value.
                            incomeArray = new Gson().fromJson(
                                    jsonObject
                                            .getString("guarantorIncomeInfos"),
                                    new TypeToken<ArrayList<IncomeArrayNewEntity>>() {
                                    }.getType());
                            expenseArray = new Gson().fromJson(jsonObject
                                            .getString("guarantorExpenseInfos"),
                                    new TypeToken<ArrayList<ExpenseArrayNewEntity>>() {
                                    }.getType());
                            // Reached only when both keys were present. The freshly parsed lists
                            // are passed on.
                            refreshIncomeInfo(incomeArray,
                                    expenseArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public Handler getMainHandler() {
                        return mHandler;
                    }

                    @Override
                    protected void onLoadingFinish() {
                        super.onLoadingFinish();
                        dismissLoadProgress();
                    }

                    @Override
                    public void onRequestFailure(
                            BaseResponse responseEntity) {
                        super.onRequestFailure(responseEntity);
                        AppContext
                                .showToast(responseEntity.getErrMsg());
                    }
                });
    }

    private void refreshIncomeInfo(
            ArrayList<IncomeArrayNewEntity> incomeArray,
            ArrayList<ExpenseArrayNewEntity> expenseArray) {

        // Each adapter is created once from the lists of the first call and then reattached on
        // every call.
        if (incomeAdapter == null) {
            incomeAdapter = new IncomeAdapter(mContext, incomeArray);
        }
        if (expenseAdapter == null) {
            expenseAdapter = new ExpenseAdapter(mContext, expenseArray);
        }

        incomeLV.setAdapter(incomeAdapter);
        expenseLV.setAdapter(expenseAdapter);

    }

    /**
     * 自主资产情况
     * @param inspectionId 检测id
     */
    private void getAssetsInfo(String inspectionId) {
        showLoadProgress(mContext.getString(R.string.loading));
        SurveyApi.getSurveyInfo(
                "/user/guarantee/inspction/new/getAssetInfo", inspectionId, mHandler,
                new BaseResponseHandler() {
                    @Override
                    public void onRequestSuccess(
                            BaseResponse responseEntity) {
                        super.onRequestSuccess(responseEntity);
                        assetInfoNewEntity = new Gson().fromJson(
                                responseEntity.getData(),
                                AssetInfoNewEntity.class);
                        // refreshNewAssetsInfo reads the entity without its own null check, so a
                        // response that parses to null is not passed to it.
                        if (assetInfoNewEntity != null) {
                            refreshNewAssetsInfo(assetInfoNewEntity);
                        }
                    }

                    @Override
                    public Handler getMainHandler() {
                        return mHandler;
                    }

                    @Override
                    protected void onLoadingFinish() {
                        super.onLoadingFinish();
                        dismissLoadProgress();
                    }

                    @Override
                    public void onRequestFailure(
                            BaseResponse responseEntity) {
                        super.onRequestFailure(responseEntity);
                        AppContext
                                .showToast(responseEntity.getErrMsg());
                    }
                });
    }

    private void refreshNewAssetsInfo(AssetInfoNewEntity entity) {
        // The insurance rows in the personal section are filled from the asset description and
        // worth. They therefore stay blank until the asset section has loaded.
        insuranceTV.setText(EfficiencyUtils.getAvailableValue(entity
                .getAssetDesc()));
        insuranceValueTV.setText(EfficiencyUtils.getAvailableValue(entity
                .getAssetWorth()));
        ArrayList<AssetInfoNewEntity.GuaHouseInfos> houseList = entity.getGuaHouseInfos();
        ArrayList<AssetInfoNewEntity.GuaMotorInfos> carList = entity.getGuaMotorInfos();
        // Keeps only houses whose address, type and worth are all non-empty. For example, three
        // houses with one missing its worth give a list of two.
        if ((houseList != null) && (!houseList.isEmpty())) {
            ArrayList<AssetInfoNewEntity.GuaHouseInfos> house = new ArrayList<>();
            for (AssetInfoNewEntity.GuaHouseInfos houseInfo : houseList) {
                if (!TextUtils.isEmpty(houseInfo.getHouseAddress())
                        && !TextUtils
                        .isEmpty(houseInfo.getHouseType())
                        && !TextUtils.isEmpty(houseInfo
                        .getHouseWorth())) {
                    house.add(houseInfo);
                }
            }
            if (hourseAdapter == null) {
                // Built once, with the filtered houses and the whole entity. Later calls reuse it
                // unchanged.
                hourseAdapter = new BusinessNewHouseAdapter(
                        getActivity(), house, entity);
            }
            // When no house passes the filter, both the divider and the list are hidden. Otherwise
            // the divider is shown and the adapter is attached.
            if (house.isEmpty()) {
                houseLine.setVisibility(View.GONE);
            } else {
                houseLine.setVisibility(View.VISIBLE);
            }
            if (!house.isEmpty()) {
                houseLV.setAdapter(hourseAdapter);
            } else {
                houseLV.setVisibility(View.GONE);
                houseLine.setVisibility(View.GONE);
            }
        }
        // Same filtering as for houses, but a car needs a type, a worth and a licence number. If
        // carList is null or empty, the car views keep their previous state.
        if (carList != null && !carList.isEmpty()) {
            ArrayList<AssetInfoNewEntity.GuaMotorInfos> cars = new ArrayList<>();
            for (AssetInfoNewEntity.GuaMotorInfos moto : carList) {
                if (!TextUtils.isEmpty(moto.getMotorType())
                        && !TextUtils
                        .isEmpty(moto.getMotorWorth())
                        && !TextUtils.isEmpty(moto
                        .getLicenseNumber())) {
                    cars.add(moto);
                }
            }
            if (carAdapter == null) {
                carAdapter = new BusinessNewCarAdapter(getActivity(),
                        cars, entity);
            }
            if (cars.isEmpty()) {
                carLine.setVisibility(View.GONE);
            } else {
                carLine.setVisibility(View.VISIBLE);
            }
            // The car list is hidden only when no entry passes the filter. carLine was already
            // hidden in that case.
            if (!cars.isEmpty()) {
                carLV.setAdapter(carAdapter);
            } else {
                carLV.setVisibility(View.GONE);
            }
        }

        String isHasForest = entity.getIsHasForest();
        // "有" or "Y" counts as owning forest: the view shows "是", fills the worth and shows its
        // row. Any other value, such as "N" or empty, shows "否" and hides the row.
        if ((!TextUtils.isEmpty(isHasForest)) && (("有").equals(isHasForest) || ("Y").equals(isHasForest))) {
            isHasForestTV.setText("是");
            forestWorthTV.setText(entity.getForestWorth());
            forestLL.setVisibility(View.VISIBLE);
        } else {
            isHasForestTV.setText("否");
            forestLL.setVisibility(View.GONE);
        }
        String isHasLand = entity.getIsHasLand();
        // Same rule as the forest flag, applied to the land flag, its worth and its row.
        if ((!TextUtils.isEmpty(isHasLand)) && (("有").equals(isHasLand) || ("Y").equals(isHasLand))) {
            isHasLandTV.setText("是");
            landWorthTV.setText(entity.getLandWorth());
            landLL.setVisibility(View.VISIBLE);
        } else {
            isHasLandTV.setText("否");
            landLL.setVisibility(View.GONE);
        }

        // Sorts photos into three URL lists by exact type string. "林权" goes to forest, "承包土地" to
        // contracted land and "其它资产" to other assets, and any other type is dropped. With no
        // photos at all, the three image blocks keep their previous visibility.
        ArrayList<AssetInfoNewEntity.Photos> photoEntities = entity.getPhotos();
        if ((photoEntities != null) && (photoEntities.size() > 0)) {
            String infoType = null;
            String infoPhoto = null;
            final ArrayList<String> forestImageURLs = new ArrayList<>();
            final ArrayList<String> landsImageURLs = new ArrayList<>();
            final ArrayList<String> othersImageURLs = new ArrayList<>();
            for (AssetInfoNewEntity.Photos photosEntity : photoEntities) {
                infoType = photosEntity.getGuarantorAssetInfoType();
                infoPhoto = photosEntity.getGuarantorAssetInfoPhoto();
                if (("林权").equals(infoType)) {
                    forestImageURLs.add(infoPhoto);
                } else if (("承包土地").equals(infoType)) {
                    landsImageURLs.add(infoPhoto);
                } else if (("其它资产").equals(infoType)) {
                    othersImageURLs.add(infoPhoto);
                }
            }
            // A non-empty group shows its block and gets a new adapter and listener on every call.
            // A tap opens the viewer at that position within the group's own list, not among all
            // photos.
            if (!forestImageURLs.isEmpty()) {
                forestImageLL.setVisibility(View.VISIBLE);
                forestImageGV.setAdapter(new IncomePhotosAdapter(mContext, forestImageURLs));
                forestImageGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        EfficiencyUtils.showPhotoViewer(getActivity(), forestImageURLs, position);
                    }
                });
            } else {
                forestImageLL.setVisibility(View.GONE);
            }
            // Same handling as the forest group, using the land grid and the land URL list.
            if (!landsImageURLs.isEmpty()) {
                landImageLL.setVisibility(View.VISIBLE);
                landImageGV.setAdapter(new IncomePhotosAdapter(mContext, landsImageURLs));
                landImageGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        EfficiencyUtils.showPhotoViewer(getActivity(), landsImageURLs, position);
                    }
                });
            } else {
                landImageLL.setVisibility(View.GONE);
            }
            // Same handling again, using the grid and URL list for the other assets group.
            if (!othersImageURLs.isEmpty()) {
                otherImageLL.setVisibility(View.VISIBLE);
                otherImageGV.setAdapter(new IncomePhotosAdapter(mContext, othersImageURLs));
                otherImageGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        EfficiencyUtils.showPhotoViewer(getActivity(), othersImageURLs, position);
                    }
                });
            } else {
                otherImageLL.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asset section container and its house and car lists, used by onCheckedChanged and
     * refreshNewAssetsInfo.
     */
    private LinearLayout propertyLL;
    private CustomListView houseLV, carLV;

    @Override
    public void onClick(View v) {
        // A header click reads the content's current visibility, flips it, and sets the CheckBox
        // to match. setChecked calls onCheckedChanged only when the checked state actually
        // changes, and that callback then loads or redraws the section.
        switch (v.getId()) {
            case R.id.personInfoLIN:
                if (personInfoLL.getVisibility() == View.GONE) {
                    personInfoLL.setVisibility(View.VISIBLE);
                    // Showing the content here and again in onCheckedChanged gives the same
                    // result, so the order of the two does not matter.
                    personInfoCB.setChecked(true);
                } else {
                    personInfoLL.setVisibility(View.GONE);
                    personInfoCB.setChecked(false);
                }
                break;
            case R.id.familyLIN:
                if (familyLL.getVisibility() == View.GONE) {
                    familyLL.setVisibility(View.VISIBLE);
                    familyCB.setChecked(true);
                } else {
                    familyLL.setVisibility(View.GONE);
                    familyCB.setChecked(false);
                }
                break;
            case R.id.emergencyLIN:
                if (emergencyLL.getVisibility() == View.GONE) {
                    emergencyLL.setVisibility(View.VISIBLE);
                    emergencyCB.setChecked(true);
                } else {
                    emergencyLL.setVisibility(View.GONE);
                    emergencyCB.setChecked(false);
                }
                break;
            case R.id.businessLIN:
                if (businessLL.getVisibility() == View.GONE) {
                    businessLL.setVisibility(View.VISIBLE);
                    businessCB.setChecked(true);
                } else {
                    businessLL.setVisibility(View.GONE);
                    businessCB.setChecked(false);
                }
                break;
            case R.id.incomeLIN:
                if (incomeLL.getVisibility() == View.GONE) {
                    incomeLL.setVisibility(View.VISIBLE);
                    incomeCB.setChecked(true);
                } else {
                    incomeLL.setVisibility(View.GONE);
                    incomeCB.setChecked(false);
                }
                break;
            case R.id.propertyLIN:
                if (propertyLL.getVisibility() == View.GONE) {
                    propertyLL.setVisibility(View.VISIBLE);
                    propertyCB.setChecked(true);
                } else {
                    propertyLL.setVisibility(View.GONE);
                    propertyCB.setChecked(false);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Kept as a field so the touch listener can pass it to AttachUtil.
     */
    private ScrollView scrollView;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // A fragment recreated by the system has no mInspectionId field value but keeps its
        // arguments. Without arguments, for example when built by the plain constructor, the field
        // stays as it was.
        if (getArguments() != null) {
            mInspectionId = getArguments().getString(ARG_INSPECTION_ID);
        }
        personInfoCB = (CheckBox) rootView.findViewById(R.id.personInfoCB);
        familyCB = (CheckBox) rootView.findViewById(R.id.familyCB);
        emergencyCB = (CheckBox) rootView.findViewById(R.id.emergencyCB);
        businessCB = (CheckBox) rootView.findViewById(R.id.businessCB);
        incomeCB = (CheckBox) rootView.findViewById(R.id.incomeCB);
        propertyCB = (CheckBox) rootView.findViewById(R.id.propertyCB);
        // The no-argument Handler binds to the Looper of the thread running initView, and every
        // request callback is delivered through it.
        mHandler = new Handler();
        personInfoLL = (LinearLayout) rootView.findViewById(R.id.personInfoLL);
        familyLL = (LinearLayout) rootView.findViewById(R.id.familyLL);
        emergencyLL = (LinearLayout) rootView.findViewById(R.id.emergencyLL);
        businessLL = (LinearLayout) rootView.findViewById(R.id.businessLL);

        /*
        * 收支情况
        * */
        incomeLL = (LinearLayout) rootView.findViewById(R.id.incomeLL);

        /*
        * 自主资产情况
        * */
        propertyLL = (LinearLayout) rootView.findViewById(R.id.propertyLL);

        /*
        * 个人信息
        * */
        realNameTV = (TextView) findViewById(R.id.realNameTV);
        idCodeTV = (TextView) findViewById(R.id.idCodeTV);
        hibitTV = (TextView) findViewById(R.id.hibitTV);

        /*
        * 保险
        * */
        insuranceTV = (TextView) findViewById(R.id.insuranceTV);
        insuranceValueTV = (TextView) findViewById(R.id.insuranceValueTV);

        /*
        * 个人信息，个人基本情况
        * */
        businessGV = (AdjustHeightGridView) findViewById(R.id.businessGV);

        IDAdressTV = (TextView) findViewById(R.id.IDAdressTV);

        educationTV = (TextView) findViewById(R.id.educationTV);

        phoneNumberTV = (TextView) findViewById(R.id.phoneNumberTV);

        customListView = (CustomListView) findViewById(R.id.customLV);

        /*
       * 亲友关系
       * */
        isHasSupportElderTV = (TextView) findViewById(R.id.isHasSupportElderTV);
        businessLV = (CustomListView) findViewById(R.id.businessLV);
        houseLine = findViewById(R.id.houseLine);
        carLine = findViewById(R.id.carLine);
        /*
       * 林权、承包土地情况
       * */

        forestLL = (LinearLayout) findViewById(R.id.forestLL);
        landLL = (LinearLayout) findViewById(R.id.landLL);
        isHasForestTV = (TextView) findViewById(R.id.isHasForestTV);
        forestWorthTV = (TextView) findViewById(R.id.forestWorthTV);
        isHasLandTV = (TextView) findViewById(R.id.isHasLandTV);
        landWorthTV = (TextView) findViewById(R.id.landWorthTV);

        /*
        * 地址信息
        * */
        familyAddressTV = (TextView) findViewById(R.id.familyAddressTV);
        liveAddressTV = (TextView) findViewById(R.id.liveAddressTV);

        /*
        * 婚姻情况
        * */
        isMarriedTV = (TextView) findViewById(R.id.isMarriedTV);

        /*
        * 家庭结构
        * */
        generationCountTV = (TextView) findViewById(R.id.generationCountTV);

        /*
        * 收入与支出
        * */
        incomeLV = (CustomListView) findViewById(R.id.incomeLV);
        expenseLV = (CustomListView) findViewById(R.id.expenseLV);
        houseLV = (CustomListView) findViewById(R.id.houseLV);
        carLV = (CustomListView) findViewById(R.id.carLV);

        /*
        * 自主资产情况
        * */

        forestImageGV = (AdjustHeightGridView) findViewById(R.id.forestImageGV);
        landImageGV = (AdjustHeightGridView) findViewById(R.id.landImageGV);
        otherImageGV = (AdjustHeightGridView) findViewById(R.id.otherImageGV);
        forestImageLL = (LinearLayout) findViewById(R.id.forestImageLL);
        otherImageLL = (LinearLayout) findViewById(R.id.otherImageLL);
        landImageLL = (LinearLayout) findViewById(R.id.landImageLL);

        /*
         * 滚动时根据滚动位置同步外层拖拽模式
         */
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // On every touch event, the host ProjectDetailActivity receives the result of
        // AttachUtil.isScrollViewAttach for this scroll view through setDragMode. Any other host
        // is simply skipped.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mContext instanceof ProjectDetailActivity) {
                    ((ProjectDetailActivity) mContext).setDragMode(AttachUtil.isScrollViewAttach(scrollView));
                }
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls
                // normally.
                return false;
            }
        });
    }

    /**
     * Raw Comparator used only to sort business infos, so both arguments are cast to
     * BusinessNewEntity.BusinessInfos. When both ids are present they are parsed as decimal
     * integers and compared numerically, so "2" sorts before "10", unlike a string comparison.
     */
    private class PropsIdComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            BusinessNewEntity.BusinessInfos businessInfos1 =
                    (BusinessNewEntity.BusinessInfos) o1;
            BusinessNewEntity.BusinessInfos businessInfos2 =
                    (BusinessNewEntity.BusinessInfos) o2;
            if (!TextUtils.isEmpty(businessInfos1.getBusinessPropsId())
                    && !TextUtils.isEmpty(businessInfos2.getBusinessPropsId())) {
                return Integer.valueOf(businessInfos1.getBusinessPropsId())
                        .compareTo(Integer.valueOf(businessInfos2.getBusinessPropsId()));
            } else {
                // If either id is empty, the first argument is reported as greater.
                return 1;
            }
        }
    }

    /**
     * Registers this fragment for all six CheckBoxes and all six header rows. It uses the
     * CheckBoxes bound in initView, so it needs initView to have run first.
     */
    @Override
    protected void setListener() {
        super.setListener();
        personInfoCB.setOnCheckedChangeListener(this);
        familyCB.setOnCheckedChangeListener(this);
        emergencyCB.setOnCheckedChangeListener(this);
        businessCB.setOnCheckedChangeListener(this);
        incomeCB.setOnCheckedChangeListener(this);
        propertyCB.setOnCheckedChangeListener(this);
        findViewById(R.id.personInfoLIN).setOnClickListener(this);
        findViewById(R.id.familyLIN).setOnClickListener(this);
        findViewById(R.id.emergencyLIN).setOnClickListener(this);
        findViewById(R.id.businessLIN).setOnClickListener(this);
        findViewById(R.id.incomeLIN).setOnClickListener(this);
        findViewById(R.id.propertyLIN).setOnClickListener(this);
    }

}
