/*
 * Drives a three-page loan survey screen for one inspection. Each page's rows open a web form, or
 * another activity for the guarantee and image steps, and every resume refetches the survey status
 * for inspectionId to refresh the section labels and the payment label. The next button walks the
 * pages; on the last page it requires all eight section labels to read the completed text, then
 * decides from payment and guarantee state whether to confirm and post the submit request or send
 * the user to the guarantee page. An event bus subscription, registered in onCreate and removed in
 * onDestroy, feeds canSubmit and doGuaranteed between refreshes.
 */
package com.quavito.shopkeeper.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.quavito.library.base.BaseViewPageAdapter;
import com.quavito.library.utils.EventUtils;
import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.activity.MyUIHelper;
import com.quavito.shopkeeper.activity.home.useform.UseImageSubmitActivity;
import com.quavito.shopkeeper.base.BaseActivity;
import com.quavito.shopkeeper.cache.CookieManager;
import com.quavito.shopkeeper.constant.AppConfig;
import com.quavito.shopkeeper.entity.SimpleEventEntity;
import com.quavito.shopkeeper.entity.SurveyStatusEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.SurveyApi;
import com.quavito.shopkeeper.utils.EfficiencyUtils;

import java.util.ArrayList;

public class InvestigationReportActivityV2 extends BaseActivity {

	private Button upBT;
	private Button nextBT;
	private ViewPager viewPager;
	private LinearLayout containerLL;
	private LinearLayout loanLL;
	private LinearLayout personLL;
	private LinearLayout familyLL;
	private LinearLayout businessLL;
	private LinearLayout incomeExpenditureLL;
	private LinearLayout assetsLL;
	private LinearLayout assessmentLL;
	private LinearLayout imageLL;
	private TextView stepTV1;
	private TextView stepTV2;
	private TextView stepTV3;
	private TextView imageStatusTV;
	private TextView orderStatusTV;
	
	/**
	 * Mirrors the ViewPager selection (0 to 2) and is written only by onPageSelected; the next, up
	 * and back handlers all step relative to it.
	 */
	private int currentPage = 0;
	private View view1;
	private View view2;
	private View view3;
	private ArrayList<View> views = new ArrayList<View>();
	private BaseViewPageAdapter adapter;
	private String inspectionId;
	private TextView stepTitleTV;
	private TextView progresTV1;
	private TextView progresTV2;
	private TextView progresTV3;
	private TextView progresTV4;
	private TextView progresTV5;
	private TextView progresTV6;
	private TextView progresTV8;
	private TextView progresTV9;
	
	/**
	 * Stays null until the first successful status load; while it is null, pressing submit on the
	 * last page passes the section checks and then does nothing.
	 */
	private volatile SurveyStatusEntity surveyStatusEntity;
	
