/*
 * Drives the launch screen under Robolectric and checks three things: it starts the phone service,
 * the service exposes the same SIP engine the application hands out, and the splash waits for its
 * delay before choosing a screen. The shared splash() helper runs that whole sequence and returns
 * the intent it finally starts. Each test only sets or omits saved credentials and then checks the
 * target class.
 */
package com.aldenia.netphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.aldenia.netphone.activity.login.LoginActivity;
import com.aldenia.netphone.common.GlobleVar;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

	private Intent splash() {
		SplashActivity splash = start(SplashActivity.class);
		Intent service = shadowOf(splash).getNextStartedService();
		assertEquals(PhoneService.class.getName(), service.getComponent().getClassName());
		// Robolectric records started services without creating them, so the recorded intent is
		// built into a service by hand before the engine can be checked.
		Robolectric.buildService(PhoneService.class, service).create();
		assertTrue(PhoneService.isready());
		assertNotNull(PhoneService.getSipEngine());
		assertSame(PhoneService.getSipEngine(), MyApplication.getsipengine());
		assertSame(app, MyApplication.getInstance());
		assertNull("routes only after the splash delay", nextStarted(splash));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(splash.isFinishing());
		return nextStarted(splash);
	}

	@Test
	public void withoutSavedLoginOpensLogin() {
		assertEquals(LoginActivity.class.getName(), splash().getComponent().getClassName());
	}

	@Test
	public void withSavedLoginOpensMainScreen() {
		GlobleVar.LoginUsername("13800000001");
		GlobleVar.Loginpassword("123456");
		assertEquals(MainTabActivity.class.getName(), splash().getComponent().getClassName());
	}
}
