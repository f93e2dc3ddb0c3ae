/*
 * Loads a family's children, lets the user edit the gender and birthday of up to three of them,
 * and submits the list. preLoadData sets the endpoint to load from, and refresh parses the
 * response into the count label and the per-child labels. Tapping a label opens a picker for that
 * field. A text watcher on the count label shows or hides the three child rows. preSubmit checks
 * only as many rows as the chosen count, builds formBean and sets formUri, and doSubmit sends the
 * request only if preSubmit left canSumbit true.
 */
package com.quavito.shopkeeper.activity.account.information;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseFormActivity;
import com.quavito.shopkeeper.entity.ChildEntity;
import com.quavito.shopkeeper.entity.FamilyInfo;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.utils.EfficiencyUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 
 * 项目描述：子女信息
 */
public class SettingChildrenInfoActivity extends BaseFormActivity implements
		View.OnClickListener {

	/**
	 * Rows for the first, second and third child; only the text of the count label decides which
	 * of them are visible.
	 */
	private LinearLayout childrenHaveLL, childrenTwoLL, childrenThreeLL;
	private TextView sexOneTV, bornOneTV, sexTwoTV, bornTwoTV, sexThreeTV,
			bornThreeTV, childrenTV;

	private Calendar mCalendar;
	private DatePickerDialog diaog;

	/**
	 * Id taken from the loaded family info and copied into every submitted ChildEntity; it stays
	 * null until refresh parses a non-null response.
	 */
	private String familyId;
	
	/**
	 * Reset to true at the start of each preSubmit and cleared on any validation failure, so that
	 * doSubmit skips the request.
	 */
	private boolean canSumbit = true;

	private ChildEntity child1, child2, child3;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_children_info;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setToolbar("子女信息");
		childrenHaveLL = (LinearLayout) findViewById(R.id.childrenHaveLL);
		childrenTwoLL = (LinearLayout) findViewById(R.id.childrenTwoLL);
		childrenThreeLL = (LinearLayout) findViewById(R.id.childrenThreeLL);
		// Fills the six gender and birthday label fields that showChildInfo, setListener and
		// preSubmit read.
		loadChildrenView();
		childrenTV = (TextView) findViewById(R.id.childrenTV);

	}

	@Override
	protected void setTextChangedWatcher() {
		super.setTextChangedWatcher();
		inputLayout.setAllTextChangeBesides(besideIds);
	}

	@Override
	protected void preLoadData() {
		super.preLoadData();
		loadUri = "/user/guarantor/apply/getFamilyInfo";
		
	}
	
	@Override
	protected void refresh(BaseResponse baseResponse) {
		super.refresh(baseResponse);
			// A null parse result leaves every label unchanged.
			FamilyInfo familyInfo = new Gson().fromJson(baseResponse.getData(),
					FamilyInfo.class);
			if (familyInfo != null) {
				familyId = familyInfo.getId();
				ArrayList<ChildEntity> generations = familyInfo.getGenerations();

				showChildInfo(generations);
			}
	}

	private void showChildInfo(ArrayList<ChildEntity> generations) {
		
		// A null or empty list leaves the count and the rows untouched. A list of two passes "2"
		// to EfficiencyUtils.setChildNumStr and fills the first two rows. Entries beyond the third
		// are counted but not shown.
		if (generations != null && generations.size() > 0) {
			int showNum = generations.size();
			// Setting this text also fires the watcher added in setListener, if it is already
			// registered, and that watcher toggles the rows.
			childrenTV.setText(EfficiencyUtils.setChildNumStr(String
					.valueOf(showNum)));
			if (showNum > 0) {
				sexOneTV.setText(generations.get(0).getGender());
				bornOneTV.setText(generations.get(0).getBirthday());
				if (showNum > 1) {
					sexTwoTV.setText(generations.get(1).getGender());
					bornTwoTV.setText(generations.get(1).getBirthday());
					if (showNum > 2) {
						sexThreeTV.setText(generations.get(2).getGender());
						bornThreeTV.setText(generations.get(2).getBirthday());
					}
				}
			}
		}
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

		childrenTV.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Matches the exact text of the count label to a row visibility. Any other text,
				// including empty, leaves visibility as it was.
				switch (childrenTV.getText().toString()) {
				case "无":
					childrenHaveLL.setVisibility(View.GONE);
					childrenTwoLL.setVisibility(View.GONE);
					childrenThreeLL.setVisibility(View.GONE);
					break;
				case "1个":
					childrenHaveLL.setVisibility(View.VISIBLE);
					childrenTwoLL.setVisibility(View.GONE);
					childrenThreeLL.setVisibility(View.GONE);
					break;
				case "2个":
					childrenHaveLL.setVisibility(View.VISIBLE);
					childrenTwoLL.setVisibility(View.VISIBLE);
					childrenThreeLL.setVisibility(View.GONE);
					break;
				case "3个":
				// All three spellings of three-or-more show every row, since at most three
				// children can be edited.
				case "3个以上":
				case "3个及以上":
					childrenHaveLL.setVisibility(View.VISIBLE);
					childrenTwoLL.setVisibility(View.VISIBLE);
					childrenThreeLL.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}

		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.childrenLL:
			showSingleSelections("请选择子女个数", childrenTV, R.array.children);
			break;
		case R.id.sexOneTV:
			showSingleSelections("请选择性别", sexOneTV, R.array.sex);
			break;
		// The birthday labels use the bornYear ids, matching the lookups in loadChildrenView.
		case R.id.bornYearOneTV:
			selectDate(bornOneTV);
			break;
		case R.id.sexTwoTV:
			showSingleSelections("请选择性别", sexTwoTV, R.array.sex);
			break;
		case R.id.bornYearTwoTV:
			selectDate(bornTwoTV);
			break;
		case R.id.sexThreeTV:
			showSingleSelections("请选择性别", sexThreeTV, R.array.sex);
			break;
		case R.id.bornYearThreeTV:
			selectDate(bornThreeTV);
			break;
		}
	}

	@Override
	protected void preSubmit() {
		super.preSubmit();
		// The reset lets an earlier failed attempt not block this one, and the fresh Bean drops
		// children left over from a previous submit.
		canSumbit = true;
		formBean = new Bean();
		
		// If no count is chosen, submission stops here before formUri is set.
		if (childrenTV.getText().toString().equals("")) {
			AppContext.showToast("请选择子女个数");
			canSumbit = false;
		} else {
			String oneSex = EfficiencyUtils.get(sexOneTV.getText().toString());
			String oneBday = EfficiencyUtils
					.get(bornOneTV.getText().toString());
			String twoSex = EfficiencyUtils.get(sexTwoTV.getText().toString());
			String twoBday = EfficiencyUtils
					.get(bornTwoTV.getText().toString());
			String threeSex = EfficiencyUtils.get(sexThreeTV.getText()
					.toString());
			String threeBday = EfficiencyUtils.get(bornThreeTV.getText()
					.toString());

			// Turns the count label back into a number. Only the first num rows are checked and
			// sent, so with num 2 a filled third row is ignored.
			int num = EfficiencyUtils.setChildreNum(childrenTV.getText()
					.toString());
			// With num 0, generations is never set on formBean, but formUri is still set and
			// canSumbit stays true, so the request goes out with no children.
			if (num > 0) {
				ArrayList<ChildEntity> childs = new ArrayList<ChildEntity>();
				// Each required row needs both gender and birthday. The first gap shows a toast
				// and returns with canSumbit false, leaving formUri as it was.
				if (oneSex.equals("")) {
					AppContext.showToast("还有信息未填写");
					canSumbit = false;
					return;
				}else if (oneBday.equals("")) {
					AppContext.showToast("还有信息未填写");
					canSumbit = false;
					return;
				}
				child1 = new ChildEntity();
				// Each child carries the family id rather than an id of its own.
				child1.setId(familyId);
				child1.setBirthday(oneBday);
				child1.setGender(oneSex);
				childs.add(child1);
				if (num > 1) {
					if (twoSex.equals("")) {
						AppContext.showToast("还有信息未填写");
						canSumbit = false;
						return;
					}else if (twoBday.equals("")) {
						AppContext.showToast("还有信息未填写");
						canSumbit = false;
						return;
					}
					
					child2 = new ChildEntity();
					child2.setId(familyId);
					child2.setBirthday(twoBday);
					child2.setGender(twoSex);
					childs.add(child2);
					if (num > 2) {
						if (threeSex.equals("")) {
							AppContext.showToast("还有信息未填写");
							canSumbit = false;
							return;
						}else if (threeBday.equals("")) {
							AppContext.showToast("还有信息未填写");
							canSumbit = false;
							return;
						}
						
						child3 = new ChildEntity();
						child3.setId(familyId);
						child3.setBirthday(threeBday);
						child3.setGender(threeSex);
						childs.add(child3);
					}
				}
				formBean.setGenerations(childs);

			}
			
			formUri = "/user/guarantor/apply/saveGeneration";
		}
	}
	
	@Override
	protected void doSubmit(Bean bean, String uri) {
		// Skips the network call when preSubmit found a missing field.
		if (canSumbit) {
			super.doSubmit(bean, uri);
		}
	}

	@Override
	protected void submitSuccess() {
		// 提交成功处理
		AppContext.showToast("提交成功");
		dismissLoadProgress();
		Intent intent = new Intent();
		intent.putExtra("dataStr", childrenTV.getText().toString());
		// Hands result code 8 back to the caller, with the count text under dataStr.
		setResult(8, intent);
		finish();
	}

	private void selectDate(final TextView entryET) {
		// The picker opens on today's date every time, not on the date the label already shows.
		mCalendar = Calendar.getInstance();

		diaog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker datePicker, int year,
							int month, int dayOfMonth) {
						// DatePicker months are zero-based, so month index 8 is written as 9. No
						// part is zero-padded, so day 7 is written as "7".
						entryET.setText(year + "-" + (month + 1) + "-"
								+ dayOfMonth);
					}
				}, mCalendar.get(Calendar.YEAR), mCalendar
						.get(Calendar.MONTH), mCalendar
						.get(Calendar.DAY_OF_MONTH));

		diaog.show();
	}

	public void loadChildrenView() {
		sexOneTV = (TextView) findViewById(R.id.sexOneTV);
		bornOneTV = (TextView) findViewById(R.id.bornYearOneTV);
		sexTwoTV = (TextView) findViewById(R.id.sexTwoTV);
		bornTwoTV = (TextView) findViewById(R.id.bornYearTwoTV);
		sexThreeTV = (TextView) findViewById(R.id.sexThreeTV);
		bornThreeTV = (TextView) findViewById(R.id.bornYearThreeTV);
	}

}
