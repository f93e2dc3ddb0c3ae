/*
 * Edits the income and expense rows of one inspection, with up to two income rows and two expense
 * rows; each second row is hidden until a fetch or an add reveals it. loadData calls getInAndEx,
 * which fills the views, keeps the fetched income list for the photo screens and stores the record
 * id that the add, delete and save requests send. Tapping a source or usage field sets flag and
 * opens a single-choice dialog; the choice goes to that row's TextView and entity. Confirm checks
 * the first rows and any visible second rows, builds request lists from the on-screen text and
 * submits them. inspectionId, read from the launching intent, is sent with every request.
 */
package com.quavito.shopkeeper.activity.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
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
import com.quavito.shopkeeper.activity.takephoto.IncomePhotoActivity;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.entity.ExpendEntity;
import com.quavito.shopkeeper.entity.ExpenseArrayEntity;
import com.quavito.shopkeeper.entity.IncomeArrayEntity;
import com.quavito.shopkeeper.entity.IncomeEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.SurveyApi;
import com.quavito.shopkeeper.net.api.UserApi;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 收入与支出
 */
public class IncomeExpendActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Second-row inputs count only while their row's LinearLayout is visible, because confirm
     * reads them only then.
     */
    private EditText annulIncomeOneET, annulIncomeTwoET, mouthExpendOneET,
            mouthExpendTwoET;
    /**
     * inoneTV, intwoTV, exoneTV and extwoTV hold each row's server id as text; save, delete and
     * the photo screen read the ids back from these views.
     */
    private TextView expendUseOneTV, expendUseTwoTV, photoStatusOneTV, photoStatusTwoTV, comfirmTV, inoneTV,
            intwoTV, exoneTV, extwoTV, deletTV, addTV;
    private TextView sourceOfIncomeTwoTV, sourceOfIncomeOneTV, expendAddTV, expendDeleteTV;

    /**
     * The visibility of these containers is how save decides whether to send a second row, and how
     * the add and delete callbacks show that a row exists.
     */
    private LinearLayout showIncomeTwoLL, showExpendTwoLL;
    /**
     * Kept hidden until the first full fetch succeeds; it is then shown and the inherited
     * loadingLL is hidden.
     */
    private ScrollView incomeSV;
    /**
     * Record id, assigned only at the end of a successful getInAndEx; until then it is null, and
     * add, delete and save send whatever it holds.
     */
    private String id;
    /**
     * Read from the launching intent's extras in initViews.
     */
    private String inspectionId;
    /**
     * Per-row copies of the chosen source or usage, updated by the dialog and onActivityResult;
     * save builds its request from the TextViews, not from these.
     */
    private IncomeEntity incomeEntityOne, incomeEntityTwo;
    private ExpendEntity expendEntityOne, expendEntityTwo;
    /**
     * The flag values double as onActivityResult request codes.
     */
    private static final int SOURCE_OR_INCOME_ONE = 1;
    /**
     * The four codes are distinct, so flag alone tells select and its dialog listener which row
     * and field to update.
     */
    private static final int EXPEND_USE_ONE = 5;
    private static final int EXPEND_USE_TWO = 6;
    private static final int SOURCE_OR_INCOME_TWO = 2;

    /**
     * income and expend set this just before calling select; the dialog listener reads it when the
     * user picks, not when the dialog opens.
     */
    private int flag;//判断哪个字段点击显示不同的selectDialog
    /**
     * Placeholder text: validation treats a row still showing it as having no choice, and the
     * fetch shows it when the server sends an empty source or usage.
     */
    public static final String isSelect = "请选择";
    /**
     * Holds whatever was fetched last. The photo clicks read from it by index, and both fetches
     * replace it.
     */
    ArrayList<IncomeArrayEntity> incomeArray;
    /**
     * Confirm replaces this with a new list on each save; getInAndEx fills a local list of the
     * same name, so the fetch never changes this field.
     */
    ArrayList<ExpenseArrayEntity> expenseArray;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_income_expend;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The view lookups run before setListener, which needs comfirmTV already found; the two
        // load methods find the TextViews that select and the fetch callbacks write to.
        super.initViews(savedInstanceState);
        setToolbar("收入与支出");

        addTV = (TextView) findViewById(R.id.addTV);
        deletTV = (TextView) findViewById(R.id.deleteTV);
        expendAddTV = (TextView) findViewById(R.id.expendAddTV);
        comfirmTV = (TextView) findViewById(R.id.comfirmTV);
        photoStatusOneTV = (TextView) findViewById(R.id.photoStatusOneTV);
        photoStatusTwoTV = (TextView) findViewById(R.id.photoStatusTwoTV);
        inoneTV = (TextView) findViewById(R.id.inoneTV);
        intwoTV = (TextView) findViewById(R.id.intwoTV);
        exoneTV = (TextView) findViewById(R.id.exoneTV);
        extwoTV = (TextView) findViewById(R.id.extwoTV);
        incomeSV = (ScrollView) findViewById(R.id.incomeSV);
        expendDeleteTV = (TextView) findViewById(R.id.expendDeleteTV);

        //两个收入，两个支出LinearLayout
        showIncomeTwoLL = (LinearLayout) findViewById(R.id.showIncomeTwoLL);
        showExpendTwoLL = (LinearLayout) findViewById(R.id.showExpendTwoLL);

        incomeEntityOne = new IncomeEntity();
        incomeEntityTwo = new IncomeEntity();
        expendEntityOne = new ExpendEntity();
        expendEntityTwo = new ExpendEntity();
        loadExpendView();
        loadIncomeView();
        setListener();
        // getExtras() is dereferenced without a check, so the launching intent must carry extras;
        // a missing inspectionId key gives null, and every request would then send null.
        inspectionId = this.getIntent().getExtras().getString("inspectionId");
    }

    @Override
    protected void onRestart() {
        // Coming back to this screen, for example from the photo screen, refetches only
        // incomeArray, so the next photo tap passes current photos; views and id are not
        // refreshed.
        super.onRestart();
        //获取最新的图片信息
        getInAndExImg();
    }

    @Override
    protected void loadData() {
        super.loadData();

        // The full fetch that fills every field and sets id; the income delete also calls this to
        // reload.
        getInAndEx();
    }

    @Override
    public void onClick(View v) {
        // Every click goes through both dispatchers; their switch ids do not overlap, so at most
        // one case runs per click.
        income(v);
        expend(v);
    }

    public void income(View v) {
        switch (v.getId()) {
            case R.id.addTV:
                // The progress shown here is dismissed in both callbacks of the add request.
                showLoadProgress("");
                addIncomeItem(id);
                break;
            case R.id.sourceOfIncomeOneLL:
                flag = SOURCE_OR_INCOME_ONE;
                select("收入来源", sourceOfIncomeOneTV, R.array.income);
                break;
            case R.id.photoStatusOneLL:
                // Opens the photo screen for row one with the record id, the row id from inoneTV
                // and that row's fetched photos; incomeArray must already hold at least one entry,
                // because get(0) is not guarded.
                Bundle bundle = new Bundle();
                bundle.putString("guarantorInAndExId", id);
                bundle.putString("inspectionId", inspectionId);
                bundle.putString("zcid", inoneTV.getText().toString());
                bundle.putSerializable("incomeArray", incomeArray.get(0).getPhotos());
                StringUtils.startActivity(mContext, IncomePhotoActivity.class, bundle);
                break;
            case R.id.sourceOfIncomeTwoLL:
                flag = SOURCE_OR_INCOME_TWO;
                select("收入来源", sourceOfIncomeTwoTV, R.array.income);
                break;
            case R.id.photoStatusTwoLL:
                Bundle bundletwo = new Bundle();
                bundletwo.putString("guarantorInAndExId", id);
                bundletwo.putString("zcid", intwoTV.getText().toString());
                bundletwo.putString("inspectionId", inspectionId);
                // Row two's photos are passed only when the fetched list has two entries; right
                // after an add, before any refetch, the photo screen gets none.
                if (incomeArray.size() > 1) {
                    bundletwo.putSerializable("incomeArray", incomeArray.get(1).getPhotos());
                }
                StringUtils.startActivity(mContext, IncomePhotoActivity.class, bundletwo);
                break;
            case R.id.deleteTV:
                showLoadProgress("");
                // Deletes the second income row by the id shown in intwoTV, together with the
                // record id.
                deleteIncomItem(id, intwoTV.getText().toString().trim());
                break;
        }

    }

    public void expend(View v) {
        switch (v.getId()) {
            case R.id.expendUseOneLL:
                flag = EXPEND_USE_ONE;
                // The expense dialogs use the expendUse array, while the income rows use the
                // income array.
                select("支出用途", expendUseOneTV, R.array.expendUse);
                break;
            case R.id.expendUseTwoLL:
                flag = EXPEND_USE_TWO;
                select("支出用途", expendUseTwoTV, R.array.expendUse);
                break;
            case R.id.expendAddTV:
                // The progress is dismissed by the add request's callbacks, whatever the outcome.
                showLoadProgress("");
                addExpenseItem(id);
                break;
            case R.id.expendDeleteTV:
                showLoadProgress("");
                // Deletes the second expense row by the id shown in extwoTV.
                deleteExpenseItem(id, extwoTV.getText().toString().trim());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 8 is handled. A request code equal to one of the flag constants routes
        // the returned dataStr extra into that row's entity and TextView; any other code is
        // ignored.
        if (resultCode == 8) {
            switch (requestCode) {
                case SOURCE_OR_INCOME_ONE:
                    incomeEntityOne.setSourceOfIncome(data.getStringExtra("dataStr"));
                    sourceOfIncomeOneTV.setText(incomeEntityOne.getSourceOfIncome());
                    break;
                case SOURCE_OR_INCOME_TWO:
                    incomeEntityTwo.setSourceOfIncome(data.getStringExtra("dataStr"));
                    sourceOfIncomeTwoTV.setText(incomeEntityTwo.getSourceOfIncome());
                    break;
                case EXPEND_USE_ONE:
                    expendEntityOne.setExpendUse(data.getStringExtra("dataStr"));
                    expendUseOneTV.setText(expendEntityOne.getExpendUse());
                    break;
                case EXPEND_USE_TWO:
                    expendEntityTwo.setExpendUse(data.getStringExtra("dataStr"));
                    expendUseTwoTV.setText(expendEntityTwo.getExpendUse());
                    break;
            }
        }
    }

    /**
     * Index checked in the next dialog; select recomputes it from the row's current label before
     * each dialog, and the listener stores the picked index.
     */
    private int mWhitch = 0;

    /**
     * Maps the target row's current label to a list position, then shows a single-choice dialog of
     * the itemId array with that position checked. Example: flag SOURCE_OR_INCOME_TWO with
     * sourceOfIncomeTwoTV showing the fifth label in its chain sets mWhitch to 4. A label outside
     * the chain, such as the placeholder, gives 0. If building or showing the dialog throws, only
     * textView's hint changes.
     */
    private void select(String title, final TextView textView, final int itemId) {
        try {
            if (flag == SOURCE_OR_INCOME_ONE) {
                if (sourceOfIncomeOneTV.getText().equals("种植所得"))
                    mWhitch = 0;
                else if (sourceOfIncomeOneTV.getText().equals("养殖所得")) {
                    mWhitch = 1;
                } else if (sourceOfIncomeOneTV.getText().equals("工资所得")) {
                    mWhitch = 2;
                } else if (sourceOfIncomeOneTV.getText().equals("投资所得")) {
                    mWhitch = 3;
                } else if (sourceOfIncomeOneTV.getText().equals("营业所得")) {
                    mWhitch = 4;
                } else if (sourceOfIncomeOneTV.getText().equals("其他")) {
                    mWhitch = 5;
                } else {
                    mWhitch = 0;
                }

            }

            // Each block runs only for its own flag value, so exactly one chain sets mWhitch when
            // flag is one of the four codes.
            if (flag == SOURCE_OR_INCOME_TWO) {
                if (sourceOfIncomeTwoTV.getText().equals("种植所得"))
                    mWhitch = 0;
                else if (sourceOfIncomeTwoTV.getText().equals("养殖所得")) {
                    mWhitch = 1;
                } else if (sourceOfIncomeTwoTV.getText().equals("工资所得")) {
                    mWhitch = 2;
                } else if (sourceOfIncomeTwoTV.getText().equals("投资所得")) {
                    mWhitch = 3;
                } else if (sourceOfIncomeTwoTV.getText().equals("营业所得")) {
                    mWhitch = 4;
                } else if (sourceOfIncomeTwoTV.getText().equals("其他")) {
                    mWhitch = 5;
                } else {
                    mWhitch = 0;
                }
            }

            // The same mapping for the expense usage rows, with their own list of labels.
            if (flag == EXPEND_USE_ONE) {
                if (expendUseOneTV.getText().equals("子女养育"))
                    mWhitch = 0;
                else if (expendUseOneTV.getText().equals("赡养老人")) {
                    mWhitch = 1;
                } else if (expendUseOneTV.getText().equals("生活支出")) {
                    mWhitch = 2;
                } else if (expendUseOneTV.getText().equals("旅游")) {
                    mWhitch = 3;
                } else if (expendUseOneTV.getText().equals("贷款还款")) {
                    mWhitch = 4;
                } else if (expendUseOneTV.getText().equals("其他")) {
                    mWhitch = 5;
                } else {
                    mWhitch = 0;
                }
            }

            if (flag == EXPEND_USE_TWO) {
                if (expendUseTwoTV.getText().equals("子女养育"))
                    mWhitch = 0;
                else if (expendUseTwoTV.getText().equals("赡养老人")) {
                    mWhitch = 1;
                } else if (expendUseTwoTV.getText().equals("生活支出")) {
                    mWhitch = 2;
                } else if (expendUseTwoTV.getText().equals("旅游")) {
                    mWhitch = 3;
                } else if (expendUseTwoTV.getText().equals("贷款还款")) {
                    mWhitch = 4;
                } else if (expendUseTwoTV.getText().equals("其他")) {
                    mWhitch = 5;
                } else {
                    mWhitch = 0;
                }
            }
            // flag is read inside the listener when the user picks, so the entity updated is the
            // one chosen by the most recent field tap.
            new AlertDialog.Builder(this).setTitle(title)
                    .setSingleChoiceItems(itemId, mWhitch, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The picked string is looked up by index in the same array that
                            // filled the dialog, so the shown text and the index agree.
                            String status = getResources().getStringArray(itemId)[which];
                            textView.setText(status);
                            switch (flag) {
                                case SOURCE_OR_INCOME_ONE:
                                    incomeEntityOne.setSourceOfIncome(status);
                                    break;
                                case EXPEND_USE_ONE:
                                    expendEntityOne.setExpendUse(status);
                                    break;
                                case SOURCE_OR_INCOME_TWO:
                                    incomeEntityTwo.setSourceOfIncome(status);
                                    break;
                                case EXPEND_USE_TWO:
                                    expendEntityTwo.setExpendUse(status);
                                    break;
                            }
                            // Stored as the new checked index; the next select call recomputes it
                            // from the label first.
                            mWhitch = which;
                        }
                    }).create().show();
        } catch (Exception e1) {
            // On failure the shown text, flag and entities stay as they were; only the hint is set
            // to the placeholder.
            textView.setHint("请选择");
        }
    }

    /**
     * Finds the income row views; this must run before select or any fetch callback writes to
     * them.
     */
    public void loadIncomeView() {
        sourceOfIncomeOneTV = (TextView) findViewById(R.id.sourceOfIncomeOneTV);
        annulIncomeOneET = (EditText) findViewById(R.id.annulIncomeOneET);
        sourceOfIncomeTwoTV = (TextView) findViewById(R.id.sourceOfIncomeTwoTV);
        annulIncomeTwoET = (EditText) findViewById(R.id.annulIncomeTwoET);
    }

    /**
     * Finds the expense row views, for the same reason as loadIncomeView.
     */
    public void loadExpendView() {
        expendUseOneTV = (TextView) findViewById(R.id.expendUseOneTV);
        mouthExpendOneET = (EditText) findViewById(R.id.mouthExpendOneET);

        expendUseTwoTV = (TextView) findViewById(R.id.expendUseTwoTV);
        mouthExpendTwoET = (EditText) findViewById(R.id.mouthExpendTwoET);
    }

    @Override
    public void setListener() {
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

        comfirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first rows are always required; isSave shows a toast for the first problem
                // it finds and returns false, and then nothing is sent.
                if (isSave()) {
                    // Builds a local list, so the fetched list read by the photo clicks is left
                    // as it is. With a second row visible, index 0 of this list is the second row.
                    ArrayList<IncomeArrayEntity> incomeArray = new ArrayList<IncomeArrayEntity>();
                    expenseArray = new ArrayList<ExpenseArrayEntity>();

                    // A visible second row must pass its own check, otherwise the listener returns
                    // with a toast and no request is made.
                    if (showIncomeTwoLL.getVisibility() == View.VISIBLE) {

                        if (!isaddIncomeSave()) {
                            return;
                        }
                        IncomeArrayEntity incomeArrayEntity = new IncomeArrayEntity();

                        // The second row's id comes from intwoTV, which the fetch or the add
                        // response filled.
                        incomeArrayEntity.setSource(sourceOfIncomeTwoTV.getText().toString().trim());
                        incomeArrayEntity.setYearIncome(annulIncomeTwoET.getText().toString().trim());
                        incomeArrayEntity.setId(intwoTV.getText().toString().trim());
                        incomeArray.add(incomeArrayEntity);
                    }
                    if (showExpendTwoLL.getVisibility() == View.VISIBLE) {
                        if (!isaddExpendSave()) {
                            return;
                        }
                        ExpenseArrayEntity expenseArrayEntity = new ExpenseArrayEntity();
                        expenseArrayEntity.setUsage(expendUseTwoTV.getText().toString().trim());
                        expenseArrayEntity.setMonthExpense(mouthExpendTwoET.getText().toString().trim());
                        expenseArrayEntity.setId(extwoTV.getText().toString().trim());
                        expenseArray.add(expenseArrayEntity);
                    }
                    // Row one reads its id from inoneTV and exoneTV, which a successful fetch
                    // filled.
                    IncomeArrayEntity incomeArrayEntity = new IncomeArrayEntity();

                    incomeArrayEntity.setSource(sourceOfIncomeOneTV.getText().toString().trim());
                    incomeArrayEntity.setYearIncome(annulIncomeOneET.getText().toString().trim());
                    incomeArrayEntity.setId(inoneTV.getText().toString().trim());
                    incomeArray.add(incomeArrayEntity);
                    // Expenses follow the same order as income: any second row first, then row
                    // one.
                    ExpenseArrayEntity expenseArrayEntity = new ExpenseArrayEntity();
                    expenseArrayEntity.setUsage(expendUseOneTV.getText().toString().trim());
                    expenseArrayEntity.setMonthExpense(mouthExpendOneET.getText().toString().trim());
                    expenseArrayEntity.setId(exoneTV.getText().toString().trim());
                    expenseArray.add(expenseArrayEntity);
                    // Sends the record id from the last successful fetch; if none has succeeded,
                    // id is still null.
                    saveInAndEx(id, inspectionId, incomeArray, expenseArray);

                }

            }
        });
    }

    /**
     * Checks the first income and expense rows in a fixed order and stops at the first problem, so
     * only one toast shows. A choice still equal to isSelect fails, and so does an amount that is
     * empty after trimming; amounts are not checked as numbers.
     */
    private boolean isSave() {

        boolean bResult = false;
        if (sourceOfIncomeOneTV.getText().toString().equals(isSelect)) {
            AppContext.showToast("收入来源不能为空");
        } else if (StringUtils.isEmpty(annulIncomeOneET.getText().toString().trim())) {
            AppContext.showToast("收入不能为空");
        } else if (expendUseOneTV.getText().toString().equals(isSelect)) {
            AppContext.showToast("支出用途不能为空");
        } else if (StringUtils.isEmpty(mouthExpendOneET.getText().toString().trim())) {
            AppContext.showToast("月均支出不能为空");
        } else {
            bResult = true;
        }
        return bResult;

    }

    /**
     * Applies the same two rules to the second income row.
     */
    private boolean isaddIncomeSave() {
        boolean bResult = false;
        if (sourceOfIncomeTwoTV.getText().toString().trim().equals(isSelect)) {
            AppContext.showToast("收入来源不能为空");
        } else if (StringUtils.isEmpty(annulIncomeTwoET.getText().toString().trim())) {
            AppContext.showToast("收入不能为空");
        } else {
            bResult = true;
        }
        return bResult;
    }

    /**
     * Applies the same two rules to the second expense row.
     */
    private boolean isaddExpendSave() {
        boolean bResult = false;
        if (expendUseTwoTV.getText().toString().trim().equals(isSelect)) {
            AppContext.showToast("支出用途不能为空");
        } else if (StringUtils.isEmpty(mouthExpendTwoET.getText().toString().trim())) {
            AppContext.showToast("月均支出不能为空");
        } else {
            bResult = true;
        }
        return bResult;
    }


    private void getInAndExImg() {
        // Same endpoint as getInAndEx, but only incomeArray is replaced; views, id and expense
        // data stay as they are.
        SurveyApi.getSurveyInfo("/user/guarantee/inspction/getInAndEx", inspectionId, mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                JSONObject jsonbject = null;
                try {
                    // The response data is parsed as a JSON object, and its incomeArray member is
                    // read as a string and turned into the list by Gson. On a JSONException the
                    // stack trace is printed and incomeArray keeps its old value.
                    jsonbject = new JSONObject(baseResponse.getData());
                    incomeArray = (ArrayList<IncomeArrayEntity>) new Gson().fromJson(jsonbject.getString("incomeArray"), new TypeToken<ArrayList<IncomeArrayEntity>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });
    }

    private void getInAndEx() {
        // Full fetch: shows the content, fills one or two rows of each kind from the response,
        // keeps the income list in the field for the photo clicks and finally stores the record
        // id.
        SurveyApi.getSurveyInfo("/user/guarantee/inspction/getInAndEx", inspectionId, mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                // The content is revealed before parsing, so it shows even if the JSON then fails.
                incomeSV.setVisibility(View.VISIBLE);
                loadingLL.setVisibility(View.GONE);
                JSONObject jsonbject = null;
                try {
                    jsonbject = new JSONObject(baseResponse.getData());
                    incomeArray = (ArrayList<IncomeArrayEntity>) new Gson().fromJson(jsonbject.getString("incomeArray"), new TypeToken<ArrayList<IncomeArrayEntity>>() {
                    }.getType());
                    ArrayList<ExpenseArrayEntity> expenseArray = (ArrayList<ExpenseArrayEntity>) new Gson().fromJson(jsonbject.getString("expenseArray"), new TypeToken<ArrayList<ExpenseArrayEntity>>() {
                    }.getType());
                    // Exactly one income entry fills row one only. Any other size, two included,
                    // shows row two and reads indices 0 and 1, so the code relies on the response
                    // holding one or two entries.
                    if (incomeArray.size() == 1) {

                        inoneTV.setText(incomeArray.get(0).getId());
                        // An empty source shows the placeholder, so isSave rejects the row until a
                        // choice is made.
                        if (incomeArray.get(0).getSource().equals("")) {
                            sourceOfIncomeOneTV.setText("请选择");
                        } else {
                            sourceOfIncomeOneTV.setText(incomeArray.get(0).getSource());
                        }
                        annulIncomeOneET.setText(incomeArray.get(0).getYearIncome());

                        // Photos count as done when present and their toString is longer than 10
                        // characters; otherwise the status text is left unchanged.
                        if (incomeArray.get(0).getPhotos() != null && incomeArray.get(0).getPhotos().toString().length() > 10) {
                            photoStatusOneTV.setText("完成");
                        }

                    } else {
                        // Two rows: the add button is hidden, and row two and its delete button
                        // are shown.
                        addTV.setVisibility(View.GONE);
                        showIncomeTwoLL.setVisibility(View.VISIBLE);
                        deletTV.setVisibility(View.VISIBLE);
                        inoneTV.setText(incomeArray.get(0).getId());
                        sourceOfIncomeOneTV.setText(incomeArray.get(0).getSource());
                        annulIncomeOneET.setText(incomeArray.get(0).getYearIncome());
                        intwoTV.setText(incomeArray.get(1).getId());
                        sourceOfIncomeTwoTV.setText("".equals(incomeArray.get(1).getSource()) ? isSelect : incomeArray.get(1).getSource());
                        annulIncomeTwoET.setText(incomeArray.get(1).getYearIncome());

                        if (incomeArray.get(1).getPhotos() != null && incomeArray.get(1).getPhotos().toString().length() > 10) {
                            photoStatusTwoTV.setText("完成");
                        }
                        if (incomeArray.get(0).getPhotos() != null && incomeArray.get(0).getPhotos().toString().length() > 10) {
                            photoStatusOneTV.setText("完成");
                        }
                    }
                    // Expenses follow the same one-or-two rule; no photo status is set for them.
                    if (expenseArray.size() == 1) {

                        exoneTV.setText(expenseArray.get(0).getId());

                        if (expenseArray.get(0).getUsage().equals("")) {
                            expendUseOneTV.setText("请选择");
                        } else {
                            expendUseOneTV.setText(expenseArray.get(0).getUsage());
                        }
                        mouthExpendOneET.setText(expenseArray.get(0).getMonthExpense());

                    } else {
                        expendAddTV.setVisibility(View.GONE);
                        showExpendTwoLL.setVisibility(View.VISIBLE);
                        expendDeleteTV.setVisibility(View.VISIBLE);
                        exoneTV.setText(expenseArray.get(0).getId());
                        expendUseOneTV.setText(expenseArray.get(0).getUsage());
                        mouthExpendOneET.setText(expenseArray.get(0).getMonthExpense());
                        extwoTV.setText(expenseArray.get(1).getId());
                        expendUseTwoTV.setText("".equals(expenseArray.get(1).getUsage()) ? isSelect : expenseArray.get(1).getUsage());
                        mouthExpendTwoET.setText(expenseArray.get(1).getMonthExpense());


                    }

                    // id is set only after both lists are applied, so a JSON error earlier leaves
                    // id as it was.
                    id = jsonbject.getString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                // Nothing beyond the base handling happens; incomeSV keeps the visibility it had.
                super.onRequestFailure(baseResponse);

            }

            @Override
            public Handler getMainHandler() {
                return mHandler;
            }
        });
    }


    /**
     * Submits both lists with the record and inspection ids. On success it shows a toast and
     * finishes the activity; on failure it shows the server's error message and stays.
     */
    private void saveInAndEx(String id, String inspectionId, ArrayList<IncomeArrayEntity> incomeArray, ArrayList<ExpenseArrayEntity> expenseArray) {
        showLoadProgress("提交中...");
        UserApi.saveInAndEx(id, inspectionId, incomeArray, expenseArray, mHandler, new BaseResponseHandler() {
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

    /**
     * Asks the server to create a second income row. The response data is the new row id, written
     * into intwoTV for later save, delete and photo use. The row is revealed only on success; on
     * failure the add button stays.
     */
    private void addIncomeItem(String id) {
        UserApi.addIncomeItem(id, inspectionId, mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                dismissLoadProgress();
                addTV.setVisibility(View.GONE);
                showIncomeTwoLL.setVisibility(View.VISIBLE);
                deletTV.setVisibility(View.VISIBLE);
                intwoTV.setText((baseResponse.getData()));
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
     * Asks the server to create a second expense row. The response data is the new row id, written
     * into extwoTV; the row is revealed only on success.
     */
    private void addExpenseItem(String id) {
        UserApi.addExpenseItem(id, inspectionId, mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                dismissLoadProgress();
                expendAddTV.setVisibility(View.GONE);
                showExpendTwoLL.setVisibility(View.VISIBLE);
                expendDeleteTV.setVisibility(View.VISIBLE);
                extwoTV.setText((baseResponse.getData()));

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
     * The first argument is the record id and the second the row id; the inspection id is sent as
     * well.
     */
    private void deleteIncomItem(String guarantorInAndExId, String id) {
        UserApi.deleteIncomItem(guarantorInAndExId, id, inspectionId, mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                dismissLoadProgress();
                // Only data equal to Y counts as deleted; any other value shows a failure toast
                // and leaves the views as they were.
                if (baseResponse.getData().equals("Y")) {
                    addTV.setVisibility(View.VISIBLE);
                    showIncomeTwoLL.setVisibility(View.GONE);
                    deletTV.setVisibility(View.GONE);
                    // The refetch answers later, so the clears below run first; with one income
                    // row left, its callback fills only row one and refreshes incomeArray.
                    loadData();
                    AppContext.showToast("删除成功");
                    // Row two returns to empty text and the please_select string, so a later add
                    // starts blank.
                    intwoTV.setText("");
                    sourceOfIncomeTwoTV.setText(R.string.please_select);
                    annulIncomeTwoET.setText("");
                } else {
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

    private void deleteExpenseItem(String guarantorInAndExId, String id) {
        UserApi.deleteExpenseItem(guarantorInAndExId, id, inspectionId, mHandler, new BaseResponseHandler() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                super.onRequestSuccess(baseResponse);
                dismissLoadProgress();
                // Only data equal to Y counts as deleted. Unlike the income delete, no refetch
                // follows, so the cleared views stand until the next load.
                if (baseResponse.getData().equals("Y")) {
                    expendAddTV.setVisibility(View.VISIBLE);
                    showExpendTwoLL.setVisibility(View.GONE);
                    expendDeleteTV.setVisibility(View.GONE);
                    AppContext.showToast("删除成功");
                    // Row two is cleared the same way as in the income delete.
                    extwoTV.setText("");
                    expendUseTwoTV.setText(R.string.please_select);
                    mouthExpendTwoET.setText("");
                } else {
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


}
