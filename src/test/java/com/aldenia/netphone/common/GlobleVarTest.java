/*
 * Robolectric tests of GlobleVar's stored settings. They check that each setter's value reads back
 * through its getter, that blank captions or short subtitles fall back to string resources, and
 * that mobile numbers are checked by their form. The before method points MyApplication.context at
 * the test application before any GlobleVar call runs.
 */
package com.aldenia.netphone.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.aldenia.netphone.MyApplication;
import com.aldenia.netphone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobleVarTest {
	private Context context;

	@Before
	public void context() {
		context = RuntimeEnvironment.getApplication();
		MyApplication.context = context;
	}

	@Test
	public void settingsReadBackUnderTheNamesTheyWereStoredWith() {
		GlobleVar.callsipSet(3);
		GlobleVar.callselectSet(2);
		GlobleVar.autoAnswerSet(0);
		GlobleVar.hitVoiceSet(0);
		GlobleVar.quhaoSet("010");
		GlobleVar.hidecaller("0");
		GlobleVar.LoginUsername("13800000001");
		GlobleVar.set_downloadurl("http://d/");
		GlobleVar.set_gallery_linkurl(4, "http://g4/");
		GlobleVar.homepage_url(2, "http://h2/");
		assertEquals(3, GlobleVar.callsipGet());
		assertEquals(2, GlobleVar.callselectGet());
		assertEquals(0, GlobleVar.autoAnswerGet());
		assertEquals(0, GlobleVar.hitVoiceGet());
		assertEquals("010", GlobleVar.quhaoGet());
		assertEquals("0", GlobleVar.hidecaller());
		assertEquals("13800000001", GlobleVar.loginUserKey());
		assertEquals("http://d/", GlobleVar.downloadurl());
		assertEquals("http://g4/", GlobleVar.gallery_linkurl(4));
		// Gallery link 3 was never stored, so it reads back as an empty string rather than null.
		assertEquals("", GlobleVar.gallery_linkurl(3));
		assertEquals("http://h2/", GlobleVar.homepage_url(2));
	}

	@Test
	public void blankCaptionsAndShortSubtitlesFallBackToDefaults() {
		// A caption of a single space counts as blank and gives the more_service_caption resource.
		// A non-blank caption is kept as stored, but 短字幕 is short enough that subtitles gives the
		// dial_rule_hit resource instead.
		GlobleVar.service_caption(" ");
		GlobleVar.help_caption("帮助中心");
		GlobleVar.subtitles("短字幕");
		assertEquals(context.getString(R.string.more_service_caption), GlobleVar.service_caption());
		assertEquals("帮助中心", GlobleVar.help_caption());
		assertEquals(context.getString(R.string.dial_rule_hit), GlobleVar.subtitles());
		// Caption 2 was not stored in this test and reads 免费抽奖.
		assertEquals("免费抽奖", GlobleVar.homepage_caption(2));
	}

	@Test
	public void mobileNumbersHaveElevenDigitsStartingWithOne() {
		// Eleven digits starting with 1 pass; a leading 2, or only ten digits, fails.
		assertTrue(GlobleVar.isMobileNO("13800000001"));
		assertFalse(GlobleVar.isMobileNO("23800000001"));
		assertFalse(GlobleVar.isMobileNO("1380000000"));
	}

}
