/*
 * Checks OpMain's bridge between the engine, the ad SDK, billing and Play games under Robolectric.
 * SDKAgent and Games log each call they get, and ShadowOpMain records the engine callbacks in a
 * static list. sdk.* system properties decide what the ad server would answer. Each test gets a
 * freshly set up activity whose sign-in has already put signSucc in the recorded calls. The sdk()
 * helper reads and clears the SDKAgent log, so a test can assert the exact calls since its last
 * look.
 */
package com.prirolin.op;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Base64;

import com.common.utils.GooglePlayBillingUtil;
import com.common.utils.GooglePlaySocial;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpMainTest {

	ActivityController<OpActivity> controller;
	OpActivity activity;

	@Before
	public void setUp() {
		// The list is static and would carry the previous test's callbacks; clearing it before
		// setup leaves only the new activity's signSucc.
		ShadowOpMain.calls.clear();
		controller = Robolectric.buildActivity(OpActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		for (String name : new String[] {"coin_currency", "offer_coins", "nofill", "rate", "big_banner_distance"}) {
			System.clearProperty("sdk." + name);
		}
	}

	// The ad SDK's calls since the last look, with the activity written "A".
	List<String> sdk() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SDKAgent")) {
			// SDKAgent logs Arrays.toString of its arguments, so the activity's toString is
			// swapped for A to keep expected strings independent of the instance.
			calls.add(item.msg.replace(activity.toString(), "A"));
		}
		ShadowLog.clear();
		return calls;
	}

	void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// An AlertDialog delivers a button's listener through a handler message, so the main
		// looper is idled for the listener to run before anything is asserted.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void startSetsUpTheGame() {
		assertTrue(sdk().containsAll(asList("[setAdListener]", "[setTaskActivedListener]", "[onCreate, A]", "[showBanner, A]")));
		assertTrue(GooglePlaySocial.launch);
		// Setup's connect reports sign-in at once, so signSucc is the only engine call so far.
		assertEquals(asList("signSucc"), ShadowOpMain.calls);
		OpMain.callLaunchPurchaseFlow("coins");
		Intent purchase = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("coins", purchase.getStringExtra("productId"));
		assertEquals("com.prirolin.op", purchase.getStringExtra("developerPayload"));
	}

	@Test
	public void rewardedVideoPaysTwiceTheTruncatedCurrency() {
		System.setProperty("sdk.coin_currency", "2.7");
		assertTrue(OpMain.callIsVideoReady());
		OpMain.callVideoPlay();
		// A coin currency of 2.7 is truncated to 2 and doubled, so the video pays coinsReward 4;
		// SDKAgent reports the reward as soon as the video is shown.
		assertEquals(asList("signSucc", "coinsReward 4"), ShadowOpMain.calls);
	}

	@Test
	public void offerCoinsArePaidOnceOnTaskReward() {
		System.setProperty("sdk.offer_coins", "30");
		assertTrue(OpMain.hasOffer());
		OpMain.callOferrwallPlay();
		assertEquals(1, ShadowOpMain.calls.size());
		OpMain.callOnRewardAwaken();
		// The second wake finds no coins left, so exactly one coinsReward 30 reaches the engine.
		OpMain.callOnRewardAwaken();
		assertEquals(asList("signSucc", "coinsReward 30"), ShadowOpMain.calls);
	}

	@Test
	public void banner() {
		sdk();
		OpMain.showBanner();
		OpMain.hiddenBanner();
		OpMain.hideBanner();
		OpMain.getOpMain().setBannerPos(0, 0);
		assertEquals(asList("[showBanner, A]", "[hideBanner, A]", "[hideBanner, A]", "[showBanner, A]"), sdk());
	}

	@Test
	public void nativeAdsGetTheSizesOfTheCommentsWhenInStock() {
		sdk();
		OpMain.showNativeAd(0);
		OpMain.showNativeAd(1);
		OpMain.showNativeAdByUp();
		OpMain.showNativeAdByPostion(0.5f);
		OpMain.OrderByButtonNativeAd(0.5f);
		OpMain.OrderByButtonNativeAd(0.7f);
		OpMain.hiddenNativeAd();
		List<String> sdk = sdk();
		// removeAll drops every availability check and banner hide, leaving just the order of
		// shows, the native hide and the banner coming back.
		sdk.removeAll(asList("[hasNative, null]", "[hideBanner, A]"));
		// Each show's width, height, x and y are pinned for the test's screen, so a change to
		// OpMain's layout numbers or to the screen setup fails here. 0.5f through
		// showNativeAdByPostion or OrderByButtonNativeAd gives 968 by 757 at y 202.
		// OrderByButtonNativeAd with 0.7f gives 1080 by 843 at y 500.
		assertEquals(asList("[showNative, A, 1080, 843, -1, 309, null]", "[showNative, A, 1080, 843, -1, 1132, null]",
				"[showNative, A, 1080, 843, -1, 885, null]", "[showNative, A, 968, 757, -1, 202, null]",
				"[showNative, A, 968, 757, -1, 202, null]", "[showNative, A, 1080, 843, -1, 500, null]",
				"[hideNative, A]", "[showBanner, A]"), sdk);
		System.setProperty("sdk.nofill", "true");
		assertFalse(OpMain.isNativeAdsAvailable());
		OpMain.showNativeAd(2);
		OpMain.showNativeAdByUp();
		OpMain.showNativeAdByPostion(0.5f);
		OpMain.OrderByButtonNativeAd(0.5f);
		// With no fill every call only asks hasNative, so once repeats are removed the log holds
		// that single check and no showNative.
		assertEquals(asList("[hasNative, null]"), asList(sdk().stream().distinct().toArray()));
	}

	@Test
	public void interstitials() {
		sdk();
		assertEquals(-1, OpMain.callShowInterstitial("pause"));
		assertEquals(-1, OpMain.callShowInterstitialByAfter("over"));
		OpMain.mustbeShowInterstitial();
		OpMain.showLaunchAd();
		OpMain.showGiftAd();
		// Each OpMain call maps to one SDK overload: pause to (true, 1, pause), the after-variant
		// to (true, 2, over), mustbeShowInterstitial to (main, 0) and showLaunchAd to (home).
		// showGiftAd shows the gift only after hasInterstitialGift answers.
		assertEquals(asList("[showInterstitial, true, 1, pause]", "[showInterstitial, true, 2, over]",
				"[showInterstitial, main, 0]", "[showInterstitial, home]", "[hasInterstitialGift, gift]",
				"[showInterstitialGift, gift]"), sdk());
	}

	@Test
	public void iconMoreGamesAndLevel() {
		sdk();
		assertTrue(OpMain.hasIcon());
		OpMain.showIcon(0, 0.1f, 0.5f, 0.75f);
		OpMain.clickIcon();
		OpMain.hiddenIcon();
		OpMain.callToMore();
		OpMain.setLevel(3);
		assertEquals(asList("[hasIcon]", "[showIcon, A, 192, 192, 540, 288, null]", "[iconClick]", "[hideIcon, A]",
				"[showMore]", "[setLevel, 3]"), sdk());
	}

	@Test
	public void onlineParams() {
		assertEquals(0.5f, OpMain.getOnlineParamByName("rate"), 0);
		System.setProperty("sdk.rate", new String()); // as -Dsdk.rate= gives it, not the interned ""
		assertEquals(0.5f, OpMain.getOnlineParamByName("rate"), 0);
		System.setProperty("sdk.rate", "0.8");
		assertEquals(0.8f, OpMain.getOnlineParamByName("rate"), 0);
		assertEquals(0, OpMain.getOnlineParam(60));
		System.setProperty("sdk.big_banner_distance", "{10,2,50,5}");
		// The value reads as threshold and value pairs compared strictly with the coins. 60 passes
		// 10 and 50 and gets 5; 30 passes only 10 and gets 2; 10 equals the first threshold and
		// gets 0.
		assertEquals(5, OpMain.getOnlineParam(60));
		assertEquals(2, OpMain.getOnlineParam(30));
		assertEquals(0, OpMain.getOnlineParam(10));
		System.setProperty("sdk.big_banner_distance", "10,2,10,3");
		// Braces are optional, and with both pairs passed 30 gets 3.
		assertEquals(3, OpMain.getOnlineParam(30));
		System.setProperty("sdk.big_banner_distance", new String());
		assertEquals(0, OpMain.getOnlineParam(30));
		System.setProperty("sdk.big_banner_distance", "{10,x}");
		assertEquals(0, OpMain.getOnlineParam(30));
		System.setProperty("sdk.big_banner_distance", "10,2,20");
		assertEquals(0, OpMain.getOnlineParam(30));
	}

	@Test
	public void marketPageOpensOrLogsItsFailure() {
		OpMain.callViewInMarket();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.prirolin.op", market.getDataString());
		// checkActivities(true) makes Robolectric throw when no activity can handle the intent, so
		// the second call is expected to log that failure once under the OpMain tag.
		shadowOf(activity.getApplication()).checkActivities(true);
		OpMain.callViewInMarket();
		assertEquals(1, ShadowLog.getLogsForTag("OpMain").size());
	}

	@Test
	public void shareFillsTitleAndText() {
		OpMain.callShare();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("Op", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("I am playing Op. Get it here: market://details?id=com.prirolin.op",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	// Answers the store screen with purchase data, signed by the key billing is given or another.
	void answerPurchase(int resultCode, String payload, boolean signed) throws Exception {
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		GooglePlayBillingUtil.getInstance().init(Base64.encodeToString(keys.getPublic().getEncoded(), 0), "com.prirolin.op");
		OpMain.callLaunchPurchaseFlow("coins");
		String data = "{\"productId\":\"coins\",\"developerPayload\":\"" + payload + "\"}";
		Signature signature = Signature.getInstance("SHA1withRSA");
		// Signing with a second, freshly made key gives a signature that the installed public key
		// rejects.
		signature.initSign(signed ? keys.getPrivate() : KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate());
		signature.update(data.getBytes("UTF-8"));
		Intent answer = new Intent().putExtra("INAPP_PURCHASE_DATA", data)
				.putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(signature.sign(), 0));
		// receiveResult looks up the request code the intent was started with, so the answer
		// reaches OpActivity.onActivityResult under 10001.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, answer);
	}

	@Test
	public void signedPurchasePays() throws Exception {
		answerPurchase(Activity.RESULT_OK, "com.prirolin.op", true);
		assertEquals(asList("signSucc", "paySucc coins"), ShadowOpMain.calls);
	}

	@Test
	public void cancelledForgedOrForeignPurchasesPayNothing() throws Exception {
		answerPurchase(Activity.RESULT_CANCELED, "com.prirolin.op", true);
		answerPurchase(Activity.RESULT_OK, "com.prirolin.op", false);
		answerPurchase(Activity.RESULT_OK, "other", true);
		assertEquals(asList("signSucc"), ShadowOpMain.calls);
		// Cancel skips the check, the forged answer fails verification and the foreign one fails
		// the payload match; none throws, so each logs once.
		assertEquals(3, ShadowLog.getLogsForTag("GooglePlayBillingUtil").size());
	}

	@Test
	public void playGames() {
		OpMain.callSubmitRankInfo("rank", 120);
		OpMain.callAchievementsUnlock("first");
		OpMain.callRank();
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS",
				shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		OpMain.callToAchievements();
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS",
				shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		OpMain.callSignOut();
		// Signed out, callRank reconnects instead of opening a screen, which reports another
		// signSucc and starts nothing.
		OpMain.callRank();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		OpMain.callSignOut();
		controller.pause().stop();
		OpMain.callSignin();
		assertEquals(asList("signSucc", "signOutSucc", "signSucc", "signOutSucc", "signSucc"), ShadowOpMain.calls);
		// Games logs submitScore, unlock and the two signOuts; screens and connects log nothing
		// there.
		assertEquals(4, ShadowLog.getLogsForTag("Games").size());
	}

	@Test
	public void playGamesStaysOffWithoutItsVersion() {
		// Setting the Play services version metadata to 0 makes the next activity leave launch
		// false, as asserted below.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.prirolin.op").applicationInfo.metaData
				.putInt("com.google.android.gms.version", 0);
		ShadowOpMain.calls.clear();
		activity = Robolectric.buildActivity(OpActivity.class).setup().get();
		OpMain.callSignin();
		OpMain.callRank();
		OpMain.callSubmitRankInfo("rank", 120);
		assertFalse(GooglePlaySocial.launch);
		assertTrue(ShadowOpMain.calls.isEmpty());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertTrue(ShadowLog.getLogsForTag("Games").isEmpty());
	}

	@Test
	public void backKeyShowsTheExitDialog() {
		activity.onBackPressed();
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(ShadowProcess.wasKilled(0));
		assertTrue(OpMain.callOnBackPressed());
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(sdk().contains("[exit, A]"));
		// Exit tells the SDK to exit and then kills the process.
		assertTrue(ShadowProcess.wasKilled(0));
	}

	@Test
	public void lifeCycleAndTheGuardedCallsAfterFinish() {
		sdk();
		controller.pause().resume().pause().stop();
		assertEquals(asList("[onPause, A]", "[onResume, A]", "[onPause, A]"), sdk());
		assertFalse(activity.getApiClient().isConnected());
		controller.destroy();
		OpMain.callLaunchPurchaseFlow("coins");
		OpMain.callViewInMarket();
		OpMain.callShare();
		OpMain.clickIcon();
		OpMain.callSignin();
		OpMain.callRank();
		OpMain.callToAchievements();
		assertNull(shadowOf(activity).getNextStartedActivity());
		// After destroy every call is guarded: nothing is started and SDKAgent hears nothing.
		assertTrue(sdk().isEmpty());
	}
}
