/*
 * Lets the user choose how many children an applicant has (none, one, two, three or more than
 * three), enter a gender and birth date for each child, and post the list to the inspection survey
 * endpoint. initViews reads the record id, inspection id, stored count and stored children from
 * the launching intent and looks up the views. setListener wires the clicks and then calls
 * setChildDate, which needs those views, to prefill the rows. The count dialog shows or hides up
 * to three child rows and stores the count on a new Bean, which saveInfo later fills with the
 * validated rows and sends. On success the chosen count text goes back to the caller with result
 * code 8.
 */
package com.quavito.shopkeeper.activity.home.details;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavito.library.utils.LogUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.entity.ChildEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.SurveyApi;
import com.quavito.shopkeeper.utils.EfficiencyUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * There are only three child rows, so the "more than three" choice still shows and sends three
 * children.
 */
public class SetChildrenNumActivity extends BaseActivity implements
        View.OnClickListener {

    private LinearLayout childrenHaveLL;
    private LinearLayout childrenTwoLL;
    private LinearLayout childrenThreeLL;
    private TextView childrenTV;
    private TextView sexOneTV;
    private TextView bornOneTV;
    private TextView sexTwoTV;
    private TextView bornTwoTV;
    private TextView sexThreeTV;
    private TextView bornThreeTV;
    private TextView comfirmTV;
    private ChildEntity child1;
    private ChildEntity child2;
    private ChildEntity child3;
    private Bean generationEntity;
    private int bornFlag;
    private static final int BORN_YEAR_CHILDRE_ONE = 1001;
    private static final int BORN_YEAR_CHILDRE_TWO = 1002;
    private static final int BORN_YEAR_CHILDRE_THREE = 1003;
    private String inspctionId;
    /**
     * Rebuilt on each save whose count is above zero, with one entry per required row in row
     * order.
     */
    private ArrayList<ChildEntity> upChildren;
    /**
     * Children passed in by the caller and used only to prefill the rows. Entries 0 to 2 are read
     * according to the stored count.
     */
    private ArrayList<ChildEntity> generations;
    private String id;
    private String numBer;
    private int mWhitch = 0; //当前选中的是第几个默认为0
    private Calendar mCalendar;
    private DatePickerDialog diaog;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_children_info;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbar("子女信息");

        // The id and inspection id extras are optional. When either is absent, its field stays
        // null.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("id") != null) {
            this.id = getIntent().getExtras().getString("id");
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("inspctionId") != null) {
            this.inspctionId = getIntent().getExtras().getString("inspctionId");
        }

        // setChildDate treats an empty num as a new record and prefills nothing.
        numBer = getIntent().getExtras().getString("num");
        generations = (ArrayList<ChildEntity>) getIntent().getExtras().getSerializable("children");

        childrenHaveLL = (LinearLayout) findViewById(R.id.childrenHaveLL);
        childrenTwoLL = (LinearLayout) findViewById(R.id.childrenTwoLL);
        childrenThreeLL = (LinearLayout) findViewById(R.id.childrenThreeLL);
        // The row views are looked up here so that setListener can attach clicks to them and
        // setChildDate can fill them.
        loadChildrenView();
        childrenTV = (TextView) findViewById(R.id.childrenTV);
        comfirmTV = (TextView) findViewById(R.id.comfirmTV);
    }

    @Override
    protected void setListener() {
        super.setListener();

        // A tap anywhere on the count row opens the count picker, not only a tap on its text.
        findViewById(R.id.childrenLL).setOnClickListener(this);
        sexOneTV.setOnClickListener(this);
        sexTwoTV.setOnClickListener(this);
        sexThreeTV.setOnClickListener(this);
        bornOneTV.setOnClickListener(this);
        bornTwoTV.setOnClickListener(this);
        bornThreeTV.setOnClickListener(this);
        comfirmTV.setOnClickListener(this);

        // Runs last, once initViews has found every view including childrenTV, because the prefill
        // writes into them.
        setChildDate();
    }

    @Override
    public void onClick(View v) {
        // Each birth-date case sets bornFlag before opening the picker. The picked date is written
        // straight into the tapped TextView.
        switch (v.getId()) {
            case R.id.childrenLL:
                selectInfo("请选择儿女信息", childrenTV, R.array.children);
                break;
            case R.id.comfirmTV:
                saveInfo();
                break;
            case R.id.sexOneTV:
                selectSexInfo("请选择性别", sexOneTV, R.array.sex);
                break;
            case R.id.bornYearOneTV:
                bornFlag = BORN_YEAR_CHILDRE_ONE;
                selectDate(bornOneTV);
                break;
            case R.id.sexTwoTV:
                selectSexInfo("请选择性别", sexTwoTV, R.array.sex);
                break;
            case R.id.bornYearTwoTV:
                bornFlag = BORN_YEAR_CHILDRE_TWO;
                selectDate(bornTwoTV);
                break;
            case R.id.sexThreeTV:
                selectSexInfo("请选择性别", sexThreeTV, R.array.sex);
                break;
            case R.id.bornYearThreeTV:
                bornFlag = BORN_YEAR_CHILDRE_THREE;
                selectDate(bornThreeTV);
                break;
        }
    }

    /**
     * 子女信息
     */
    private void setChildDate() {
        LogUtils.i("number====" + numBer);

        if (!numBer.equals("")) {//判断是否为空，如果为空则是新建
            childrenTV.setText(EfficiencyUtils.setChildNumStr(numBer));//设置子女人数
            String numBers = EfficiencyUtils.get(numBer);
            // showNum decides how many rows are prefilled: 1 fills row one, 2 also fills row two,
            // and 3 or more also fills row three, each from the same index of generations. Because
            // only size > 0 is checked, the list must hold at least min(showNum, 3) entries.
            int showNum = Integer.parseInt(numBers);
            if (showNum > 0 && generations != null && generations.size() > 0) {//子女个数大于零并且子女信息不为空
                childrenHaveLL.setVisibility(View.VISIBLE);
                sexOneTV.setText(generations.get(0).getGender());
                bornOneTV.setText(generations.get(0).getBirthday());
                if (showNum > 1) {
                    childrenTwoLL.setVisibility(View.VISIBLE);
                    sexTwoTV.setText(generations.get(1).getGender());
                    bornTwoTV.setText(generations.get(1).getBirthday());
                    if (showNum > 2) {
                        childrenThreeLL.setVisibility(View.VISIBLE);
                        sexThreeTV.setText(generations.get(2).getGender());
                        bornThreeTV.setText(generations.get(2).getBirthday());
                    }
                }
            }
        }
    }

    /**
     * Checks the rows in order and builds the child list, then posts it together with the
     * inspection id. The first incomplete row stops the save with a toast, and nothing is sent.
     */
    private void saveInfo() {
        // Reuses the Bean made by the count dialog so the count set there is sent. A new Bean is
        // created only when the count was never picked on this screen.
        if (generationEntity == null) {
            generationEntity = new Bean();
        }
        // An empty count (the layout shows "请选择" as its hint) means no child count has been
        // picked yet and nothing is sent.
        if (childrenTV.getText().toString().equals("")) {
            AppContext.showToast("请选择子女个数");
        } else {
            // Every row is read whether it is visible or not. Only the first num rows are checked
            // and added.
            String oneSex = EfficiencyUtils.get(sexOneTV.getText().toString());
            String oneBday = EfficiencyUtils.get(bornOneTV.getText().toString());
            String twoSex = EfficiencyUtils.get(sexTwoTV.getText().toString());
            String twoBday = EfficiencyUtils.get(bornTwoTV.getText().toString());
            String threeSex = EfficiencyUtils.get(sexThreeTV.getText().toString());
            String threeBday = EfficiencyUtils.get(bornThreeTV.getText().toString());
            int num = EfficiencyUtils.setChildreNum(childrenTV.getText().toString());//获取子女的人数是int整型
            // With num 0 no list is set, so only the inspection id and any count picked in the
            // dialog are sent. For example, num 2 requires a gender and a date in rows one and
            // two, and row three is ignored even if it is filled.
            if (num > 0) {
                upChildren = new ArrayList<ChildEntity>();
                if (oneSex.equals("")) {
                    AppContext.showToast("还有信息未填写");
                    return;
                } else if (oneBday.equals("")) {
                    AppContext.showToast("还有信息未填写");
                    return;
                } else {
                    // Every child carries the same record id, the one taken from the intent.
                    child1 = new ChildEntity();
                    child1.setId(this.id);
                    child1.setBirthday(oneBday);
                    child1.setGender(oneSex);
                    upChildren.add(child1);
                    if (num > 1) {
                        if (twoSex.equals("")) {
                            AppContext.showToast("还有信息未填写");
                            return;
                        } else if (twoBday.equals("")) {
                            AppContext.showToast("还有信息未填写");
                            return;
                        } else {
                            child2 = new ChildEntity();
                            child2.setId(this.id);
                            child2.setBirthday(twoBday);
                            child2.setGender(twoSex);
                            upChildren.add(child2);
                            // At most three children are added, whatever value num has above 2.
                            if (num > 2) {
                                if (threeSex.equals("")) {
                                    AppContext.showToast("还有信息未填写");
                                    return;
                                } else if (threeBday.equals("")) {
                                    AppContext.showToast("还有信息未填写");
                                    return;
                                } else {
                                    child3 = new ChildEntity();
                                    child3.setId(this.id);
                                    child3.setBirthday(threeBday);
                                    child3.setGender(threeSex);
                                    upChildren.add(child3);
                                }
                            }
                        }
                    }
                }
                generationEntity.setGenerations(upChildren);
            }
            generationEntity.setInspctionId(inspctionId);
            // The progress dialog is dismissed in both the failure callback and the success
            // callback.
            showLoadProgress("提交中...");
            // getMainHandler hands the request the same mHandler that is passed here.
            SurveyApi.saveSurveyInfo(generationEntity,
                    "/user/guarantee/inspction/saveGeneration", mHandler,
                    new BaseResponseHandler() {
                        @Override
                        public void onRequestFailure(BaseResponse response) {
                            super.onRequestFailure(response);
                            dismissLoadProgress();
                            AppContext.showToast(response.getErrMsg());
                        }

                        @Override
                        public void onRequestSuccess(BaseResponse response) {
                            super.onRequestSuccess(response);
                            AppContext.showToast("提交成功");
                            dismissLoadProgress();
                            Intent intent = new Intent();
                            intent.putExtra("dataStr", childrenTV.getText().toString());
                            // The caller receives result code 8 with the count text under dataStr.
                            // It is set only on success, so leaving without saving returns no
                            // data.
                            setResult(8, intent);
                            finish();
                        }

                        @Override
                        public Handler getMainHandler() {
                            return mHandler;
                        }
                    });
        }
    }

    private void selectInfo(String title, final TextView textView, final int itemId) {
        // A new Bean replaces any earlier one each time this dialog opens, even if the dialog is
        // then dismissed without a pick. The count is set only when an item is chosen.
        generationEntity = new Bean();
        try {
            new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setSingleChoiceItems(itemId, indexOfText(itemId, textView), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            //选中项的内容
                            String status = getResources().getStringArray(itemId)[which];
                            textView.setText(status);

                            if (which == 0) {//没有子女
                                childrenHaveLL.setVisibility(View.GONE);
                                generationEntity.setGenerationCount(String.valueOf("0"));//设子女数目为零
                            } else {//有子女[一、二、三+]
                                // Picking index 0 hides the rows but leaves the confirm button as
                                // it is. Every other pick makes the confirm button visible.
                                comfirmTV.setVisibility(View.VISIBLE);
                                childrenHaveLL.setVisibility(View.VISIBLE);//有子女显示整个相关的View
                                switch (which) {
                                    case 1://一个子女
                                        childrenTwoLL.setVisibility(View.GONE);
                                        childrenThreeLL.setVisibility(View.GONE);
                                        generationEntity.setGenerationCount(String.valueOf("1"));
                                        break;
                                    case 2://二个子女
                                        childrenTwoLL.setVisibility(View.VISIBLE);
                                        childrenThreeLL.setVisibility(View.GONE);
                                        generationEntity.setGenerationCount(String.valueOf("2"));
                                        break;
                                    case 3://三个子女
                                        childrenTwoLL.setVisibility(View.VISIBLE);
                                        childrenThreeLL.setVisibility(View.VISIBLE);
                                        generationEntity.setGenerationCount(String.valueOf("3"));
                                        break;
                                    case 4://三个子女以上
                                        childrenTwoLL.setVisibility(View.VISIBLE);
                                        childrenThreeLL.setVisibility(View.VISIBLE);
                                        // Index 4 stores a count of 3 and shows the same three
                                        // rows, exactly as index 3 does.
                                        generationEntity.setGenerationCount(String.valueOf("3"));
                                        break;
                                }
                            }
                            // mWhitch records the last index picked in the count or gender
                            // dialogs. Each dialog preselects its own field's current text.
                            mWhitch = which;
                        }
                    }).create().show();

        } catch (Exception e) {
            // If building or showing the dialog throws, the field only shows the hint.
            textView.setHint("请选择");
        }
    }

    /**
     * @param title    标题
     * @param textView 显示的View
     * @param itemId   显示的内容
     */
    private void selectSexInfo(String title, final TextView textView, final int itemId) {
        try {
            new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setSingleChoiceItems(itemId, indexOfText(itemId, textView), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            //选中项的内容
                            String status = getResources().getStringArray(itemId)[which];
                            textView.setText(status);
                            mWhitch = which;
                        }
                    }).create().show();
        } catch (Exception e) {
            textView.setHint("请选择");
        }
    }

    private void selectDate(final TextView entryET) {
        // The picker opens on today's date every time, not on the field's current value.
        mCalendar = Calendar.getInstance();
        diaog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are 0-based, so month + 1 is written. For example, month index
                // 2 and day 5 give year-3-5, with no zero padding.
                entryET.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        diaog.show();
    }

    public void loadChildrenView() {
        sexOneTV = (TextView) findViewById(R.id.sexOneTV);//性别
        bornOneTV = (TextView) findViewById(R.id.bornYearOneTV);//出生日期
        sexTwoTV = (TextView) findViewById(R.id.sexTwoTV);//性别
        bornTwoTV = (TextView) findViewById(R.id.bornYearTwoTV);//出生日期
        sexThreeTV = (TextView) findViewById(R.id.sexThreeTV);//性别
        bornThreeTV = (TextView) findViewById(R.id.bornYearThreeTV);//出生日期
    }
}
