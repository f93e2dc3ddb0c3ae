/*
 * Groups string checks, masking and number formatting with Activity launch helpers. The validators
 * match the whole string with regular expressions and return false for null. The masking helpers
 * trim first and return "" for blank input. hasNewVersion compares dotted versions part by part
 * through toInt.
 */
package com.quavito.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 字符串校验、格式化与页面跳转
 */
public class StringUtils {

	/**
	 * null或只含空白时为true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 可比较null的equals
	 */
	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean isPhoneNum(String str) {
		// Exactly eleven digits starting with 1 are required; spaces or a "+86" prefix make the
		// check fail.
		return str != null && str.matches("^1\\d{10}$");
	}

	/**
	 * 密码：6-16位字母或数字
	 */
	public static boolean isPassword(String str) {
		return str != null && str.matches("^[A-Za-z0-9]{6,16}$");
	}

	/**
	 * 短信验证码：4-6位数字
	 */
	public static boolean isMsgCode(String str) {
		return str != null && str.matches("^\\d{4,6}$");
	}

	/**
	 * 银行卡号：16-19位数字
	 */
	public static boolean isBankCard(String str) {
		return str != null && str.matches("^\\d{16,19}$");
	}

	/**
	 * 输入银行卡号时每4位自动加一个空格
	 */
	public static void bankCardNumAddSpace(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			private boolean formatting;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (formatting) {
					return;
				}
				// Spaces are stripped and inserted again every four characters, so "12345" becomes
				// "1234 5". Editing in the middle regroups the whole number.
				String digits = s.toString().replaceAll(" ", "");
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < digits.length(); i++) {
					if (i > 0 && i % 4 == 0) {
						sb.append(' ');
					}
					sb.append(digits.charAt(i));
				}
				String formatted = sb.toString();
				if (!formatted.equals(s.toString())) {
					// setText fires this watcher again; the flag makes that nested call return at
					// once instead of recursing.
					formatting = true;
					editText.setText(formatted);
					// After reformatting, the cursor is moved to the end wherever the user was
					// typing.
					editText.setSelection(editText.getText().length());
					formatting = false;
				}
			}
		});
	}

	/**
	 * 金额格式化：千分位并保留两位小数，如 1234567.5 → 1,234,567.50；空值为0.00，非数字原样返回
	 */
	public static String formatAmount(String amount) {
		if (isEmpty(amount)) {
			return "0.00";
		}
		try {
			// Grouping commas are removed before parsing, so "1,234.5" also gives "1,234.50".
			// BigDecimal keeps the exact decimal, so HALF_UP rounds 2.005 to 2.01.
			BigDecimal value = new BigDecimal(amount.trim().replaceAll(",", ""));
			DecimalFormat format = new DecimalFormat("#,##0.00");
			format.setRoundingMode(RoundingMode.HALF_UP);
			return format.format(value);
		} catch (NumberFormatException e) {
			return amount;
		}
	}

	/**
	 * 姓名脱敏：保留第一个字，如 张三丰 → 张**
	 */
	public static String formatUserName(String name) {
		if (isEmpty(name)) {
			return "";
		}
		name = name.trim();
		// The mask keeps the length: a trimmed name of n characters gives its first character
		// followed by n-1 asterisks.
		return name.substring(0, 1) + repeat('*', name.length() - 1);
	}

	/**
	 * 手机号脱敏：13812345678 → 138****5678
	 */
	public static String FormatMobile(String mobile) {
		if (isEmpty(mobile)) {
			return "";
		}
		mobile = mobile.trim();
		if (mobile.length() < 11) {
			return mobile;
		}
		// Only the first three and last four characters are kept, with exactly four asterisks
		// between them. So a 12-character input also comes out as 11 characters.
		return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
	}

	/**
	 * 身份证号脱敏：保留前6位和后4位
	 */
	public static String FormatCertNo(String certNo) {
		if (isEmpty(certNo)) {
			return "";
		}
		certNo = certNo.trim();
		if (certNo.length() <= 10) {
			return certNo;
		}
		// The mask length follows the input: an 18-character number keeps its first 6, shows 8
		// asterisks and keeps its last 4.
		return certNo.substring(0, 6) + repeat('*', certNo.length() - 10) + certNo.substring(certNo.length() - 4);
	}

	/**
	 * 地址脱敏：保留前6个字，其余以****代替
	 */
	public static String formatAddress(String address) {
		if (isEmpty(address)) {
			return "";
		}
		address = address.trim();
		if (address.length() <= 6) {
			return address;
		}
		// The output always ends in four asterisks, whatever the length of the hidden part.
		return address.substring(0, 6) + "****";
	}

	/**
	 * 版本比较：latest按点分数字比current新时为true；任一为空时为false
	 */
	public static boolean hasNewVersion(String current, String latest) {
		if (isEmpty(current) || isEmpty(latest)) {
			return false;
		}
		String[] cur = current.trim().split("\\.");
		String[] lat = latest.trim().split("\\.");
		// Missing parts count as 0, so "1.0" equals "1". Parts are compared as numbers, so "1.10"
		// is newer than "1.2" because 10 > 2.
		for (int i = 0; i < Math.max(cur.length, lat.length); i++) {
			int c = i < cur.length ? toInt(cur[i]) : 0;
			int l = i < lat.length ? toInt(lat[i]) : 0;
			if (l != c) {
				// The first part that differs decides the result; later parts are not examined.
				return l > c;
			}
		}
		return false;
	}

	/**
	 * str包含sub时为true
	 */
	public static boolean toStrBoolean(String str, String sub) {
		return str != null && sub != null && str.contains(sub);
	}

	public static void startActivity(Context context, Class<?> cls) {
		startActivity(context, cls, null);
	}

	public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void startActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	private static int toInt(String part) {
		// Non-digits are dropped before parsing, so "3beta" counts as 3. An empty result, or one
		// too large for an int, counts as 0.
		String digits = part.replaceAll("\\D", "");
		if (digits.length() == 0) {
			return 0;
		}
		try {
			return Integer.parseInt(digits);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String repeat(char c, int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append(c);
		}
		return sb.toString();
	}
}
