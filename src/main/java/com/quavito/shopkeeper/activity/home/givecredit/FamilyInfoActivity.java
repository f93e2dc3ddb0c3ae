/*
 * Collects the family part of a credit survey and posts it with SurveyApi.saveSurveyInfo: home
 * address, current residence, marriage status, number of children and whether the household
 * supports elders. The address, marriage and children rows open child screens for a result, and
 * onActivityResult copies the returned text into the matching TextView only when the child returns
 * result code 8. The elder row uses a single-choice dialog on this screen. save() reads the
 * TextViews when the user submits and builds a Bean with the inspection id that initViews took
 * from the launching intent. The screen finishes only when the server reports success.
 */
package com.quavito.shopkeeper.activity.home.givecredit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.MyUIHelper;
import com.quavito.shopkeeper.activity.home.details.SetChildrenNumActivity;
import com.quavito.shopkeeper.activity.home.details.SetMarriageStatusActivity;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.entity.ChildEntity;
import com.quavito.shopkeeper.entity.MarriInfo;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.SurveyApi;

import java.util.ArrayList;

/**
 * 家庭信息
 */
public class FamilyInfoActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The text of these views is the screen's working state; save() reads values back from them,
     * not from fields.
     */
    private TextView familyAddTV,xjdInfoTV,matrimonyStatusTV,oldTV,childNumTV,showBookStatusTV;
    private LinearLayout matrimonyInfoLL,xjdLL;
    /**
     * Request codes tell onActivityResult which child is answering, so each one must stay distinct
     * within this activity.
     */
    private static final int GET_ADDRESS = 4096;
    private static final int GET_XJD = 4097;
    private static final int GET_MATRIMONY = 4098;
    private static final int GET_CHILD_NUM = 4099;
    private static final int GET_BOOK_STATUS = 4100;
    private MarriInfo marriInfo;
    private ArrayList<ChildEntity> generations;
    /**
     * Fixed at "1". It is sent as "id" to the marriage and children screens and as the Bean id on
     * save.
     */
    private String familId = "1";
    private String inspectionId;
    private ArrayList<String> photos;
    private String num;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_family_info;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // getExtras() must not be null, so the start intent has to carry extras; without them this
        // line throws during setup.
        inspectionId = getIntent().getExtras().getString("inspectionId");
        setToolbar("家庭信息");
        familyAddTV = (TextView) findViewById(R.id.familyAddTV);
        xjdInfoTV = (TextView) findViewById(R.id.xjdInfoTV);
        matrimonyStatusTV = (TextView) findViewById(R.id.matrimonyStatusTV);
        oldTV = (TextView) findViewById(R.id.oldTV);
        matrimonyInfoLL = (LinearLayout) findViewById(R.id.matrimonyInfoLL);
        showBookStatusTV = (TextView) findViewById(R.id.showBookStatusTV);
        childNumTV = (TextView) findViewById(R.id.childNumTV);
    }

    protected void setListener() {
        // Every tappable row is routed to onClick, which dispatches on the view id.
        super.setListener();
        matrimonyInfoLL.setOnClickListener(this);
        findViewById(R.id.settingFamilyInfoLL).setOnClickListener(this);
        findViewById(R.id.xjdLL).setOnClickListener(this);
        findViewById(R.id.photoLL).setOnClickListener(this);
        findViewById(R.id.selectChildrenLL).setOnClickListener(this);
        findViewById(R.id.seniorityLL).setOnClickListener(this);
        findViewById(R.id.comfirmTV).setOnClickListener(this);
        findViewById(R.id.photoLL).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.photoLL:
                takePhoto();
                break;
            case R.id.comfirmTV:
                save();
                break;
            case R.id.settingFamilyInfoLL:
                // The current text is passed so the address picker can start from it, and the
                // answer comes back under GET_ADDRESS.
                MyUIHelper.showAddrSetActivity(this,familyAddTV.getText().toString(),GET_ADDRESS);
                break;
            case R.id.xjdLL:
                MyUIHelper.showAddrSetActivity(this,xjdInfoTV.getText().toString(),GET_XJD);
                break;
            case R.id.matrimonyInfoLL:
                // The marriage screen gets the family id, the inspection id and marriInfo, and
                // returns its chosen text as "dataStr".
                Bundle bundle =new Bundle();
                bundle.putString("id",familId);
                bundle.putString("inspectionId",inspectionId);
                bundle.putSerializable("marriInfo",marriInfo);
                StringUtils.startActivityForResult(FamilyInfoActivity.this, SetMarriageStatusActivity.class, bundle,GET_MATRIMONY);
                break;
            case R.id.selectChildrenLL:
                // The children screen gets the family id, the num string, the inspection id under
                // the "inspctionId" key and the generations list, and returns "dataStr".
                Bundle bundle1 =new Bundle();
                bundle1.putString("id",familId);
                bundle1.putString("num",num);
                bundle1.putString("inspctionId",inspectionId);
                bundle1.putSerializable("children",generations);
                StringUtils.startActivityForResult(FamilyInfoActivity.this, SetChildrenNumActivity.class, bundle1,GET_CHILD_NUM);
                break;
            case R.id.seniorityLL:
                // The options come from R.array.yesOrNo. save() later turns the exact text "是"
                // into Y and "否" into N.
                selectInfo("有无老人需要赡养", oldTV, R.array.yesOrNo);
                break;

        }
    }

    public void takePhoto() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 8 is the success code this screen expects from every child; any other code,
        // including a cancel, leaves the field unchanged.
        if (requestCode == GET_ADDRESS && resultCode == 8){
            String cityEntityStr = data.getStringExtra("city");
            if (cityEntityStr != null) {
                familyAddTV.setText(cityEntityStr);
            }
        }else if (requestCode == GET_XJD && resultCode == 8){
            String cityEntityStr = data.getStringExtra("city");
            if (cityEntityStr != null) {
                xjdInfoTV.setText(cityEntityStr);
            }
        }else if (requestCode == GET_MATRIMONY && resultCode == 8){
            String status = data.getStringExtra("dataStr");
            // An empty or null answer is ignored so the earlier text stays.
            if (!TextUtils.isEmpty(status)){
                matrimonyStatusTV.setText(status);
            }
        }else if (requestCode == GET_CHILD_NUM && resultCode == 8){
            String dataStr = data.getStringExtra("dataStr");
            if (!TextUtils.isEmpty(dataStr)){
                childNumTV.setText(dataStr);
            }
        }else if (requestCode == GET_BOOK_STATUS && resultCode == 8){
            String result = data.getStringExtra("result");
            // Only "Y" changes the label to done; any other value leaves it as it was.
            if (result.equals("Y")){
                showBookStatusTV.setText("完成");
            }

        }
    }

    /**
     * Builds a single-choice dialog from the string array with index 0 checked at first. A tap
     * writes that array entry into textView and closes the dialog. If building or showing the
     * dialog throws, the field only gets a "请设置" hint.
     */
    private void selectInfo(String title, final TextView textView, final int itemId) {
        try {
            new AlertDialog.Builder(this).setTitle(title)
                    .setSingleChoiceItems(itemId, 0, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // which indexes the same array the dialog was built from, so the
                            // lookup stays in range.
                            String status = getResources().getStringArray(itemId)[which];
                            textView.setText(status);
                        }
                    }).create().show();
        } catch (Exception e) {
            textView.setHint("请设置");
        }
    }

    private void save(){
        try {
            String liveAddr = xjdInfoTV.getText().toString();
            String addr = familyAddTV.getText().toString();
            String childNum = childNumTV.getText().toString();
            final String marriyStatusStr = matrimonyStatusTV.getText().toString();

            // Takes the first character only when the text is longer than one character: "2个"
            // gives "2", while a one-character or empty text leaves "".
            String childNumBer = "";
            if (StringUtils.isNotEmpty(childNum) && childNum.length()>1)
                childNumBer = childNum.substring(0,1);

            Bean bean = new Bean();

            // The elder flag is set only for the two exact dialog values; any other text, such as
            // an empty field, leaves it unset on the Bean.
            if(StringUtils.equals(oldTV.getText().toString(),"是")){
                bean.setIsHasSupportElder("Y");
            }else if (StringUtils.equals(oldTV.getText().toString(),"否")){
                bean.setIsHasSupportElder("N");
            }
            bean.setLiveAddress(liveAddr);
            bean.setFamilyAddress(addr);
            bean.setId(familId);
            bean.setInspctionId(inspectionId);

            // The progress dialog is shown before the request, and both the success and failure
            // callbacks dismiss it.
            showLoadProgress("提交中...");
            // The callbacks are posted through mHandler, which getMainHandler returns, so the
            // toasts and finish() run on that handler's thread.
            SurveyApi.saveSurveyInfo(bean,"",mHandler,new BaseResponseHandler(){
                @Override
                public void onRequestFailure(BaseResponse baseResponse) {
                    super.onRequestFailure(baseResponse);
                    dismissLoadProgress();
                    AppContext.showToast(baseResponse.getErrMsg());
                }

                @Override
                public void onRequestSuccess(BaseResponse baseResponse) {
                    super.onRequestSuccess(baseResponse);
                    AppContext.showToast("提交成功");
                    dismissLoadProgress();
                    // The screen finishes only on success, so after a failure the entered values
                    // stay on screen for another try.
                    finish();
                }

                @Override
                public Handler getMainHandler() {
                    return mHandler;
                }
            });

        }catch (Exception e){
            // Exceptions while building the request are printed and swallowed, so the screen stays
            // open.
            e.printStackTrace();
        }
    }

}
