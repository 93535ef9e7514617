/*
 * Runs a short session that builds and resumes the activity, makes a few engine-side OpMain calls
 * and prints each result, asserting nothing. Logs go to standard output, so SDKAgent's recorded
 * calls show alongside. The purchase screen is started but never answered, so nothing is paid. The
 * exit dialog's positive button is then pressed, and the main looper is idled before the test
 * reads whether the process was killed.
 */
package com.prirolin.op;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

// The README's start: plays the host and the engine for a few of OpMain's calls.
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	@Test
	public void play() {
		ShadowLog.stream = System.out;
		OpActivity activity = Robolectric.buildActivity(OpActivity.class).create().start().resume().get();
		OpMain.showNativeAd(2);
		System.out.println("video ready: " + OpMain.callIsVideoReady());
		OpMain.callVideoPlay();
		// With sdk.big_banner_distance unset this prints 0.
		System.out.println("big_banner_distance for 60 coins: " + OpMain.getOnlineParam(60));
		OpMain.callShare();
		System.out.println("shared: " + shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
		OpMain.callLaunchPurchaseFlow("coins_100");
		System.out.println("store screen: " + shadowOf(activity).getNextStartedActivityForResult().intent
				+ ", nobody answers it: unpaid");
		System.out.println("back key handled: " + OpMain.callOnBackPressed());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		System.out.println("process killed: " + ShadowProcess.wasKilled(0));
	}
}