	private boolean canSubmit = true; // 判断当前订单是否已支付
	/**
	 * Starts true, and getStatus only ever lowers it, so once an event clears it, it stays false
	 * for this activity instance and forces the "不担保" path.
	 */
	private boolean doGuaranteed = true;
	private String cookie;
	private String accessToken;
	/**
	 * Read from the launching intent with a default of 0 and used only to pick the business form
	 * page in setListener.
	 */
	private int loanType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration must pair with the unregister in onDestroy so the bus can deliver
		// SimpleEventEntity posts to getStatus while the screen exists.
		EventUtils.getBusInstance().register(this);
	}

	public InvestigationReportActivityV2() {
		super();
		// Cookie and token are read once at construction, before onCreate, and reused unchanged by
		// every showH5 URL for the life of this activity.
		cookie = CookieManager.getCookie();
		accessToken = AppContext.getACache().getAsString("key_access_token");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.acityvity_investigation_report_v2;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setToolbar("借款调查");

		// inspectionId has no default; whatever arrives, including null, is passed to both
		// requests, both child activities and every form URL.
		inspectionId = getIntent().getStringExtra("inspectionId");
		loanType = getIntent().getIntExtra("loanType", 0);

		// The three step pages are inflated with no parent and handed to the adapter, so their
		// child views are looked up through these page views rather than the activity.
		view1 = getLayoutInflater().inflate(R.layout.layout_step1, null);
		view2 = getLayoutInflater().inflate(R.layout.layout_step2, null);
		view3 = getLayoutInflater().inflate(R.layout.layout_step3, null);
		views.add(view1);
		views.add(view2);
		views.add(view3);
		adapter = new BaseViewPageAdapter();
		adapter.setData(views);
		
		progresTV1 = (TextView) view1.findViewById(R.id.progresTV1);
		progresTV2 = (TextView) view1.findViewById(R.id.progresTV2);
		progresTV3 = (TextView) view1.findViewById(R.id.progresTV3);
		progresTV4 = (TextView) view1.findViewById(R.id.progresTV4);
		progresTV5 = (TextView) view2.findViewById(R.id.progresTV5);
		progresTV6 = (TextView) view2.findViewById(R.id.progresTV6);
		progresTV8 = (TextView) view2.findViewById(R.id.progresTV8);
		progresTV9 = (TextView) view3.findViewById(R.id.progresTV9);
		imageStatusTV = (TextView) view3.findViewById(R.id.imageStatusTV);
		orderStatusTV = (TextView) view3.findViewById(R.id.orderStatusTV);

		loanLL = (LinearLayout) view1.findViewById(R.id.loanLL);
		personLL = (LinearLayout) view1.findViewById(R.id.personLL);
		familyLL = (LinearLayout) view1.findViewById(R.id.familyLL);
		containerLL = (LinearLayout) view1.findViewById(R.id.containerLL);
		businessLL = (LinearLayout) view2.findViewById(R.id.businessLL);
		incomeExpenditureLL = (LinearLayout) view2.findViewById(R.id.incomeExpenditureLL);
		assetsLL = (LinearLayout) view2.findViewById(R.id.assetsLL);
		assessmentLL = (LinearLayout) view3.findViewById(R.id.assessmentLL);
		imageLL = (LinearLayout) view3.findViewById(R.id.imageLL);

		stepTV1 = (TextView) findViewById(R.id.stepTV1);
		stepTV2 = (TextView) findViewById(R.id.stepTV2);
		stepTV3 = (TextView) findViewById(R.id.stepTV3);
		stepTitleTV = (TextView) findViewById(R.id.stepTitleTV);

		upBT = (Button) findViewById(R.id.upBT);
		// Page 0 has no previous page, so the back button starts hidden; onPageSelected shows it
		// for pages 1 and 2.
		upBT.setVisibility(View.INVISIBLE);
		nextBT = (Button) findViewById(R.id.nextBT);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		super.setListener();

		viewPager.addOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// All buttons and step labels are first reset to their default look, then the
				// switch highlights only the selected step; without the reset, moving from page 2
				// back to 1 would keep the submit text and style on the next button.
				currentPage = position;
				upBT.setVisibility(View.VISIBLE);
				nextBT.setBackgroundResource(R.drawable.selector_credit_step);
				nextBT.setText("下一步  >");
				nextBT.setTextColor(getResources().getColor(R.color.font_color_black_55));
				stepTV1.setTextColor(getResources().getColor(R.color.main_text_color_dark9));
				stepTV1.setBackgroundResource(R.color.white);
				stepTV2.setTextColor(getResources().getColor(R.color.main_text_color_dark9));
				stepTV2.setBackgroundResource(R.color.white);
				stepTV3.setTextColor(getResources().getColor(R.color.main_text_color_dark9));
				stepTV3.setBackgroundResource(R.color.white);
				switch (position) {
				case 0:
					stepTV1.setTextColor(getResources().getColor(R.color.white));
					stepTV1.setBackgroundResource(R.mipmap.bg_step_num);
					upBT.setVisibility(View.INVISIBLE);
					stepTitleTV.setText("“ 调查家庭基本情况 ”");
					break;
				case 1:
					stepTV2.setTextColor(getResources().getColor(R.color.white));
					stepTV2.setBackgroundResource(R.mipmap.bg_step_num);
					stepTitleTV.setText("“ 调查家庭财务情况 ”");
					break;
				case 2:
					stepTV3.setTextColor(getResources().getColor(R.color.white));
					stepTV3.setBackgroundResource(R.mipmap.bg_step_num);
					stepTitleTV.setText("“ 调查家庭信用情况 ”");
					nextBT.setText("提交报告");
					nextBT.setTextColor(getResources().getColor(R.color.common_orange));
					nextBT.setBackgroundResource(R.drawable.selector_credit_submit);
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		nextBT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// On the last page the button submits rather than advances; sections are checked
				// in display order except that assets (progresTV8) is checked before income and
				// expenditure (progresTV6), and the first label not reading the completed text
				// shows its toast and stops.
				if (currentPage == 2) {
					if(!"已完成".equalsIgnoreCase(progresTV1.getText().toString())){
						AppContext.showToast("请先完善借款信息.");
						return;
					}
					if(!"已完成".equalsIgnoreCase(progresTV2.getText().toString())){
						AppContext.showToast("请先完善个人信息.");
						return;
					}
					if(!"已完成".equalsIgnoreCase(progresTV3.getText().toString())){
						AppContext.showToast("请先完善家庭信息.");
						return;
					}
					if(!"已完成".equalsIgnoreCase(progresTV4.getText().toString())){
						AppContext.showToast("请先完善紧急联系人信息.");
						return;
					}
					if(!"已完成".equalsIgnoreCase(progresTV5.getText().toString())){
						AppContext.showToast("请先完善业务信息.");
						return;
					}
					if(!"已完成".equalsIgnoreCase(progresTV8.getText().toString())){
						AppContext.showToast("请先完善资产信息.");
						return;
					}
					if(!"已完成".equalsIgnoreCase(progresTV6.getText().toString())){
						AppContext.showToast("请先完善收入与支出信息.");
						return;
					}
					if(!"已完成".equalsIgnoreCase(progresTV9.getText().toString())){
						AppContext.showToast("请先完善综合评价信息.");
						return;
					}
					// Payment state is recomputed from the latest loaded entity here, replacing
					// any canSubmit value set by getStatus. Example: status unpaid with
					// doGuaranteed still true gives canSubmit false, so checkSubmit opens the
					// dialog leading to the guarantee page.
					if(surveyStatusEntity != null){
						if ("已支付".equalsIgnoreCase(surveyStatusEntity.getPaymentStatus())) {
							canSubmit = true;
							orderStatusTV.setText("已支付");
						} else {
							canSubmit = false;
							orderStatusTV.setText("是，未支付");
						}
						// A lowered doGuaranteed overrides the payment result and always allows
						// submission.
						if(!doGuaranteed){
							orderStatusTV.setText("不担保");
							canSubmit = true;
						}
						checkSubmit(canSubmit);
					}

				} else
					viewPager.setCurrentItem(currentPage + 1);

			}
		});

		upBT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button is visible only on pages 1 and 2, and onBackPressed calls it only
				// when currentPage is above 0, so the target index stays at 0 or more.
				viewPager.setCurrentItem(currentPage - 1);
			}
		});

		view1.findViewById(R.id.loanLL).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showH5("y_raise_info.html");
			}
		});
		view1.findViewById(R.id.loanLL).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showH5("y_raise_info.html");
			}
		});
		view1.findViewById(R.id.personLL).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showH5("y_personal_info.html");
			}
		});
		view1.findViewById(R.id.personLL).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showH5("y_personal_info.html");
			}
		});
		view1.findViewById(R.id.familyLL).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showH5("y_family_info.html");
			}
		});
		view1.findViewById(R.id.containerLL).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showH5("y_mergency_contact.html");
			}
		});

		view2.findViewById(R.id.businessLL).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String type = "";
				// Loan types 1 to 5 each select their own business form page; any other value,
				// including the default 0, leaves the page name empty.
				switch (loanType) {
				case 1:
					type = "y_business_info_zhongzhi.html";
					break;
				case 2:
					type = "y_business_info_yangzhi.html";
					break;
				case 3:
					type = "y_business_info_nongshang.html";
					break;
				case 4:
					type = "y_business_info_geti.html";
					break;
				case 5:
					type = "y_business_info_gongxin.html";
					break;
				}
				showH5(type);
			}
		});
		view2.findViewById(R.id.assetsLL).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showH5("y_assets_info.html");
			}
		});
		view2.findViewById(R.id.incomeExpenditureLL).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showH5("y_incomeandexpense_info.html");
			}
		});

		view3.findViewById(R.id.assessmentLL).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showH5("y_evaluate.html");
			}
		});
		view3.findViewById(R.id.guaranteeLL).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The guarantee decision is made in that activity; on return, onResume reloads the
				// status, and bus events may also update the flags.
				Intent intent = new Intent(InvestigationReportActivityV2.this, AssuranceAffirmActivity.class);
				intent.putExtra("inspectionId", inspectionId);
				startActivity(intent);
			}
		});

		view3.findViewById(R.id.imageLL).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InvestigationReportActivityV2.this, UseImageSubmitActivity.class);
				intent.putExtra("inspectionId", inspectionId);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back on the first page leaves the screen; on later pages it steps back one page through
		// the same handler as the up button.
		if (currentPage == 0)
			finish();
		else
			upBT.callOnClick();
	}
	
	@Override
	protected void loadData() {
		super.loadData();
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the section labels after returning from a web form
		// or a child activity.
		load();
	}

	/**
	 * Fetches the status for inspectionId; on success it parses the response data into
	 * surveyStatusEntity and rewrites the payment label and every section label, and on failure it
	 * shows a retry layout whose click calls load again.
	 */
	private void load() {
		SurveyApi.getSurveyInfo("/user/guarantee/inspction/new/getStatus", inspectionId, mHandler,
				new BaseResponseHandler() {

					@Override
					public void onRequestFailure(BaseResponse baseResponse) {
						super.onRequestFailure(baseResponse);
						showLoadingFailLayout("加载失败,点击重试", true, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								load();
							}
						});
					}
					
					@Override
					public void onRequestSuccess(BaseResponse baseResponse) {
						super.onRequestSuccess(baseResponse);
						showLoadSuccessLayout();
						// A null result is handled like an unpaid order: the label shows unpaid,
						// canSubmit becomes false and the section labels keep their previous text.
						surveyStatusEntity = new Gson().fromJson(baseResponse.getData(), SurveyStatusEntity.class);
						if (surveyStatusEntity != null && "已支付".equalsIgnoreCase(surveyStatusEntity.getPaymentStatus())) {
							canSubmit = true;
							orderStatusTV.setText("已支付");
							// Only the paid branch sets a text color, so an unpaid label keeps
							// whatever color it already had.
							orderStatusTV.setTextColor(getResources().getColor(R.color.text_status_complete));
						} else {
							canSubmit = false;
							orderStatusTV.setText("是，未支付");
						}
						if(!doGuaranteed){
							orderStatusTV.setText("不担保");
							canSubmit = true;
						}
						if(surveyStatusEntity != null){
							// The submit gate compares these labels' text, so the checks in the
							// next button's handler depend on what setInfoStatus writes into each
							// one.
							EfficiencyUtils.setInfoStatus(InvestigationReportActivityV2.this, surveyStatusEntity.getLoanStatus(), progresTV1);
							EfficiencyUtils.setInfoStatus(InvestigationReportActivityV2.this, surveyStatusEntity.getPersonStatus(), progresTV2);
							EfficiencyUtils.setInfoStatus(InvestigationReportActivityV2.this, surveyStatusEntity.getFamilyStatus(), progresTV3);
							EfficiencyUtils.setInfoStatus(InvestigationReportActivityV2.this, surveyStatusEntity.getEmerStatus(), progresTV4);
							EfficiencyUtils.setInfoStatus(InvestigationReportActivityV2.this, surveyStatusEntity.getBusinessStatus(), progresTV5);
							EfficiencyUtils.setInfoStatus(InvestigationReportActivityV2.this, surveyStatusEntity.getInAndExStatus(), progresTV6);
							EfficiencyUtils.setInfoStatus(InvestigationReportActivityV2.this, surveyStatusEntity.getAssetStatus(), progresTV8);
							EfficiencyUtils.setInfoStatus(InvestigationReportActivityV2.this, surveyStatusEntity.getSummaryStatus(), progresTV9);
							EfficiencyUtils.setInfoStatus(InvestigationReportActivityV2.this, surveyStatusEntity.getImageStatus(), imageStatusTV );
						}
					}
					@Override
					public Handler getMainHandler() {
						return mHandler;
					}
				});
	}

	/**
	 * The parameter shadows the field of the same name; the caller passes the value it has just
	 * computed.
	 */
	private void checkSubmit(boolean canSubmit) {
		// When allowed, the confirmation dialog comes first; otherwise the user is offered a jump
		// to the guarantee page, and cancel just closes the dialog.
		if (canSubmit) {
			submitReport();
		} else {
			showMessageDialog("你没有决定是否为他担保!", "请根据你对他的调查情况，决定是否为他担保，请“前往”担保页面决定。", "前往", "取消",
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(InvestigationReportActivityV2.this,
									AssuranceAffirmActivity.class);
							intent.putExtra("inspectionId", inspectionId);
							startActivity(intent);
						}
					}, null);
		}
	}

	/**
	 * Asks for confirmation of data truthfulness first; only the confirm button posts the submit
	 * path for inspectionId, with a progress indicator shown until the response arrives.
	 */
	private void submitReport() {
		showMessageDialog("务必保证资料真实性", "你填写的授信资料必须真实有效，如发现故意作假，不仅会取消掌柜资格，还可能引起法律纠纷。", "确定提交",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						showLoadProgress("提交中...");
						SurveyApi.getSurveyInfo("/user/guarantee/inspction/submit", inspectionId, mHandler,
								new BaseResponseHandler() {

									@Override
									public Handler getMainHandler() {
										return mHandler;
									}
									@Override
									public void onRequestFailure(BaseResponse baseResponse) {
										super.onRequestFailure(baseResponse);
										// On failure the server's error message is shown and the
										// user stays on the last page, so submission can be
										// retried.
										AppContext.showToast(baseResponse.getErrMsg());
										dismissLoadProgress();
									}

									@Override
									public void onRequestSuccess(BaseResponse baseResponse) {
										super.onRequestSuccess(baseResponse);
										dismissLoadProgress();
										AppContext.showToast("提交成功");
										// A successful submit closes the screen, ending the survey
										// flow for this inspection.
										finish();
									}
								});
					}
				}).setMsgGravity(Gravity.LEFT);
	}

	/**
	 * 回调通知实时修改填写状态
	 * @param eventEntity
	 */
	@Subscribe
	public void getStatus(SimpleEventEntity eventEntity){
		if(eventEntity != null){
			// This value lasts only until the next load or submit attempt, since both recompute
			// canSubmit from surveyStatusEntity.
			canSubmit = eventEntity.isCanSubmit();
			// Only a false doGuaranteed is copied, so events can turn guaranteeing off but never
			// back on.
			if(!eventEntity.doGuaranteed){
				doGuaranteed = eventEntity.doGuaranteed;
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering after super keeps the bus from calling getStatus on the destroyed
		// activity.
		EventUtils.getBusInstance().unregister(this);
	}
	
	private void showH5(String relativeAddr){
		// Builds the form URL from the server base, the html path and the page name, then appends
		// the session cookie, access token and inspection id as query parameters, the last under
		// the key spelled inspctionId.
		MyUIHelper.showH5WebActivity(mContext, 
				AppConfig.SERVER_URL + "/cguarantee/html/" + relativeAddr + "?cookie=JSESSIONID=" 
						+ cookie + "&token=" + accessToken + "&inspctionId=" + inspectionId,"" , inspectionId);
	}
}
