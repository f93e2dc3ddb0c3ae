/*
 * Edits how many children a surveyed person has and each child's gender and birth date, then
 * submits them. initViews reads the id, inspection id, stored count and child list from the intent
 * extras and looks up the views. setListener wires the clicks and then prefills the form. Picking
 * a count in selectInfo shows or hides up to three child rows and starts a fresh Bean holding that
 * count. saveInfo checks the visible rows, adds the child list and inspection id to that Bean and
 * posts it through SurveyApi, then returns the chosen count text with result code 8.
 */
package com.quavito.shopkeeper.activity.home.givecredit;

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

public class SelectChildrenNumActivity extends BaseActivity implements View.OnClickListener{
	private int mWhitch = 0;
	private TextView childrenTV,sexOneTV,sexTwoTV,sexThreeTV,bornOneTV,bornTwoTV,bornThreeTV,comfirmTV;
	private LinearLayout childrenHaveLL,childrenTwoLL,childrenThreeLL;
	/**
	 * Rebuilt on every save whose count is above zero, so children from an earlier failed attempt
	 * never carry over.
	 */
	private ArrayList<ChildEntity> upChildren;
	private String numBer,id,inspctionId;
	/**
	 * Request body shared by two methods: selectInfo replaces it with a new Bean holding the
	 * count, and saveInfo creates one only if none exists yet. A save made without picking a count
	 * in this session sends a Bean on which setGenerationCount was never called.
	 */
	private Bean generationEntity;
	private ChildEntity child1,child2,child3;
	private ArrayList<ChildEntity> generations;
	/**
	 * Markers stored in bornFlag to record which row's birth date picker was opened last.
	 */
	private static final int BORN_YEAR_CHILDRE_ONE = 1001;
	private static final int BORN_YEAR_CHILDRE_TWO = 1002;
	private static final int BORN_YEAR_CHILDRE_THREE = 1003;
	private int bornFlag;
	private DatePickerDialog diaog;
	private Calendar mCalendar;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_children_info;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setToolbar("子女信息");
		// Both optional extras are read only when present. The num extra below is read without
		// that check, so getExtras must be non-null.
		if(getIntent().getExtras()!=null&&getIntent().getExtras().getString("id")!=null) id = getIntent().getExtras().getString("id");
		if(getIntent().getExtras()!=null&&getIntent().getExtras().getString("inspctionId")!=null) inspctionId = getIntent().getExtras().getString("inspctionId");
		numBer = getIntent().getExtras().getString("num");
		// Child list used for prefilling; it may be null, which setChildDate checks before reading
		// it.
		generations = (ArrayList<ChildEntity>) getIntent().getExtras().getSerializable("children");
		childrenHaveLL = (LinearLayout)findViewById(R.id.childrenHaveLL);
		childrenTwoLL = (LinearLayout)findViewById(R.id.childrenTwoLL);
		childrenThreeLL = (LinearLayout)findViewById(R.id.childrenThreeLL);
		// The row views must be looked up here before setListener attaches listeners to them and
		// setChildDate writes into them.
		loadChildrenView();
		childrenTV = (TextView)findViewById(R.id.childrenTV);
		comfirmTV = (TextView)findViewById(R.id.comfirmTV);
	}

	@Override
	protected void setListener() {
		super.setListener();
		findViewById(R.id.childrenLL).setOnClickListener(this);
		sexOneTV.setOnClickListener(this);
		sexTwoTV.setOnClickListener(this);
		sexThreeTV.setOnClickListener(this);
		bornOneTV.setOnClickListener(this);
		bornTwoTV.setOnClickListener(this);
		bornThreeTV.setOnClickListener(this);
		comfirmTV.setOnClickListener(this);
		// Runs last, after every listener is attached, and prefills the form using childrenTV and
		// the row views found in initViews.
		setChildDate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.childrenLL:
			selectInfo("请选择儿女信息",childrenTV,R.array.children);
			break;
		case R.id.sexOneTV:
			selectSexInfo("请选择性别",sexOneTV,R.array.sex);
			break;
		// Each birth date row records its marker in bornFlag before opening the date picker on
		// that row's own text view.
		case R.id.bornYearOneTV:
			bornFlag = BORN_YEAR_CHILDRE_ONE;
			selectDate(bornOneTV);
			break;
		case R.id.sexTwoTV:
			selectSexInfo("请选择性别",sexTwoTV,R.array.sex);
			break;
		case R.id.bornYearTwoTV:
			bornFlag = BORN_YEAR_CHILDRE_TWO;
			selectDate(bornTwoTV);
			break;
		case R.id.sexThreeTV:
			selectSexInfo("请选择性别",sexThreeTV,R.array.sex);
			break;	
		case R.id.bornYearThreeTV:
			bornFlag = BORN_YEAR_CHILDRE_THREE;
			selectDate(bornThreeTV);
			break;
		// Only the confirm click starts checking and upload; every other click just edits a field.
		case R.id.comfirmTV:
			saveInfo();
			break;
		default:
			break;
		}
	}
	
	// Fills the child rows from the passed-in list, up to the stored child count
	private void setChildDate(){
		LogUtils.i("number===="+numBer);
		// An empty count leaves every row at its layout default. Otherwise the EfficiencyUtils.get
		// result must parse as an int. Example: a value that gives showNum 2 shows and fills rows
		// one and two from entries 0 and 1 and leaves row three untouched, so generations needs at
		// least showNum entries.
		if(!numBer.equals("")){
			childrenTV.setText(EfficiencyUtils.setChildNumStr(numBer));
			String numBers = EfficiencyUtils.get(numBer);
			int showNum = Integer.parseInt(numBers);
			if(showNum>0&&generations!=null&&generations.size()>0){
				childrenHaveLL.setVisibility(View.VISIBLE);
				sexOneTV.setText(generations.get(0).getGender());
				bornOneTV.setText(generations.get(0).getBirthday());
				if(showNum>1){
					childrenTwoLL.setVisibility(View.VISIBLE);
					sexTwoTV.setText(generations.get(1).getGender());
					bornTwoTV.setText(generations.get(1).getBirthday());
					if(showNum>2){
						childrenThreeLL.setVisibility(View.VISIBLE);
						sexThreeTV.setText(generations.get(2).getGender());
						bornThreeTV.setText(generations.get(2).getBirthday());
					}
				}
			}
		}
	}
	
	private void saveInfo(){
		// Reuses the Bean from the last count pick so that its count is sent together with the
		// children.
		if(generationEntity==null) generationEntity = new Bean();
		// Nothing is submitted while the count field is still empty (showing its hint).
		if(childrenTV.getText().toString().equals("")){
			AppContext.showToast("请选择子女个数");
		}else{
			String oneSex = EfficiencyUtils.get(sexOneTV.getText().toString());
			String oneBday = EfficiencyUtils.get(bornOneTV.getText().toString());
			String twoSex = EfficiencyUtils.get(sexTwoTV.getText().toString());
			String twoBday = EfficiencyUtils.get(bornTwoTV.getText().toString());
			String threeSex = EfficiencyUtils.get(sexThreeTV.getText().toString());
			String threeBday = EfficiencyUtils.get(bornThreeTV.getText().toString());
			// The count comes from the displayed label through EfficiencyUtils.setChildreNum. Rows
			// are checked in order, and the first empty gender or birth date stops the save with a
			// toast before any request is made.
			int num = EfficiencyUtils.setChildreNum(childrenTV.getText().toString());
			if(num>0){
				upChildren = new ArrayList<>();
				if(oneSex.equals("")){
					AppContext.showToast("还有信息未填写");
					return;
				}
				if(oneBday.equals("")){
					AppContext.showToast("还有信息未填写");
					return;
				}
				child1 = new ChildEntity();
				// Every child gets the same id, the one passed in the intent extras.
				child1.setId(id);
				child1.setBirthday(oneBday);
				child1.setGender(oneSex);
				upChildren.add(child1);
				if(num>1){
					if(twoSex.equals("")){
						AppContext.showToast("还有信息未填写");
						return;
					}
					if(twoBday.equals("")){
						AppContext.showToast("还有信息未填写");
						return;
					}
					child2 = new ChildEntity();
					child2.setId(id);
					child2.setBirthday(twoBday);
					child2.setGender(twoSex);
					upChildren.add(child2);
					if(num>2){
						if(threeSex.equals("")){
							AppContext.showToast("还有信息未填写");
							return;
						}
						if(threeBday.equals("")){
							AppContext.showToast("还有信息未填写");
							return;
						}
						child3 = new ChildEntity();
						child3.setId(id);
						child3.setBirthday(threeBday);
						child3.setGender(threeSex);
						upChildren.add(child3);
					}
				}
				// Children are attached only when the count is above zero; with zero the request
				// carries only the count and the inspection id.
				generationEntity.setGenerations(upChildren);
			}
			generationEntity.setInspctionId(inspctionId);
			// The progress dialog is dismissed in both the failure and success callbacks.
			showLoadProgress("提交中...");
			SurveyApi.saveSurveyInfo(generationEntity, "", mHandler, new BaseResponseHandler() {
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
					Intent intent = new Intent();
					// The caller receives the count label as displayed, not the numeric count,
					// under dataStr with result code 8.
					intent.putExtra("dataStr", childrenTV.getText().toString());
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

	/**
	 * The option index sets how many rows are visible: 0 hides all rows, 1 to 3 show that many,
	 * and index 4 also shows three rows with count "3". Like selectSexInfo, it checks the item
	 * matching its own field's current text; mWhitch only records the last index picked.
	 */
	private void selectInfo(String title,final TextView textView,final int itemId){
		// Opening this dialog replaces generationEntity with a new Bean, even if the dialog is
		// then cancelled.
		generationEntity = new Bean();
		try {
			new AlertDialog.Builder(this)
			.setTitle(title)
			.setSingleChoiceItems(itemId, indexOfText(itemId, textView), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					String status = getResources().getStringArray(itemId)[which];
					textView.setText(status);
					// Index 0 hides only the outer container; rows two and three keep their own
					// visibility but are hidden along with it.
					if(which==0){
						childrenHaveLL.setVisibility(View.GONE);
						generationEntity.setGenerationCount(String.valueOf("0"));
					}else{
						// Any non-zero choice also makes the confirm button visible.
						comfirmTV.setVisibility(View.VISIBLE);
						childrenHaveLL.setVisibility(View.VISIBLE);
						switch(which){
						case 1:
							childrenTwoLL.setVisibility(View.GONE);
							childrenThreeLL.setVisibility(View.GONE);
							generationEntity.setGenerationCount(String.valueOf("1"));
							break;
						case 2:
							childrenTwoLL.setVisibility(View.VISIBLE);
							childrenThreeLL.setVisibility(View.GONE);
							generationEntity.setGenerationCount(String.valueOf("2"));
							break;
						case 3:
							childrenTwoLL.setVisibility(View.VISIBLE);
							childrenThreeLL.setVisibility(View.VISIBLE);
							generationEntity.setGenerationCount(String.valueOf("3"));
							break;
						case 4:
							childrenTwoLL.setVisibility(View.VISIBLE);
							childrenThreeLL.setVisibility(View.VISIBLE);
							generationEntity.setGenerationCount(String.valueOf("3"));
							break;
						}
					}
					mWhitch = which;
				}
			}).create().show();
		} catch (Exception e) {
			// Any exception while building or showing the dialog leaves the field text unchanged
			// and only sets its hint.
			textView.setHint("请选择");
		}
	}
	
	/**
	 * Gender picker for one row: it writes the chosen label into that row's field and records the
	 * index in mWhitch, with no other effect.
	 */
	private void selectSexInfo(String title,final TextView textView,final int itemId){
		try {
			new AlertDialog.Builder(this)
			.setTitle(title)
			.setSingleChoiceItems(itemId, indexOfText(itemId, textView), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					String status = getResources().getStringArray(itemId)[which];
					textView.setText(status);
					mWhitch = which;
				}
			}).create().show();
		} catch (Exception e) {
			textView.setHint("请选择");
		}
	}
	
	private void selectDate(final TextView entryET){
		// The picker always opens on the current date, not on the date already in the field.
		mCalendar = Calendar.getInstance(); 
		diaog = new DatePickerDialog(
				SelectChildrenNumActivity.this, 
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker datePicker,
							int year, int month, int dayOfMonth) {
						// DatePicker months are zero-based, so one is added. Parts are not
						// zero-padded, so month index 2 and day 5 appear as 3 and 5 in the text.
						entryET.setText(year+"-"+(month+1)+"-"+dayOfMonth);
					}
		}, mCalendar.get(Calendar.YEAR), 
		mCalendar.get(Calendar.MONTH), 
		mCalendar.get(Calendar.DAY_OF_MONTH));
		diaog.show();
	}
	
	/**
	 * Looks up the gender and birth date views of all three rows; this must run before setListener
	 * or setChildDate use them.
	 */
	public void loadChildrenView(){
		sexOneTV = (TextView)findViewById(R.id.sexOneTV);
		bornOneTV = (TextView)findViewById(R.id.bornYearOneTV);  
		sexTwoTV = (TextView)findViewById(R.id.sexTwoTV);
		bornTwoTV = (TextView)findViewById(R.id.bornYearTwoTV);  
		sexThreeTV = (TextView)findViewById(R.id.sexThreeTV);
		bornThreeTV = (TextView)findViewById(R.id.bornYearThreeTV);  
	}
    
}
