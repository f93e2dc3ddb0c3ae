/*
 * Android form screen for a guarantor's income and expense entries: it shows one income and one
 * expense row, with an optional second row of each, and sends them back to the server. preLoadData
 * sets the load URI, and refresh parses the response into the page id, the income list and the
 * expense list, then fills the rows. Clicks pass through onClick to income() and expend(), which
 * open pickers, open photo upload screens, or call the add and delete endpoints that show or hide
 * the second rows. doSubmit validates the fields, builds new lists and posts them through
 * saveInAndEx, which closes the screen on success. Photo screens report back through
 * onActivityResult, which marks the row as uploaded and reloads.
 */
package com.quavito.shopkeeper.activity.account.information;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavito.library.utils.StringUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.MyUIHelper;
import com.quavito.shopkeeper.base.BaseFormActivity;
import com.quavito.shopkeeper.entity.ExpenseArrayEntity;
import com.quavito.shopkeeper.entity.IncomeArrayEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.UserApi;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hidden TextViews (inoneTV, intwoTV, exoneTV, extwoTV) hold the server ids of each row, so the
 * ids travel through the same view lookups as the visible fields and are read back on upload,
 * delete and submit.
 */
public class IncomeExpendInfoActivity extends BaseFormActivity implements View.OnClickListener {

    /* 第一个收支活动 */

    //修改控件
    private TextView sourceOfIncomeOneTV; //收入来源
    private EditText annulIncomeOneET; //年收入（万元）
    private TextView expendUseOneTV; //月支出用途选择
    private EditText mouthExpendOneET; //月支出

    //添加按钮
    private TextView addTV;
    //删除按钮
    private TextView deletTV;

    private TextView expendAddTV;//添加支出用途按钮
    //上传图片
    private TextView photoStatusOneTV;
    /**
     * Its text is set to "已完成" by refresh when loaded photos exist, and by onActivityResult after
     * an upload returns with result code 8.
     */
    private TextView photoStatusTwoTV;

    //第一个收入id
    private TextView inoneTV;
    //第二个收入id
    private TextView intwoTV;
    //第一个支出用途的id
    private TextView exoneTV;

    /**
     * Becomes visible once refresh has parsed a response.
     */
    private ScrollView incomeSV;

    /* 第二个收支活动 */

    //修改控件
    private TextView sourceOfIncomeTwoTV;; //收入来源
    private EditText annulIncomeTwoET; //年收入（万元）

    private TextView expendUseTwoTV; //月支出用途选择
    private EditText mouthExpendTwoET; //月支出

    //第二个支出用途Id
    private TextView extwoTV;
    //第二个支出用途删除按钮
    private TextView expendDeleteTV;

    /**
     * Its visibility is the flag doSubmit reads to decide whether the second income entry is
     * validated and sent; add and delete success toggle it together with addTV and deletTV.
     */
    private LinearLayout showIncomeTwoLL;
    /**
     * Same role for the second expense row, toggled with expendAddTV and expendDeleteTV.
     */
    private LinearLayout showExpendTwoLL;


    /**
     * Taken from the "id" key in refresh and then passed to every add, delete, save and photo
     * upload call; it is null until the first response is parsed.
     */
    private String id;//该页id
    /**
     * Replaced on every refresh; the photo click handlers read it to pass already uploaded photo
     * URLs for row one (index 0) or row two (index 1).
     */
    ArrayList<IncomeArrayEntity> incomeArray;
    ArrayList<ExpenseArrayEntity> expenseArray;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_income_expend;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("收入与支出");

        addTV = (TextView) findViewById(R.id.addTV);
        deletTV = (TextView) findViewById(R.id.deleteTV);

        expendAddTV = (TextView) findViewById(R.id.expendAddTV);

        photoStatusOneTV = (TextView) findViewById(R.id.photoStatusOneTV);
        photoStatusTwoTV = (TextView) findViewById(R.id.photoStatusTwoTV);

        inoneTV = (TextView) findViewById(R.id.inoneTV);
        intwoTV = (TextView) findViewById(R.id.intwoTV);

