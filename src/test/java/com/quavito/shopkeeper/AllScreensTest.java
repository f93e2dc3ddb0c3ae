/*
 * Opens every activity the manifest declares under Robolectric, after building real data on the
 * backend: the logged-in user raised to 大掌柜 with a bound card, a 100.00 recharge, one grabbed
 * inspection and a new credit customer. Each with call records one Bundle per way a screen is
 * opened, keyed by class name. The main loop then starts each declared activity once per recorded
 * Bundle, or once without extras, waits, tears it down and collects failures instead of stopping
 * at the first. grabOne, bossGrabsOne and firstHub prepare the inspection the narrower tests open
 * the report hub on, and data turns an asynchronous API call into the data of its answer.
 */
package com.quavito.shopkeeper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.quavito.shopkeeper.activity.H5ViewActivity;
import com.quavito.shopkeeper.activity.account.AccountInfoActivity;
import com.quavito.shopkeeper.activity.account.AccountSecurityActivity;
import com.quavito.shopkeeper.activity.account.ContainerInfoActivity;
import com.quavito.shopkeeper.activity.account.ModifyBindBankCarActivity;
import com.quavito.shopkeeper.activity.account.RealNameActivity;
import com.quavito.shopkeeper.activity.account.RechargeWebActivity;
import com.quavito.shopkeeper.activity.account.SelectBankActivity;
import com.quavito.shopkeeper.activity.account.SelectBankCardActivity;
import com.quavito.shopkeeper.activity.account.TradPasswordActivity;
import com.quavito.shopkeeper.activity.account.TransDetailActivity;
import com.quavito.shopkeeper.activity.account.WithDrawSussessActivity;
import com.quavito.shopkeeper.activity.account.guidebook.SeeWayActivity;
import com.quavito.shopkeeper.activity.account.information.ApplyContainerInformationActivity;
import com.quavito.shopkeeper.activity.account.information.IdentityAndInfoActivity;
import com.quavito.shopkeeper.activity.account.information.ImagesUploadActivity;
import com.quavito.shopkeeper.activity.account.information.UploadIdentifyActivity;
import com.quavito.shopkeeper.activity.account.information.UrlPhotoVewerActivity;
import com.quavito.shopkeeper.activity.assurance.AssuranceScheduleActivity;
import com.quavito.shopkeeper.activity.assurance.BZJPayActivity;
import com.quavito.shopkeeper.activity.assurance.LoanAgreementActivity;
import com.quavito.shopkeeper.activity.assurance.ProjectDetailActivity;
import com.quavito.shopkeeper.activity.assurance.TaskDetailActivity;
import com.quavito.shopkeeper.activity.consumer.CreditCollectionTableActivity;
import com.quavito.shopkeeper.activity.consumer.CustomerAwardDetailActivity;
import com.quavito.shopkeeper.activity.consumer.giveform.GiveFamilyInfoImageActivity;
import com.quavito.shopkeeper.activity.consumer.giveform.GiveForestImageActivity;
import com.quavito.shopkeeper.activity.consumer.giveform.GiveHouseImageActivity;
import com.quavito.shopkeeper.activity.consumer.giveform.GiveImageSubmitActivity;
import com.quavito.shopkeeper.activity.home.AssessmentActivity;
import com.quavito.shopkeeper.activity.home.AssetsActivity;
import com.quavito.shopkeeper.activity.home.AssetsPhotoActivity;
import com.quavito.shopkeeper.activity.home.AssuranceAffirmActivity;
import com.quavito.shopkeeper.activity.home.BusinessInformationActivity;
import com.quavito.shopkeeper.activity.home.BusinessPhotoActivity;
import com.quavito.shopkeeper.activity.home.ContacterListActivity;
import com.quavito.shopkeeper.activity.home.ContainerInformationActivity;
import com.quavito.shopkeeper.activity.home.CreditInfoActivity;
import com.quavito.shopkeeper.activity.home.FamilyInformationActivity;
import com.quavito.shopkeeper.activity.home.IncomeExpendActivity;
import com.quavito.shopkeeper.activity.home.InvestigationReportActivity;
import com.quavito.shopkeeper.activity.home.InvestigationReportActivityV2;
import com.quavito.shopkeeper.activity.home.LoanInformationActivity;
import com.quavito.shopkeeper.activity.home.MySurveyDetialActivity;
import com.quavito.shopkeeper.activity.home.PersonInformationActivity;
import com.quavito.shopkeeper.activity.home.details.DetailsActivity;
import com.quavito.shopkeeper.activity.home.details.DetialAddressActivity;
import com.quavito.shopkeeper.activity.home.details.LoanUseDetailActivity;
import com.quavito.shopkeeper.activity.home.details.SetChildrenNumActivity;
import com.quavito.shopkeeper.activity.home.details.SetMarriageStatusActivity;
import com.quavito.shopkeeper.activity.home.givecredit.AssetsInfoSetActivity;
import com.quavito.shopkeeper.activity.home.givecredit.BusinessInfoActivity;
import com.quavito.shopkeeper.activity.home.givecredit.ContainerInforActivity;
import com.quavito.shopkeeper.activity.home.givecredit.CreditInfoSetActivity;
import com.quavito.shopkeeper.activity.home.givecredit.EvaluateActivity;
import com.quavito.shopkeeper.activity.home.givecredit.FamilyInfoActivity;
import com.quavito.shopkeeper.activity.home.givecredit.GiveCreditReportActivity;
import com.quavito.shopkeeper.activity.home.givecredit.PersonSetActivity;
import com.quavito.shopkeeper.activity.home.givecredit.SelectChildrenNumActivity;
import com.quavito.shopkeeper.activity.home.givecredit.SelectMarriageActivity;
import com.quavito.shopkeeper.activity.home.useform.UseBusinessImageActivity;
import com.quavito.shopkeeper.activity.home.useform.UseCarImageActivity;
import com.quavito.shopkeeper.activity.home.useform.UseEvaluateImageActivity;
import com.quavito.shopkeeper.activity.home.useform.UseFamilyIndustryImageActivity;
import com.quavito.shopkeeper.activity.home.useform.UseFamilyInfoImageActivity;
import com.quavito.shopkeeper.activity.home.useform.UseForestImageActivity;
import com.quavito.shopkeeper.activity.home.useform.UseHouseImageActivity;
import com.quavito.shopkeeper.activity.home.useform.UseImageSubmitActivity;
import com.quavito.shopkeeper.activity.home.useform.UseInsuranceImageActivity;
import com.quavito.shopkeeper.activity.home.useform.UseOtherImageActivity;
import com.quavito.shopkeeper.activity.news.NewsParticularsActivity;
import com.quavito.shopkeeper.activity.select.CitySelectActivity;
import com.quavito.shopkeeper.activity.select.SelectActivity;
import com.quavito.shopkeeper.activity.takephoto.AssetsShopPhotoActivity;
import com.quavito.shopkeeper.activity.takephoto.AssetsShopPhotoActivity2;
import com.quavito.shopkeeper.activity.takephoto.ImageBucketChooseActivity;
import com.quavito.shopkeeper.activity.takephoto.ImageChooseActivity;
import com.quavito.shopkeeper.activity.takephoto.IncomePhotoActivity;
import com.quavito.shopkeeper.activity.takephoto.PhotoViewerActivity;
import com.quavito.shopkeeper.cache.UserCache;
import com.quavito.shopkeeper.common.address.entity.CityEntity;
import com.quavito.shopkeeper.entity.AssuranceTaskEntity;
import com.quavito.shopkeeper.entity.BankCard;
import com.quavito.shopkeeper.entity.ChildEntity;
import com.quavito.shopkeeper.entity.ContacterInfo;
import com.quavito.shopkeeper.entity.CustomerEntity;
import com.quavito.shopkeeper.entity.CustomerReportEntity;
import com.quavito.shopkeeper.entity.MarriInfo;
import com.quavito.shopkeeper.entity.PersonalInfo;
import com.quavito.shopkeeper.entity.PhotoEntity;
import com.quavito.shopkeeper.entity.ProjectDetailEntity;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.model.ImageItem;
import com.quavito.shopkeeper.net.api.AssuranceApi;
import com.quavito.shopkeeper.net.api.CustomerApi;
import com.quavito.shopkeeper.net.api.SurveyApi;
import com.quavito.shopkeeper.utils.EfficiencyUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import backend.User;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Opens every activity the manifest declares, each with the extras its callers put (for screens that show a
 * different layout by an extra, once per layout), as a logged-in 大掌柜 who has grabbed one loan for inspection,
 * and fails on any screen that can't open (a missing resource, a crash while it opens or handles its first answers).
 */
