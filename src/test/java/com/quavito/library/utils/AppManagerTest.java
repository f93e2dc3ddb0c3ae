/*
 * Checks the activity stack that AppManager keeps statically. Three screens are opened in order
 * and the newest must be the current one. finishActivityBesides must finish all but the given
 * class, and exitApp must then finish the rest and leave the stack empty.
 */
package com.quavito.library.utils;

import android.app.Activity;

import com.quavito.shopkeeper.JobSupport;
import com.quavito.shopkeeper.activity.account.ForgetPasswordActivity;
import com.quavito.shopkeeper.activity.account.LoginActivity;
import com.quavito.shopkeeper.activity.account.RegisterActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The stack of open screens that BaseActivity keeps in AppManager. */
public class AppManagerTest extends JobSupport {

	@Test
	public void screensStackInOrderAndAllButOneClassCanBeClosed() {
		// The stack is static and outlives earlier tests, so it is cleared first; without this the
		// size check of 3 would also count screens left open before.
		AppManager.getActivityStack().clear();
		AppManager manager = AppManager.getAppManager();
		Activity login = open(LoginActivity.class);
		Activity register = open(RegisterActivity.class);
		Activity forget = open(ForgetPasswordActivity.class);
		assertEquals(3, AppManager.getActivityStack().size());
		assertEquals(forget, manager.currentActivity());

		manager.finishActivityBesides(LoginActivity.class);
		assertTrue(register.isFinishing() && forget.isFinishing());
		assertFalse(login.isFinishing());
		assertEquals(login, manager.currentActivity());

		manager.exitApp();
		assertTrue(login.isFinishing());
		assertTrue(AppManager.getActivityStack().isEmpty());
	}
}
