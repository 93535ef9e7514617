// Stand-in for the ad SDK (com.mozgame.lib), which can't be had: the members OpMain calls, each
// logged with its arguments under tag SDKAgent. What the ad server would decide comes from system
// properties: sdk.<name> is an online parameter, sdk.coin_currency the coin currency (1 when
// unset), sdk.offer_coins what an offer pays, and sdk.nofill=true leaves no ad in stock.
package com.mozgame.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.mozgame.lib.ads.model.AdBase;

import java.util.Arrays;

public class SDKAgent {

	private static AdListener sAdListener;
	private static TaskActiveListener sTaskActiveListener;
	private static Context sContext;
	private static int sOfferCoins;

	private static void log(Object... call) {
		Log.i("SDKAgent", Arrays.toString(call));
	}

	private static boolean has(Object... call) {
		log(call);
		return !Boolean.getBoolean("sdk.nofill");
	}

	public static void setUnityZoneId(String zoneId) {
		log("setUnityZoneId", zoneId);
	}

	public static void setUmengAnalyticsType(int type) {
		log("setUmengAnalyticsType", type);
	}

	public static void setFacebookAnalytics(boolean on) {
		log("setFacebookAnalytics", on);
	}

	public static void setAdListener(AdListener listener) {
		log("setAdListener");
		sAdListener = listener;
	}

	public static void setTaskActivedListener(TaskActiveListener listener) {
		log("setTaskActivedListener");
		sTaskActiveListener = listener;
	}

	// Pays the coins of completed offers, once.
	public static void exeActiveTaskReward() {
		log("exeActiveTaskReward", sOfferCoins);
		int coins = sOfferCoins;
		sOfferCoins = 0;
		if (coins > 0) {
			sTaskActiveListener.onReward(sContext, coins);
		}
	}

	public static void onCreate(Activity activity) {
		log("onCreate", activity);
		sContext = activity;
	}

	public static void onResume(Activity activity) {
		log("onResume", activity);
	}

	public static void onPause(Activity activity) {
		log("onPause", activity);
	}

	public static void exit(Activity activity) {
		log("exit", activity);
	}

	public static void showBanner(Activity activity) {
		log("showBanner", activity);
	}

	public static void hideBanner(Activity activity) {
		log("hideBanner", activity);
	}

	public static boolean hasNative(String page) {
		return has("hasNative", page);
	}

	public static void showNative(Activity activity, int width, int height, int x, int y, String page) {
		log("showNative", activity, width, height, x, y, page);
	}

	public static void hideNative(Activity activity) {
		log("hideNative", activity);
	}

	public static boolean hasInterstitialGift(String page) {
		return has("hasInterstitialGift", page);
	}

	public static void showInterstitialGift(String page) {
		log("showInterstitialGift", page);
	}

	public static void showInterstitial(boolean cancelable, int type, String page) {
		log("showInterstitial", cancelable, type, page);
	}

	public static void showInterstitial(String page, int type) {
		log("showInterstitial", page, type);
	}

	public static void showInterstitial(String page) {
		log("showInterstitial", page);
	}

	public static boolean hasOffer() {
		return has("hasOffer");
	}

	// The player completes the offer; its coins wait for exeActiveTaskReward.
	public static void showOffer() {
		log("showOffer");
		sOfferCoins += Integer.getInteger("sdk.offer_coins", 0);
	}

	public static void setLevel(int level) {
		log("setLevel", level);
	}

	public static boolean hasIcon() {
		return has("hasIcon");
	}

	public static void showIcon(Activity activity, int width, int height, int x, int y, String page) {
		log("showIcon", activity, width, height, x, y, page);
	}

	public static void iconClick() {
		log("iconClick");
	}

	public static void hideIcon(Activity activity) {
		log("hideIcon", activity);
	}

	public static boolean hasVideo(String page) {
		return has("hasVideo", page);
	}

	// The video plays to the end.
	public static void showVideo(String page) {
		log("showVideo", page);
		sAdListener.onRewarded(new AdBase());
	}

	public static void showMore() {
		log("showMore");
	}

	public static void showExit(Activity activity, ExitListener listener) {
		log("showExit", activity);
		new AlertDialog.Builder(activity)
				.setPositiveButton("Exit", (dialog, which) -> listener.onExit())
				.setNegativeButton("No", (dialog, which) -> listener.onNo())
				.show();
	}

	public static String getOnlineParam(String name) {
		log("getOnlineParam", name);
		return System.getProperty("sdk." + name);
	}

	public static float getCoinCurrency() {
		log("getCoinCurrency");
		return Float.parseFloat(System.getProperty("sdk.coin_currency", "1"));
	}
}
