/*
 * Shows a single-choice list of strings and returns the chosen string to the caller. initViews
 * reads the "dataType" and "dataStr" extras, and loadDate uses dataType to pick a toolbar title
 * and a string-array resource, binds the views and fills the list adapter. Tapping a row stores
 * that row's text in dataStr and finishes with result code 8 and a "dataStr" extra. The confirm
 * button finishes the same way with whatever dataStr holds at that moment.
 */
package com.quavito.shopkeeper.activity.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quavito.library.base.BaseAdapter;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class SelectActivity extends BaseActivity {

	private TextView     comfirmTV;// 提交按钮
	private ListView     listView;
	/**
	 * Starts as the value the caller passed in and is replaced by the tapped row's text; both exit
	 * paths return it under the "dataStr" extra.
	 */
	private String       dataStr="";//选择项值
	private String[]     arr;//数组列表
	/**
	 * Selects the array and title in loadDate; codes 2, 3, 4 and 7 all load the same yes/no array.
	 */
	private int           dataType;//对应的界面代号
	private List<String> listStr;//类别集合
	@Override
	protected int getLayoutId() {
		return R.layout.activity_select;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		// The caller must supply extras; if the user confirms without tapping a row, the incoming
		// dataStr is returned unchanged.
		dataType = getIntent().getExtras().getInt("dataType");
		dataStr =getIntent().getExtras().getString("dataStr");
		loadDate(dataType);
	}
	
	/**
	 * 加载对应的数据
	 */
	public void loadDate(int code){
		
		// Each case sets the toolbar title and the array to list; for example, code 5 shows the
		// title 兴趣爱好 with R.array.hobby.
		switch (code) {
		case 1://学历
			setToolbar("学历");
			arr = getResources().getStringArray(R.array.education);//学历
			break;
		case 2:
			setToolbar("请选择");
			arr = getResources().getStringArray(R.array.yesOrNo);//是或否
			break;
		case 3:
			setToolbar("请选择");
			arr = getResources().getStringArray(R.array.yesOrNo);//是或否
			break;
		case 4:
			setToolbar("请选择");
			arr = getResources().getStringArray(R.array.yesOrNo);//是或否
			break;
		case 5://兴趣爱好
			setToolbar("兴趣爱好");
			arr = getResources().getStringArray(R.array.hobby);
			break;
		case 6://家庭关系
			setToolbar("请选择");
			arr = getResources().getStringArray(R.array.relationship);
			break;
		case 7://是或否
			setToolbar("请选择");
			arr = getResources().getStringArray(R.array.yesOrNo);
			break;
		case 9://收入
			setToolbar("请选择");
			arr = getResources().getStringArray(R.array.income);
			break;
		case 11://资金用途
			setToolbar("请选择");
			arr = getResources().getStringArray(R.array.expendUse);
			break;
		default:
			break;
		}
		
		listStr = new ArrayList<String>();
		// Arrays.asList returns a fixed-size list backed by arr; the adapter rows and the click
		// handler both index into this same list by position.
		listStr =Arrays.asList(arr);
		// Views are looked up here rather than in initViews, so setListener, which uses comfirmTV,
		// must run after loadDate.
		listView = (ListView) findViewById(R.id.inComeLV);
		comfirmTV = (TextView) findViewById(R.id.comfirmTV);
		
		IncomAdapter incomAdapter = new IncomAdapter();
		incomAdapter.setData(listStr);
		listView.setAdapter(incomAdapter);
	}
	/**
	 * 设置监听事件
	 */
	protected void setListener() {
		super.setListener();
		comfirmTV.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in = new Intent();
				in.putExtra("dataStr", dataStr);
				setResult(8, in);
				finish();
			}
		});
	}

	/**
	 * 适配器
	 */
	public class  IncomAdapter extends BaseAdapter{
		/**
		 * Keyed by row position as a string. A row drawn for the first time is stored as false, so
		 * the reset loop in the click handler covers every row already drawn.
		 */
		HashMap<String, Boolean> states = new HashMap<String,Boolean>();//记录选中状态
		/**
		 * Shared field that is reassigned on every getRealView call; the click listener does not
		 * capture it.
		 */
		ViewHolder holder = null;
		public class ViewHolder {
			private TextView incomTV;// 类型
			private TextView checkRB;// 选择
			public ViewHolder(View view) {
				incomTV = (TextView) view.findViewById(R.id.incomTV);
				checkRB = (TextView) view.findViewById(R.id.checRB);
							}
		}
		@Override
		protected View getRealView(final int position, View convertView,
				ViewGroup parent) {
			 // A recycled view is reused only if it carries a ViewHolder tag; otherwise
			 // item_select is inflated and tagged.
			 if(convertView != null && convertView.getTag()!=null) {
		            holder =(ViewHolder) convertView.getTag();
		        } else {
		            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_select, null);
		            holder = new ViewHolder(convertView);
		            convertView.setTag(holder);
		        }
			if(getData()!=null&&getData().size()>0)holder.incomTV.setText(""+getData().get(position));
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears every recorded state, then marks only this position, so at most one
					// row is true before the activity returns.
					Set<String> keySet = states.keySet();
			        for(String key : keySet) {
			            states.put(key, false);
			        }
			        states.put(String.valueOf(position), true);
			        notifyDataSetChanged();
					// listStr is the same list passed to setData, so position maps to the text
					// shown in this row.
					dataStr=listStr.get(position);
					Intent in = new Intent();
					in.putExtra("dataStr", dataStr);
					setResult(8, in);
					finish();
				}
			});
			boolean res =false;
			// Null and false both mean unselected. For example, the first draw of row 3 stores "3"
			// as false; after row 3 is tapped, "3" is true and that row's checkRB is enabled.
			if (states.get(String.valueOf(position)) == null	|| states.get(String.valueOf(position)) == false) {
				res =false;
					states.put(String.valueOf(position), false);	
			}else{
				res = true;
			}
			// The enabled state of checkRB serves as the selection marker.
			holder.checkRB.setEnabled(res);
			return convertView;
		}
	}

}
