package com.quavito.shopkeeper.consumer;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavito.shopkeeper.activity.H5ViewActivity;
import com.quavito.shopkeeper.constant.AppConfig;
import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.net.BaseResponseHandler;
import com.quavito.shopkeeper.net.api.AssuranceApi;

import org.junit.Test;

import java.math.BigDecimal;

import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 15: the customers tab's summary, the invite screens and pages, and the award report with its detail. */
public class CustomerTabTest extends ConsumerSupport {

	@Test
	public void summaryInvitesAndTheirPages() throws Exception {
		customersTab();
		assertEquals("1", text(main, "nationRankTV"));
		assertEquals("1", text(main, "countyRankTV"));
		assertEquals("0", text(main, "mycreditsTV"));

		String code = backend.userByMobile(MOBILE).inviteCode;
		click(main, "BorrowLL");
		Activity borrower = next();
		assertEquals("邀请借款人", text(borrower, "titleTV"));
		assertEquals(code, text(borrower, "inviteCodeTV"));
		click(borrower, "shareBT");
		Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(code));
		click(main, "investLL");
		assertEquals("邀请投资人", text(next(), "titleTV"));

		click(main, "techBorrowLL");
		Intent page = started();
		assertEquals(H5ViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("推荐借款人", page.getStringExtra("title"));
		assertEquals(AppConfig.SERVER_URL + "/cguarantee/sugCredit.html", page.getStringExtra("url"));
		assertTrue(web(page.getStringExtra("url"), null).contains("推荐借款人"));
		click(main, "techInvestLL");
		assertTrue(web(started().getStringExtra("url"), null).contains("推荐投资人"));
	}

	@Test
	public void awardReportAndDetail() {
		// a friend the user invited guarantees 10% of a project on his own phone (5,000.00 of 50,000.00)
		loggedIn("13900000021", PASSWORD);
		User friend = backend.userByMobile("13900000021");
		friend.tradePassword = "135790";
		friend.balance = new BigDecimal("2000.00");
		JsonObject project = JsonParser.parseString(call((h, cb) -> AssuranceApi.getAllAssuranceListNew(1, 10, h, cb))).getAsJsonObject()
				.getAsJsonArray("guaList").get(0).getAsJsonObject();
		call((h, cb) -> AssuranceApi.pay(project.get("inspectionId").getAsString(), "", "", "135790", "", project.get("minQuota").getAsString(),
				"", h, cb));
		customersTab();
		friend.invitedBy = backend.userByMobile(MOBILE).id;

		click(main, "extendCustomerLL");
		Activity report = next();
		waitQuiet();
		assertEquals("5.00", text(report, "totalAwardTV"));
		assertEquals("1位", text(report, "validUserTV"));
		assertEquals("0.00", text(report, "settledAwardTV"));
		assertEquals("5.00", text(report, "noSettledAwardTV"));
		assertEquals("139****0021", text(report, "phoneNoTV"));
		assertEquals("5.00", text(report, "moneyTV"));
		click(report, "temRowLL");
		Activity detail = next();
		waitQuiet();
		assertEquals("139****0021", text(detail, "phoneNoTV"));
		assertEquals("5.00", text(detail, "awardAmtTV"));
		assertEquals("投资5000.00元", text(detail, "investAmtTV"));
	}

	interface Request {
		void send(Handler h, BaseResponseHandler cb);
	}

	/** Sends a request as the app does and returns its data. */
	String call(Request r) {
		BaseResponse[] answer = new BaseResponse[1];
		Handler h = new Handler(Looper.getMainLooper());
		r.send(h, new BaseResponseHandler() {
			@Override
			public Handler getMainHandler() {
				return h;
			}

			@Override
			public void onRequestSuccess(BaseResponse b) {
				answer[0] = b;
			}

			@Override
			public void onRequestFailure(BaseResponse b) {
				answer[0] = b;
			}
		});
		waitUntil(() -> answer[0] != null);
		assertTrue(answer[0].getErrMsg(), answer[0].isSuccess());
		return answer[0].getData();
	}
}
