/*
 * Runs plain JUnit checks of StringUtils. The all helper runs each input validator over strings
 * that must pass and strings that must fail, and direct asserts cover the display formatters
 * (grouping, rounding, masking, blank input) and version comparison.
 */
package com.quavito.library.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The input checks and display formats of StringUtils (plain JUnit). */
public class StringUtilsTest {

	/**
	 * String.valueOf turns a null value into the text null, so the failure message still names the
	 * input that broke the rule.
	 */
	private static void all(boolean expected, java.util.function.Predicate<String> rule, String... values) {
		for (String v : values)
			assertEquals(String.valueOf(v), expected, rule.test(v));
	}

	@Test
	public void phoneIsElevenDigitsFromOne() {
		all(true, StringUtils::isPhoneNum, "13812345678", "19900000000");
		all(false, StringUtils::isPhoneNum, null, "", "23812345678", "1381234567", "138123456789", "1381234567a", " 13812345678");
	}

	@Test
	public void passwordIsSixToSixteenLettersOrDigits() {
		all(true, StringUtils::isPassword, "abc123", "ABCdef1234567890");
		all(false, StringUtils::isPassword, null, "abc12", "ABCdef12345678901", "abc 123", "abc_123", "密码123456");
	}

	@Test
	public void smsCodeIsFourToSixDigits() {
		all(true, StringUtils::isMsgCode, "1234", "123456");
		all(false, StringUtils::isMsgCode, null, "123", "1234567", "12a4");
	}

	@Test
	public void bankCardIsSixteenToNineteenDigits() {
		all(true, StringUtils::isBankCard, "6222021234567890", "6222021234567890123");
		all(false, StringUtils::isBankCard, null, "622202123456789", "62220212345678901234", "6222 0212 3456 7890");
	}

	@Test
	public void amountsHaveGroupsAndTwoDecimals() {
		assertEquals("1,234,567.50", StringUtils.formatAmount("1234567.5"));
		// 0.005 must round up to 0.01, and an unparseable text such as abc must come back
		// unchanged rather than throw.
		assertEquals("0.01", StringUtils.formatAmount("0.005"));
		assertEquals("-50.00", StringUtils.formatAmount("-50"));
		assertEquals("0.00", StringUtils.formatAmount(null));
		assertEquals("abc", StringUtils.formatAmount("abc"));
	}

	@Test
	public void mobileNameAndIdAreMasked() {
		assertEquals("138****5678", StringUtils.FormatMobile("13812345678"));
		// An input too short to mask is returned as it is; the last assert concatenates all three
		// calls, so each one must give an empty string for null or blank input.
		assertEquals("1381", StringUtils.FormatMobile("1381"));
		assertEquals("张**", StringUtils.formatUserName("张三丰"));
		assertEquals("330106********1234", StringUtils.FormatCertNo("330106199001011234"));
		assertEquals("", StringUtils.FormatMobile(null) + StringUtils.formatUserName(" ") + StringUtils.FormatCertNo(null));
	}

	@Test
	public void newVersionComparesNumberByNumber() {
		// Parts compare as numbers: 2 is less than 10, so 1.10.0 is newer although it sorts before
		// 1.2.9 as text; a trailing .0 part is not newer, a trailing .1 part is.
		assertTrue(StringUtils.hasNewVersion("1.2.9", "1.10.0"));
		assertTrue(StringUtils.hasNewVersion("1.2", "1.2.1"));
		assertFalse(StringUtils.hasNewVersion("1.2", "1.2.0"));
		assertFalse(StringUtils.hasNewVersion("1.3", "1.2.9"));
		assertFalse(StringUtils.hasNewVersion(null, "2.0"));
	}
}
