package com.quavito.shopkeeper.consumer;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.quavito.shopkeeper.AppContext;
import com.quavito.shopkeeper.R;
import com.quavito.shopkeeper.cache.CookieManager;
import com.quavito.shopkeeper.constant.AppConfig;
import com.quavito.shopkeeper.entity.CustomerEntity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Issue 15: adding a credit customer, the credit table (its pages, submit, delete), the credit management list. */
public class CreditCustomerTest extends ConsumerSupport {
	private static final String[][] SECTIONS = { { "settingPersonInfoLL", "s_personal_info.html", "personInfoTV" },
			{ "familyInfoLL", "s_family_info.html", "familyInfoTV" }, { "jobInfoLL", "s_business_info_zhongzhi.html", "businessInfoTV" },
			{ "assetsInfoLL", "s_assets_info.html", "assetInfoTV" }, { "incomeExpendLL", "s_incomeandexpense_info.html", "inAndExInfoTV" },
			{ "creditLL", "s_evaluate.html", "summaryInfoTV" } };

	@Test
	public void addFillAndSubmitACustomer() throws Exception {
		customersTab();
		ActivityController<Activity> ctl = addCustomer("王五", "330106198505051234", "13900000017");
		Activity table = ctl.get();
		assertEquals("正在为王五授信", text(table, "userNameTV"));
		assertEquals("未完成", text(table, "personInfoTV"));
		click(table, "submitBT");
		assertEquals("请先完善个人信息.", toast());

		// each section's page opens with the session in its URL; the user fills its form there
		String session = "?cookie=JSESSIONID=" + CookieManager.getCookie() + "&token=" + AppContext.getACache().getAsString("key_access_token")
				+ "&userId=" + ((CustomerEntity) table.getIntent().getSerializableExtra("CustomerEntity")).getUserId();
		for (String[] s : SECTIONS) {
			click(table, s[0]);
			String url = started().getStringExtra("url");
			assertEquals(AppConfig.SERVER_URL + "/cguarantee/html/" + s[1] + session, url);
			StringBuilder form = new StringBuilder();
			for (Matcher m = Pattern.compile("name=\"(\\w+)\"").matcher(web(url, null)); m.find();)
				form.append(m.group(1)).append("=1&");
			assertTrue(web(url, form.toString()).contains("setSuccess"));
			ctl.pause().resume();
			waitQuiet();
			assertEquals("已完成", text(table, s[2]));
		}

		click(table, "submitBT");
		dialog().findViewById(android.R.id.button1).performClick();
		waitQuiet();
		assertEquals("已提交", text(table, "submitBT"));
		assertFalse(view(table, "submitBT").isEnabled());

		// back on the tab, a pull refreshes the count; 授信管理 lists the customer
		pull(main);
		assertEquals("1", text(main, "mycreditsTV"));
		click(main, "myGrantingLL");
		Activity manager = next();
		waitQuiet();
		assertEquals("王五", text(manager, "nameTV"));
		assertEquals("授信中", text(manager, "statusTV"));
		assertEquals("13900000017", text(manager, "phoneNoTV"));
	}

	@Test
	public void customerListAndDelete() {
		customersTab();
		click(main, "addCustomerLL");
		Activity list = next();
		waitQuiet();
		assertEquals("您还没添加过客户，点击‘添加’。", text(list, "loadingHintTV"));
		click(list, "addCustomerLL");
		Activity form = next();
		fill(form, "王五", "330106198505051234", "13900000017", 0);
		click(form, "addBT");
		waitUntil(form::isFinishing);
		Activity table = controller().get();
		assertEquals("王五", ((CustomerEntity) item(list, "listView", 0)).getRealName());

		click(table, "deletBT");
		dialog().findViewById(android.R.id.button1).performClick();
		waitToast("删除成功.");
		assertTrue(table.isFinishing());
		waitQuiet();
		assertNull(item(list, "listView", 0));
		assertEquals("您还没添加过客户，点击‘添加’。", text(list, "loadingHintTV"));
	}

	@Test
	public void addCustomerFormChecks() {
		customersTab();
		click(main, "addCustomerLL");
		Activity list = next();
		click(list, "addCustomerLL");
		Activity form = next();
		assertFalse(view(form, "addBT").isEnabled());
		fill(form, "王五", "330106198505051234", "13900000017", -1);
		assertFalse("no job type yet", view(form, "addBT").isEnabled());
		fill(form, " ", "330106198505051234", "13900000017", 1);
		assertFalse("a blank name", view(form, "addBT").isEnabled());
		fill(form, "王五", "330106198505051234", "123", 1);
		assertTrue(view(form, "addBT").isEnabled());
		click(form, "addBT");
		assertEquals(app.getString(R.string.please_input_right_phone), toast());
		assertNull(started());

		// the server refuses a customer who is already added
		type(form, "phoneNoET", "13900000017");
		click(form, "addBT");
		waitUntil(form::isFinishing);
		started();
		click(list, "addCustomerLL");
		Activity again = next();
		fill(again, "王五", "330106198505051234", "13900000018", 2);
		click(again, "addBT");
		waitQuiet();
		assertEquals("您已添加过该客户", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
		assertFalse(again.isFinishing());
	}
}