public class AllScreensTest extends JobSupport {
	/**
	 * Shared by everyDeclaredScreenOpens and bossGrabsOne; userByMobile must find this user after
	 * loggedIn, since its result is used without a null check.
	 */
	private static final String MOBILE = "13800138017", PASSWORD = "a123456";

	/** extras by activity class name: one bundle per way of opening it (an empty bundle = the caller's empty Bundle) */
	private final Map<String, List<Bundle>> extras = new HashMap<>();

	@Test
	public void everyDeclaredScreenOpens() throws Exception {
		// The user record is changed directly on the backend after login, so every later request
		// answers for a 大掌柜 with this card and balance.
		loggedIn(MOBILE, PASSWORD);
		User u = backend.userByMobile(MOBILE);
		u.guaType = "大掌柜";
		// The card's rid comes from nextId and is copied into the app's BankCard below, so the
		// screens given that BankCard refer to a card the backend holds.
		User.Card k = new User.Card();
		k.rid = backend.nextId();
		k.bankId = "1";
		k.bank = "中国工商银行";
		k.number = "6222020200112233445";
		k.areaId = "330106001000";
		u.cards.add(k);
		// The balance and the transaction are both 100.00 so they agree; the transaction's id is
		// what TransDetailActivity is opened with.
		u.balance = u.balance.add(new BigDecimal("100.00"));
		User.Trans trans = u.addTrans(backend, "充值", new BigDecimal("100.00"), "账户充值");

		Gson gson = new Gson();
		// Order matters in this declaration: grabOne stores the first listed loan in the task
		// field before the local task reads it. The returned survey is the inspection most screens
		// get, while TaskDetailActivity gets the task-list entry.
		AssuranceTaskEntity survey = grabOne(), task = this.task;
		String insp = survey.getInspectionId();
		// Derived from the product name with the app's own EfficiencyUtils, so both report hubs
		// open with the layout for this inspection's product.
		int loanType = EfficiencyUtils.getLoanType(survey.getProductName());
		// a credit customer, added as AddCreditConfirmActivity does
		String userId = JsonParser.parseString(data((h, cb) -> CustomerApi.addCreditCustomer("王五", "330106198505051234",
				"PLANT_INFO", "种植户", "13900000017", h, cb))).getAsJsonObject().get("userId").getAsString();
		// Mirrors the fields sent to addCreditCustomer, plus the userId the backend answered with,
		// so CreditCollectionTableActivity gets a customer that exists.
		CustomerEntity customer = new CustomerEntity();
		customer.setUserId(userId);
		customer.setRealName("王五");
		customer.setIdCode("330106198505051234");
		customer.setBusiCode("PLANT_INFO");
		customer.setBusiName("种植户");
		customer.setMobile("13900000017");

		// The objects built from here down are what their screens read from extras; with stores
		// each one by its runtime type.
		BankCard card = new BankCard();
		card.setRid(String.valueOf(k.rid));
		card.setBank(k.bank);
		// shown() is the card number as User.Card presents it; WithDrawSussessActivity later gets
		// the same text through card.getCardNum().
		card.setCardNum(k.shown());
		ContacterInfo contact = new ContacterInfo();
		contact.setContactName("赵六");
		contact.setMobile("13900000018");
		contact.setRelationship("朋友");
		MarriInfo marri = new MarriInfo();
		marri.setIsMarried("Y");
		marri.setName("李梅");
		marri.setIdCode("330106199203031228");
		marri.setMobile("13900000019");
		marri.setCompanyName("杭州西湖茶叶合作社");
		marri.setIsHasJob("是");
		ChildEntity child = new ChildEntity();
		child.setBirthday("2015-06-01");
		child.setGender("男");
		ProjectDetailEntity project = new ProjectDetailEntity();
		project.setGualeftQuota("100");
		CityEntity city = new CityEntity();
		city.setProvince("浙江省");
		city.setProvinceCode("330000000000");
		city.setCity("杭州市");
		city.setCityCode("330100000000");
		city.setDistrict("西湖区");
		city.setDistrictCode("330106000000");
		city.setVillage("北山街道");
		city.setVillageCode("330106001000");
		city.setRegionId("330106001000");
		ImageItem image = new ImageItem();
		// The relative path is resolved against the test run's working directory; both paths name
		// the same file so the image screens have a real picture to show.
		image.sourcePath = image.thumbnailPath = new File("stubs/backend/images/banner1.jpg").getAbsolutePath();
		// Built from JSON rather than setters, with rId set to the new customer's userId so the
		// award detail refers to that customer.
		CustomerReportEntity report = gson.fromJson(
				"{\"rId\":\"" + userId + "\",\"mobile\":\"13900000017\",\"type\":\"借款人\",\"awardAmt\":\"0.00\"}",
				CustomerReportEntity.class);

		// Each with call adds one Bundle; a class given several calls, such as SeeWayActivity or
		// BusinessInformationActivity, is opened once per Bundle.
		with(H5ViewActivity.class, "title", "新手担保指南", "url", backend.url() + "/cguarantee/html/guide.html");
		// A null value goes through putString, so the extra exists with a null String rather than
		// being absent.
		with(AccountInfoActivity.class, "avatarUrl", null);
		with(AccountSecurityActivity.class, "target", "bindCard");
		with(TradPasswordActivity.class, "target", "bindCard");
		with(ContainerInfoActivity.class, "inspectionId", insp, "contacterInfo", contact, "position", 0);
		with(ModifyBindBankCarActivity.class, "BankCard", card);
		with(RealNameActivity.class, "user", UserCache.getUserEntity());
		with(RechargeWebActivity.class, "web_url", backend.url() + "/cguarantee/pay?orderId=1");
		with(SelectBankActivity.class, "bankListJson", "[{\"rid\":1,\"name\":\"中国工商银行\"},{\"rid\":2,\"name\":\"中国农业银行\"}]");
		with(SelectBankCardActivity.class, "bankCards", new ArrayList<>(Collections.singletonList(card)));
		with(TransDetailActivity.class, "id", String.valueOf(trans.id));
		with(WithDrawSussessActivity.class, "amount", "100.00", "cardNum", card.getCardNum());
		// One opening for each wayType from 1 to 6, six in all.
		for (int way = 1; way <= 6; way++)
			with(SeeWayActivity.class, "wayType", way);
		with(ApplyContainerInformationActivity.class, "contacterInfo", contact, "position", 0);
		with(IdentityAndInfoActivity.class, "identity", 1);
		with(ImagesUploadActivity.class, "title", "上传户口本图片", "uploadBean", new Bean(), "uploadUri",
				"/user/guarantor/apply/saveFamilyInfoBin", "key", "photos", "urlPhotos", new ArrayList<String>());
		with(UploadIdentifyActivity.class, "personInfo", new PersonalInfo(), "inspectionId", insp);
		with(UrlPhotoVewerActivity.class, "image_list", new ArrayList<>(Collections.singletonList("/banner1.jpg")),
				"current_img_position", 0);
		with(AssuranceScheduleActivity.class, "AssuranceTaskEntity", survey);
		with(BZJPayActivity.class, "inspectionId", insp, "ProjectDetailEntity", project);
		with(LoanAgreementActivity.class, "bidId", "0");
		with(ProjectDetailActivity.class, "AssuranceTaskEntity", survey);
		with(TaskDetailActivity.class, "AssuranceTaskEntity", task, "hideMiddleLayout", false);
		with(CreditCollectionTableActivity.class, "CustomerEntity", customer);
		with(CustomerAwardDetailActivity.class, "CustomerReportEntity", report);
		// The give-form photo screens are keyed by the credit customer's userId; the use-form
		// screens and report sheets below are keyed by the inspection.
		for (Class<?> c : Arrays.asList(GiveFamilyInfoImageActivity.class, GiveForestImageActivity.class,
				GiveHouseImageActivity.class, GiveImageSubmitActivity.class))
			with(c, "userId", userId);
		for (Class<?> c : Arrays.asList(AssessmentActivity.class, AssetsActivity.class, AssuranceAffirmActivity.class,
				ContacterListActivity.class, CreditInfoActivity.class, FamilyInformationActivity.class,
				IncomeExpendActivity.class, LoanInformationActivity.class, PersonInformationActivity.class,
				UseBusinessImageActivity.class, UseCarImageActivity.class, UseEvaluateImageActivity.class,
				UseFamilyIndustryImageActivity.class, UseFamilyInfoImageActivity.class, UseForestImageActivity.class,
				UseHouseImageActivity.class, UseImageSubmitActivity.class, UseInsuranceImageActivity.class,
				UseOtherImageActivity.class))
			with(c, "inspectionId", insp);
		with(AssetsPhotoActivity.class, "inspectionId", insp, "photoType", "房产");
		// Four openings of the same screen, one per loanType value in this array.
		for (int type : new int[] { 1, 2, 4, 5 })
			with(BusinessInformationActivity.class, "inspectionId", insp, "loanType", type);
		with(BusinessPhotoActivity.class, "inspectionId", insp, "type", "营业执照");
		with(ContainerInformationActivity.class, "inspectionId", insp, "contacterInfo", contact, "position", 0);
		with(InvestigationReportActivity.class, "inspectionId", insp, "loanType", loanType);
		with(InvestigationReportActivityV2.class, "inspectionId", insp, "loanType", loanType);
		with(MySurveyDetialActivity.class, "AssuranceTaskEntity", survey, "inspectionId", insp);
		with(DetailsActivity.class, "dataStr", "购买化肥");
		with(DetialAddressActivity.class, "addrStr", "浙江省杭州市西湖区北山街道");
		with(LoanUseDetailActivity.class, "dataStr", "春耕时购买化肥和种子");
		with(SetChildrenNumActivity.class, "inspctionId", insp, "num", "1", "children", new ArrayList<>(Collections.singletonList(child)));
		with(SetMarriageStatusActivity.class, "inspectionId", insp, "marriInfo", marri);
		// the credit-report screens get GiveCreditReportActivity's Bundle, here without an inspection
		for (Class<?> c : Arrays.asList(AssetsInfoSetActivity.class, CreditInfoSetActivity.class, EvaluateActivity.class,
				FamilyInfoActivity.class, PersonSetActivity.class))
			with(c);
		// Passed an explicit loanType 0, unlike the credit-report sheets above, which get an empty
		// Bundle.
		with(BusinessInfoActivity.class, "loanType", 0);
		with(ContainerInforActivity.class, "contacterInfo", contact, "position", 0);
		with(SelectChildrenNumActivity.class, "num", "1", "children", new ArrayList<>(Collections.singletonList(child)));
		with(SelectMarriageActivity.class, "marriInfo", marri);
		with(NewsParticularsActivity.class, "messageId", "3", "position", 0);
		with(CitySelectActivity.class, "city", city);
		with(SelectActivity.class, "dataType", 9, "dataStr", "");
		with(AssetsShopPhotoActivity.class, "type", "房产", "url", "/user/guarantee/inspction/saveAssetInfoBin",
				"inspectionId", insp, "photos", new ArrayList<PhotoEntity>());
		with(AssetsShopPhotoActivity2.class, "type", "房产", "url", "/user/guarantee/inspction/saveAssetInfoBin",
				"inspectionId", insp, "photos", new ArrayList<PhotoEntity>());
		// 9 is the number of pictures the chooser may still add, the same value
		// ImageChooseActivity gets below.
		with(ImageBucketChooseActivity.class, "can_add_image_size", 9);
		with(ImageChooseActivity.class, "image_list", new ArrayList<>(Collections.singletonList(image)), "buck_name", "Camera",
				"can_add_image_size", 9);
		with(IncomePhotoActivity.class, "inspectionId", insp, "incomeArray", new ArrayList<String>());
		with(PhotoViewerActivity.class, "image_list", new ArrayList<>(Collections.singletonList(image)), "current_img_position", 0);

		// The manifest's activities as the PackageManager reports them; this list, not extras,
		// decides which screens are opened.
		ActivityInfo[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		List<String> names = new ArrayList<>();
		for (ActivityInfo a : declared)
			names.add(a.name);
		// Every class given extras must be declared, so a screen renamed or dropped from the
		// manifest fails here instead of its Bundles never being used.
		for (String name : extras.keySet())
			assertTrue(name + " is not declared in the manifest", names.contains(name));

		// Failures are collected rather than thrown so one broken screen doesn't hide the others;
		// opened counts rounds that both opened and closed.
		List<String> failures = new ArrayList<>();
		int opened = 0;
		for (String name : names) {
			// A class with no recorded extras gets a one-element list holding null, meaning one
			// plain start with no extras.
			for (Bundle b : extras.getOrDefault(name, Collections.singletonList(null))) {
				// Drops the package name and its dot, so a name of the form
				// <package>.activity.H5ViewActivity shows as activity.H5ViewActivity, followed by
				// the Bundle's text when there is one.
				String what = name.substring(app.getPackageName().length() + 1) + (b == null ? "" : " " + b);
				// Only becomes closing once setup and both waits have passed, so a failure while
				// handling the first answers is still reported as opening.
				String stage = "opening";
				try {
					@SuppressWarnings("unchecked")
					Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
					Intent intent = new Intent(app, cls);
					if (b != null)
						intent.putExtras(b);
					// setup() runs create, start, post-create, resume and visible, so a crash at
					// any of those steps lands in the catch below.
					ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
					// settle and waitQuiet give the screen's first requests time to be answered
					// while it is still the screen on test, so a crash in handling them is charged
					// to it.
					settle(300);
					waitQuiet();
					stage = "closing";
					// The lifecycle is run down in order; the longer settle after it lets work
					// posted during teardown run before the next screen starts, so it is charged
					// to this one.
					c.pause().stop().destroy();
					settle(5000);
					opened++;
				} catch (Throwable e) {
					// Throwable is caught, not only Exception, so AssertionError and other Errors
					// are recorded as failures too.
					failures.add(what + " (" + stage + "): " + e);
					System.err.println("== " + what + " (" + stage + ")");
					e.printStackTrace();
				}
			}
		}
		// The counts go to standard output as well, so a passing run still shows how many screens
		// were opened.
		System.out.println("AllScreensTest: " + opened + " opened, " + failures.size() + " failed");
		for (String f : failures)
			System.out.println("  " + f);
		// The message carries every failure with its stage, so one run reports all screens that
		// can't open.
		assertTrue(failures.size() + " screen(s) can't open:\n" + String.join("\n", failures), failures.isEmpty());
	}

	/**
	 * Set by grabOne to the first loan of the task list; it stays from the last grabOne call and
	 * is read by everyDeclaredScreenOpens for TaskDetailActivity.
	 */
	private AssuranceTaskEntity task;

	/** Grabs the first loan open for inspection (as TaskListFragment lists it); returns the inspection (as MySurveyFragment lists it). */
	private AssuranceTaskEntity grabOne() {
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the generic list type, so Gson builds
		// AssuranceTaskEntity elements rather than maps.
		List<AssuranceTaskEntity> tasks = gson.fromJson(data((h, cb) -> AssuranceApi.getTaskList(1, 10, h, cb)),
				new TypeToken<ArrayList<AssuranceTaskEntity>>() {
				}.getType());
		assertTrue("the stand-in lists no loan to inspect", tasks != null && !tasks.isEmpty());
		task = tasks.get(0);
		// The grab's answer data is not used, but data still fails the test if the grab is
		// refused.
		data((h, cb) -> AssuranceApi.grabTask(task.getLoanId(), h, cb));
		// Asked after the grab, so the schedule should now hold the grabbed loan; the first entry
		// is returned without matching it to task's loan id.
		List<AssuranceTaskEntity> surveys = gson.fromJson(data((h, cb) -> SurveyApi.getAssuranceSchedule(1, 10, h, cb)),
				new TypeToken<ArrayList<AssuranceTaskEntity>>() {
				}.getType());
		assertTrue("the grabbed loan is not among my inspections", surveys != null && !surveys.isEmpty());
		return surveys.get(0);
	}

	/** A 大掌柜 logged in and a loan grabbed for inspection: that inspection. */
	private AssuranceTaskEntity bossGrabsOne() {
		// The same login and level change as everyDeclaredScreenOpens, without the card, balance
		// or credit customer.
		loggedIn(MOBILE, PASSWORD);
		backend.userByMobile(MOBILE).guaType = "大掌柜";
		return grabOne();
	}

	/** A 大掌柜 logged in, a loan grabbed for inspection, and the first report hub open on it. */
	private Activity firstHub() {
		AssuranceTaskEntity survey = bossGrabsOne();
		// Opened with the same two extras InvestigationReportActivity gets in
		// everyDeclaredScreenOpens, with the loan type derived from the product name.
		Activity hub = open(InvestigationReportActivity.class, new Intent(app, InvestigationReportActivity.class)
				.putExtra("inspectionId", survey.getInspectionId())
				.putExtra("loanType", EfficiencyUtils.getLoanType(survey.getProductName())));
		// Waits for the hub's own requests to finish before any test taps its rows.
		waitQuiet();
		return hub;
	}

	/** The first report hub's credit sheet shows a status on each of its document rows, the pension row too. */
	@Test
	public void creditSheetShowsEveryRowsStatus() {
		Activity hub = firstHub();
		// next() returns the screen the tap started, here the credit sheet.
		click(hub, "creditLL");
		Activity credit = next();
		waitUntil(() -> text(credit, "TV1").length() > 0);
		// Waiting on TV1 first means the statuses have loaded; TV6 must then carry the same status
		// rather than stay empty.
		assertEquals(text(credit, "TV1"), text(credit, "TV6"));
	}

	/** The credit-report hub hands its inspection and loan type on: the business sheet takes the plant form, the credit sheet loads and confirms. */
	@Test
	public void giveCreditHubHandsItsInspectionOn() {
		AssuranceTaskEntity survey = bossGrabsOne();
		Activity hub = open(GiveCreditReportActivity.class, new Intent(app, GiveCreditReportActivity.class)
				.putExtra("inspectionId", survey.getInspectionId()).putExtra("loanType", 1));
		click(hub, "businessLL");
		assertTrue(!view(next(), "publicET").isEnabled()); // the plant form's land type comes from its dialog
		click(hub, "creditLL");
		Activity credit = next();
		waitUntil(() -> text(credit, "TV1").length() > 0);
		// Confirming must finish the credit sheet and show 提交成功; waiting for isFinishing first
		// keeps the toast check from running before the request returns.
		click(credit, "comfirmTV");
		waitUntil(credit::isFinishing);
		assertEquals("提交成功", toast());
		// backSurveyBT closes the hub itself, as the final check shows.
		click(hub, "backSurveyBT");
		assertTrue(hub.isFinishing());
	}

	/** The first report hub's person editor saves through the stand-in, and opening it again shows what was saved. */
	@Test
	public void personEditorSavesAndReloads() {
		Activity hub = firstHub();
		click(hub, "personLL");
		Activity person = next();
		waitQuiet();
		type(person, "realNameET", "李四");
		type(person, "inNumET", "330106198001011234");
		type(person, "phoneET", "13900000020");
		type(person, "homePhoneET", "0571");
		click(person, "guaranteeLL");
		// Position 2 picks the third entry of R.array.education; the expected label is read from
		// the same array so the check follows the resource, not a fixed text.
		AlertDialog education = (AlertDialog) dialog();
		education.getListView().performItemClick(null, 2, 2);
		String picked = app.getResources().getStringArray(R.array.education)[2];
		assertEquals(picked, text(person, "selectEducationTV"));
		// The save must finish the editor and show 保存成功 before the editor is opened again.
		click(person, "comfirmTV");
		waitUntil(person::isFinishing);
		assertEquals("保存成功", toast());

		// A fresh editor from the same hub loads the record again; waiting for the name means the
		// load has filled the fields, so the other checks read saved values.
		click(hub, "personLL");
		Activity again = next();
		waitUntil(() -> "李四".equals(text(again, "realNameET")));
		assertEquals("330106198001011234", text(again, "inNumET"));
		assertEquals("13900000020", text(again, "phoneET"));
		assertEquals("0571", text(again, "homePhoneET"));
		assertEquals(picked, text(again, "selectEducationTV"));
	}

	/** The first report hub's income sheet: after a confirm stopped by the empty second income row, the first row's photos still open. */
	@Test
	public void incomePhotosOpenAfterAStoppedConfirm() {
		Activity hub = firstHub();
		click(hub, "incomeExpenditureLL");
		Activity sheet = next();
		waitQuiet();
		click(sheet, "sourceOfIncomeOneLL");
		((AlertDialog) dialog()).getListView().performItemClick(null, 1, 1);
		// Row one gets an income source, an annual income, a spending use and a monthly amount, so
		// only the second row is left incomplete.
		type(sheet, "annulIncomeOneET", "50000");
		click(sheet, "expendUseOneLL");
		((AlertDialog) dialog()).getListView().performItemClick(null, 2, 2);
		type(sheet, "mouthExpendOneET", "1500");
		// addTV reveals the second income row, which is left empty so the confirm below is
		// refused.
		click(sheet, "addTV");
		waitUntil(() -> view(sheet, "showIncomeTwoLL").getVisibility() == View.VISIBLE);
		click(sheet, "comfirmTV");
		// The refusal names the missing income source, and the sheet stays open for the next tap.
		assertEquals("收入来源不能为空", toast());
		// The first row's photo link must still start IncomePhotoActivity after the refused
		// confirm; started() gives the intent that tap fired.
		click(sheet, "photoStatusOneLL");
		assertEquals(IncomePhotoActivity.class.getName(), started().getComponent().getClassName());
	}

	/** Adds a way to open cls with these extras (key, value, key, value ...). */
	private void with(Class<?> cls, Object... kv) {
		Bundle b = new Bundle();
		// kv must hold an even count of items: a String key at i and its value at i + 1.
		for (int i = 0; i < kv.length; i += 2) {
			String key = (String) kv[i];
			Object v = kv[i + 1];
			// Checked in order: null and String go to putString, then Integer and Boolean to their
			// typed puts, then Parcelable before Serializable so a value that is both is stored as
			// Parcelable; anything else must be Serializable or the cast throws
			// ClassCastException.
			if (v == null || v instanceof String)
				b.putString(key, (String) v);
			else if (v instanceof Integer)
				b.putInt(key, (Integer) v);
			else if (v instanceof Boolean)
				b.putBoolean(key, (Boolean) v);
			else if (v instanceof Parcelable)
				b.putParcelable(key, (Parcelable) v);
			else
				b.putSerializable(key, (Serializable) v);
		}
		// Keeps every Bundle for a class in call order; with(c) with no pairs adds an empty
		// Bundle, which still counts as one opening with extras.
		extras.computeIfAbsent(cls.getName(), n -> new ArrayList<>()).add(b);
	}

	/** Makes one request through the app's API as the logged-in user and returns the data of its answer (fails on an error). */
	private String data(BiConsumer<Handler, Callback<BaseResponse>> request) {
		// A one-element array so the anonymous callback can hand back its answer, either the
		// BaseResponse or the RetrofitError.
		Object[] answer = new Object[1];
		// The request gets a main-looper Handler, as the app's own callers pass; waitUntil then
		// polls until one of the callbacks has set answer[0].
		request.accept(new Handler(Looper.getMainLooper()), new Callback<BaseResponse>() {
			@Override
			public void success(BaseResponse r, Response response) {
				answer[0] = r;
			}

			@Override
			public void failure(RetrofitError e) {
				answer[0] = e;
			}
		});
		waitUntil(() -> answer[0] != null);
		// Fails on a RetrofitError or on a BaseResponse whose isSuccess is false, and the message
		// shows whichever came back.
		assertTrue("request failed: " + answer[0], answer[0] instanceof BaseResponse && ((BaseResponse) answer[0]).isSuccess());
		// Only the data string is returned; callers parse it themselves with Gson or JsonParser.
		return ((BaseResponse) answer[0]).getData();
	}
}