        exoneTV = (TextView) findViewById(R.id.exoneTV);

        extwoTV = (TextView) findViewById(R.id.extwoTV);

        incomeSV = (ScrollView) findViewById(R.id.incomeSV);

        expendDeleteTV = (TextView) findViewById(R.id.expendDeleteTV);

        showIncomeTwoLL = (LinearLayout) findViewById(R.id.showIncomeTwoLL);
        showExpendTwoLL = (LinearLayout) findViewById(R.id.showExpendTwoLL);

        // These bind the editable fields that refresh, doSubmit and the three validators read.
        loadExpendView();
        loadIncomeView();

    }

    @Override
    protected void setTextChangedWatcher() {
        super.setTextChangedWatcher();
        // The photo status views get their text from code in refresh and onActivityResult, not
        // from typing, so they are added to besideIds and left out of the text-change watching.
        besideIds.add(R.id.photoStatusOneTV);
        besideIds.add(R.id.photoStatusTwoTV);
        inputLayout.setAllTextChangeBesides(besideIds);
    }

    @Override
    public void onClick(View v) {
        // Every click goes to both dispatchers. Each switch ignores ids it does not handle, so a
        // click runs one action as long as the two switches share no case.
        income(v);
        expend(v);
    }


    public void income(View v) {
        Bean uploadBean;
        String uploadUri;
        ArrayList<String> urlPhotos;
        switch (v.getId()) {
            case R.id.addTV:
                // The progress dialog is dismissed in the addIncomeItem callbacks, on both success
                // and failure.
                showLoadProgress("");
                addIncomeItem(id);
                break;
            case R.id.sourceOfIncomeOneLL:
                showSingleSelections("收入来源", sourceOfIncomeOneTV, R.array.income);
                break;
            case R.id.photoStatusOneLL:
                uploadBean = new Bean();
                // The upload bean carries the first income row's server id and the page id.
                // Request code 1 tells onActivityResult to mark photoStatusOneTV.
                uploadBean.setId(inoneTV.getText().toString());
                uploadBean.setGuarantorInAndExId(id);
                uploadUri = "/user/guarantor/apply/addIncomeItemBin";
                urlPhotos = null;
                // Existing photo URLs are passed only when the loaded list has that entry;
                // otherwise the upload screen gets null.
                if(incomeArray.size()>0){
                    urlPhotos = incomeArray.get(0).getPhotos();
                }
                MyUIHelper.showInfoPhotos(this, uploadBean, uploadUri, "photos", urlPhotos, "上传收入图片信息1", 1);
                break;
            case R.id.sourceOfIncomeTwoLL:
                showSingleSelections("收入来源", sourceOfIncomeTwoTV, R.array.income);
                break;
            case R.id.photoStatusTwoLL:
                uploadBean = new Bean();
                uploadBean.setId(intwoTV.getText().toString());
                uploadBean.setGuarantorInAndExId(id);
                uploadUri = "/user/guarantor/apply/addIncomeItemBin";
                urlPhotos = null;
                // Index 1 is the second income entry, which exists only when the loaded list holds
                // at least two entries. Request code 2 routes the result to photoStatusTwoTV.
                if(incomeArray.size()>1){
                    urlPhotos = incomeArray.get(1).getPhotos();
                }
                MyUIHelper.showInfoPhotos(this, uploadBean, uploadUri, "photos", urlPhotos, "上传收入图片信息2", 2);
                break;
            case R.id.deleteTV:
                showLoadProgress("");
                // Deletes the second income entry by the id held in intwoTV. The first entry has
                // no delete path.
                deleteIncomItem(id, intwoTV.getText().toString().trim());
                break;
        }
    }

    public void expend(View v){
        switch (v.getId()) {
            case R.id.expendUseOneLL:
                showSingleSelections("支出用途", expendUseOneTV, R.array.expendUse);
                break;
            case R.id.expendUseTwoLL:
                showSingleSelections("支出用途", expendUseTwoTV, R.array.expendUse);
                break;
            case R.id.expendAddTV:
                showLoadProgress("");
                addExpenseItem(id);
                break;
            case R.id.expendDeleteTV:
                showLoadProgress("");
                // Deletes the second expense entry by the id held in extwoTV. The progress dialog
                // is dismissed in the deleteExpenseItem callbacks.
                deleteExpenseItem(id, extwoTV.getText().toString().trim());
                break;
        }
    }

    /**
     * 初始化收入展示信息
     */
    public void loadIncomeView() {

        // Both income rows are bound here, even when row two is hidden, so doSubmit and refresh
        // can address them at any time.
        sourceOfIncomeOneTV = (TextView) findViewById(R.id.sourceOfIncomeOneTV); //收入来源
        annulIncomeOneET = (EditText) findViewById(R.id.annulIncomeOneET); //年收入（万元）

        sourceOfIncomeTwoTV = (TextView) findViewById(R.id.sourceOfIncomeTwoTV); //收入来源
        annulIncomeTwoET = (EditText) findViewById(R.id.annulIncomeTwoET); //年收入（万元）
    }

    /**
     * 初始化支出展示信息
     */
    public void loadExpendView(){
        // Both expense rows are bound, the same way as the income rows.
        expendUseOneTV = (TextView) findViewById(R.id.expendUseOneTV); //月支出用途选择
        mouthExpendOneET = (EditText) findViewById(R.id.mouthExpendOneET); //月支出

        expendUseTwoTV = (TextView) findViewById(R.id.expendUseTwoTV); //月支出用途选择
        mouthExpendTwoET = (EditText) findViewById(R.id.mouthExpendTwoET); //月支出
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Listeners go on the row containers, not on the inner TextViews, so the switch cases in
        // income() and expend() match the container ids.
        findViewById(R.id.sourceOfIncomeOneLL).setOnClickListener(this);
        findViewById(R.id.photoStatusOneLL).setOnClickListener(this);
        findViewById(R.id.sourceOfIncomeTwoLL).setOnClickListener(this);
        findViewById(R.id.photoStatusTwoLL).setOnClickListener(this);
        findViewById(R.id.expendUseOneLL).setOnClickListener(this);
        findViewById(R.id.expendUseTwoLL).setOnClickListener(this);

        findViewById(R.id.addTV).setOnClickListener(this);
        findViewById(R.id.deleteTV).setOnClickListener(this);

        findViewById(R.id.expendAddTV).setOnClickListener(this);
        findViewById(R.id.expendDeleteTV).setOnClickListener(this);
    }

    @Override
    protected void doSubmit(Bean bean, String uri) {
        // isSave checks only the first income and first expense rows; on failure it has already
        // shown a toast, and nothing is sent.
        if (isSave()) {
            // Both lists are built here as locals, so the loaded lists that the photo click
            // handlers read stay as they were.
            ArrayList<IncomeArrayEntity> incomeArray = new ArrayList<IncomeArrayEntity>();
            ArrayList<ExpenseArrayEntity> expenseArray = new ArrayList<ExpenseArrayEntity>();
            //第二个收入
            if (showIncomeTwoLL.getVisibility() == View.VISIBLE) {

                // The second income row is validated only while it is visible. A failed check
                // returns before anything is posted.
                if(!isaddIncomeSave()){
                    return;
                }
                IncomeArrayEntity incomeArrayEntity = new IncomeArrayEntity();
                incomeArrayEntity.setSource(sourceOfIncomeTwoTV.getText().toString().trim());
                incomeArrayEntity.setYearIncome(annulIncomeTwoET.getText().toString().trim());
                incomeArrayEntity.setId(intwoTV.getText().toString().trim());

                // Second entries are added before first ones. With both income rows shown, the
                // list sent is [second, first]; with only one row, it is [first].
                incomeArray.add(incomeArrayEntity);
            }

            //第二个支出
            if (showExpendTwoLL.getVisibility() == View.VISIBLE) {

                // Same visibility gate as for income, using the second expense row.
                if(!isaddExpendSave()){
                    return;
                }
                ExpenseArrayEntity expenseArrayEntity = new ExpenseArrayEntity();
                expenseArrayEntity.setUsage(expendUseTwoTV.getText().toString().trim());
                expenseArrayEntity.setMonthExpense(mouthExpendTwoET.getText().toString().trim());
                expenseArrayEntity.setId(extwoTV.getText().toString().trim());
                expenseArray.add(expenseArrayEntity);
            }

            IncomeArrayEntity incomeArrayEntity = new IncomeArrayEntity();//收入One
            incomeArrayEntity.setSource(sourceOfIncomeOneTV.getText().toString().trim());
            incomeArrayEntity.setYearIncome(annulIncomeOneET.getText().toString().trim());
            incomeArrayEntity.setId(inoneTV.getText().toString().trim());
            incomeArray.add(incomeArrayEntity);

            ExpenseArrayEntity expenseArrayEntity = new ExpenseArrayEntity(); //支出
            expenseArrayEntity.setUsage(expendUseOneTV.getText().toString().trim());
            expenseArrayEntity.setMonthExpense(mouthExpendOneET.getText().toString().trim());
            expenseArrayEntity.setId(exoneTV.getText().toString().trim());
            expenseArray.add(expenseArrayEntity);

            // The id sent is the page id from refresh, and the lists are the locals built above.
            saveInAndEx(id,incomeArray,expenseArray);


        }
    }


    /**
     * Checks run in a fixed order and the first empty field stops the chain with its toast.
     * Example: source set, annual income blank → toast "收入不能为空" and false, so the expense fields
     * are not checked.
     */
    private boolean isSave() {
        boolean bResult = false;
        if (StringUtils.isEmpty(sourceOfIncomeOneTV.getText().toString())) {
            AppContext.showToast("收入来源不能为空");
        } else if (StringUtils.isEmpty(annulIncomeOneET.getText().toString())) {
            AppContext.showToast("收入不能为空");
        }  else if (StringUtils.isEmpty(expendUseOneTV.getText().toString())) {
            AppContext.showToast("支出用途不能为空");
        } else if (StringUtils.isEmpty(mouthExpendOneET.getText().toString())) {
            AppContext.showToast("月均支出不能为空");
        }  else {
            bResult = true;
        }
        return bResult;
    }

    /**
     * Validates only the second income row's source and amount; doSubmit calls it while that row
     * is visible.
     */
    private boolean isaddIncomeSave(){
        boolean bResult = false;
        if (StringUtils.isEmpty(sourceOfIncomeTwoTV.getText().toString())) {
            AppContext.showToast("收入来源不能为空");
        } else if (StringUtils.isEmpty(annulIncomeTwoET.getText().toString())) {
            AppContext.showToast("收入不能为空");
        }  else {
            bResult = true;
        }
        return bResult;
    }

    /**
     * Validates only the second expense row's usage and amount.
     */
    private boolean isaddExpendSave(){
        boolean bResult = false;
        if (StringUtils.isEmpty(expendUseTwoTV.getText().toString())) {
            AppContext.showToast("支出用途不能为空");
        } else if (StringUtils.isEmpty(mouthExpendTwoET.getText().toString())) {
            AppContext.showToast("月均支出不能为空");
        }  else {
            bResult = true;
        }
        return bResult;
    }

    @Override
    protected void preLoadData() {
        super.preLoadData();
        // The URI from which the form's data is loaded.
        loadUri = "/user/guarantor/apply/getInAndEx";
    }

    @Override
    protected void refresh(BaseResponse baseResponse) {
        super.refresh(baseResponse);
        incomeSV.setVisibility(View.VISIBLE);
        try {
            // The data string is parsed as a JSON object with keys "incomeArray", "expenseArray"
            // and "id". A missing key throws JSONException, which is caught below, leaving earlier
            // parse results and views as they were.
            JSONObject jsonbject = new JSONObject(baseResponse.getData());//总对象

            // Stored in the field because the photo click handlers read it later. The expense list
            // below is only a local.
            incomeArray = new Gson().fromJson(jsonbject.getString("incomeArray"), new TypeToken<ArrayList<IncomeArrayEntity>>() {
            }.getType());

            ArrayList<ExpenseArrayEntity> expenseArray = new Gson().fromJson(jsonbject.getString("expenseArray"), new TypeToken<ArrayList<ExpenseArrayEntity>>() {
            }.getType());

            id = jsonbject.getString("id");// 页面id

            // Exactly one income entry keeps row two hidden. Any other size takes the two-entry
            // branch, which reads indexes 0 and 1.
            if (incomeArray.size() == 1) {
                // Text fields are filled only when isFirstLoad() is true. The photo status below
                // is checked on every refresh, including reloads from onActivityResult and
                // deleteIncomItem.
                if(isFirstLoad()){
                    inoneTV.setText(incomeArray.get(0).getId());
                    if(StringUtils.isNotEmpty(incomeArray.get(0).getSource())){
                        sourceOfIncomeOneTV.setText(incomeArray.get(0).getSource());//收入来源
                    }
                    annulIncomeOneET.setText(incomeArray.get(0).getYearIncome());
                }
                // A photo list counts as uploaded when its toString is longer than 10 characters.
                // An empty list prints as "[]" (2 characters) and leaves the status unchanged.
                if(incomeArray.get(0).getPhotos() != null &&incomeArray.get(0).getPhotos().toString().length() > 10){
                    photoStatusOneTV.setText("已完成");
                }
            } else {
                if(isFirstLoad()){
                    // Loading two entries puts the screen in the same state a successful
                    // addIncomeItem produces: add hidden, row two and delete shown.
                    addTV.setVisibility(View.GONE);
                    showIncomeTwoLL.setVisibility(View.VISIBLE);
                    deletTV.setVisibility(View.VISIBLE);

                    inoneTV.setText(incomeArray.get(0).getId());
                    sourceOfIncomeOneTV.setText(incomeArray.get(0).getSource());
                    annulIncomeOneET.setText(incomeArray.get(0).getYearIncome());

                    intwoTV.setText(incomeArray.get(1).getId());
                    // An empty source from the server is shown as the "请选择" placeholder instead of
                    // blank text.
                    sourceOfIncomeTwoTV.setText("".equals(incomeArray.get(1).getSource()) ? "请选择" : incomeArray.get(1).getSource());
                    annulIncomeTwoET.setText(incomeArray.get(1).getYearIncome());
                }

                if(incomeArray.get(1).getPhotos() != null &&incomeArray.get(1).getPhotos().toString().length() > 10){
                    photoStatusTwoTV.setText("已完成");
                }
                if(incomeArray.get(0).getPhotos() != null &&incomeArray.get(0).getPhotos().toString().length() > 10){
                    photoStatusOneTV.setText("已完成");
                }
            }

            // Expense rows have no photo status, so the whole block runs only when isFirstLoad()
            // is true.
            if(isFirstLoad()){
                if (expenseArray.size() == 1) {
                    exoneTV.setText(expenseArray.get(0).getId());
                    if(StringUtils.isNotEmpty(expenseArray.get(0).getUsage())){
                        expendUseOneTV.setText(expenseArray.get(0).getUsage()); //月支出用途选择
                    }
                    mouthExpendOneET.setText(expenseArray.get(0).getMonthExpense());
                } else {
                    expendAddTV.setVisibility(View.GONE);//添加隐藏
                    showExpendTwoLL.setVisibility(View.VISIBLE);
                    expendDeleteTV.setVisibility(View.VISIBLE);

                    exoneTV.setText(expenseArray.get(0).getId());
                    expendUseOneTV.setText(expenseArray.get(0).getUsage()); //月支出用途选择
                    mouthExpendOneET.setText(expenseArray.get(0).getMonthExpense());

                    extwoTV.setText(expenseArray.get(1).getId());
                    // As for income, an empty usage is shown as "请选择".
                    expendUseTwoTV.setText("".equals(expenseArray.get(1).getUsage())?"请选择":expenseArray.get(1).getUsage());
                    mouthExpendTwoET.setText(expenseArray.get(1).getMonthExpense());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On success it shows a toast and finishes the activity. On failure the screen stays open and
     * shows the server's error message.
     */
    private void saveInAndEx(String id, ArrayList<IncomeArrayEntity> incomeArray, ArrayList<ExpenseArrayEntity> expenseArray) {
        showLoadProgress("提交中...");
        UserApi.saveInAndEx(id, incomeArray, expenseArray, mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);

                dismissLoadProgress();

                AppContext.showToast("提交成功");
                finish();
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                dismissLoadProgress();
                AppContext.showToast(baseResponse.getErrMsg());
            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });
    }

    private void addIncomeItem(String id) {
        // On success the response data is the new entry's id. It goes into intwoTV, where the
        // photo upload, delete and submit for row two read it.
        UserApi.addIncomeItem(id, mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                dismissLoadProgress();

                addTV.setVisibility(View.GONE);
                showIncomeTwoLL.setVisibility(View.VISIBLE);
                deletTV.setVisibility(View.VISIBLE);
                intwoTV.setText(baseResponse.getData());
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                // On failure only the progress dialog is closed, and row two stays hidden.
                dismissLoadProgress();

            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });
    }

    private void addExpenseItem(String id) {
        // Mirrors addIncomeItem for expenses, storing the returned id in extwoTV.
        UserApi.addExpenseItem(id, mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                dismissLoadProgress();


                expendAddTV.setVisibility(View.GONE);
                showExpendTwoLL.setVisibility(View.VISIBLE);
                expendDeleteTV.setVisibility(View.VISIBLE);
                extwoTV.setText(baseResponse.getData());
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                dismissLoadProgress();

            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });
    }

    /**
     * Only the data value "Y" counts as deleted. Any other value keeps the row and shows "操作失败".
     */
    private void deleteIncomItem(String guarantorInAndExId, String id) {
        UserApi.deleteIncomItem(guarantorInAndExId, id, mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                dismissLoadProgress();
                if(baseResponse.getData().equals("Y")){
                    addTV.setVisibility(View.VISIBLE);
                    showIncomeTwoLL.setVisibility(View.GONE);
                    deletTV.setVisibility(View.GONE);

                    AppContext.showToast("删除成功");
                    // The reload after the delete refreshes incomeArray, so the photo handlers no
                    // longer see the removed entry. The row two fields are then reset to empty and
                    // the placeholder.
                    loadData();
                    intwoTV.setText("");
                    sourceOfIncomeTwoTV.setText(R.string.please_select);
                    annulIncomeTwoET.setText("");
                    photoStatusTwoTV.setText("");
                }else{
                    AppContext.showToast("操作失败");
                }
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                dismissLoadProgress();
            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });
    }

    /**
     * Same "Y" check as income deletion. This path resets row two but does not call loadData.
     */
    private void deleteExpenseItem(String guarantorInAndExId, String id) {
        UserApi.deleteExpenseItem(guarantorInAndExId, id, mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                dismissLoadProgress();
                if(baseResponse.getData().equals("Y")){
                    expendAddTV.setVisibility(View.VISIBLE);
                    showExpendTwoLL.setVisibility(View.GONE);
                    expendDeleteTV.setVisibility(View.GONE);

                    AppContext.showToast("删除成功");
                    extwoTV.setText("");
                    expendUseTwoTV.setText(R.string.please_select);
                    mouthExpendTwoET.setText("");
                }else{
                    AppContext.showToast("操作失败");
                }
            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                super.onRequestFailure(baseResponse);
                dismissLoadProgress();
            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 8 is acted on. Request code 1 or 2 picks which income row is marked as
        // uploaded before the data is reloaded, and any other pair is ignored.
        if(requestCode==1&&resultCode==8){
            photoStatusOneTV.setText("已完成");
            loadData();
        } else if(requestCode==2&&resultCode == 8){
            photoStatusTwoTV.setText("已完成");
            loadData();
        }

    }




}
