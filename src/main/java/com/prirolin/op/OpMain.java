/*
 * Connects a game activity to an ad SDK (SDKAgent), Google Play games sign-in, leaderboards and
 * achievements, Google Play billing, and analytics. The constructor stores itself as a static
 * instance, configures the SDK, registers reward listeners that pass coin amounts to native code,
 * sets the Play services launch flag, shows a banner and starts billing. The static entry points
 * then reach the activity through that instance. The lifecycle methods forward to the SDK,
 * analytics and sign-in, and finish() clears the instance.
 */
package com.prirolin.op;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import com.common.utils.GooglePlayBillingUtil;
import com.common.utils.GooglePlaySocial;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.prirolin.op.util.DebugUtil;
import com.prirolin.op.util.UMengUtil;
import com.mozgame.lib.AdListener;
import com.mozgame.lib.ExitListener;
import com.mozgame.lib.SDKAgent;
import com.mozgame.lib.TaskActiveListener;
import com.mozgame.lib.ads.model.AdBase;
import com.umeng.analytics.MobclickAgent;

public class OpMain {

	private static final String TAG = "OpMain";

	BaseGameActivity mActivity;
	/**
	 * Set by the constructor and cleared by finish(); most static methods dereference it without a
	 * null check, so calling them before construction or after finish() throws
	 * NullPointerException.
	 */
	private static OpMain opMain;
	public static boolean sCancelInterstitial;

	public static OpMain getOpMain() {
		return opMain;
	}

	/**
	 * A null keyBase64 skips billing setup entirely; payload is only passed along to the billing
	 * init.
	 */
	public OpMain(BaseGameActivity activity, String keyBase64, String payload) {

		opMain = this;

		mActivity = activity;

		// Class.forName loads and initializes AsyncTask here, on the thread that builds OpMain, on
		// API 16 and below; any failure is ignored.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
			try {
				Class.forName("android.os.AsyncTask");
			} catch (Throwable ignore) {
			}
		}
		
		SDKAgent.setUnityZoneId("rewardedVideo");
		// umeng
		SDKAgent.setUmengAnalyticsType(1);
		SDKAgent.setFacebookAnalytics(true);

		SDKAgent.setAdListener(new AdListener() {

			@Override
			public void onRewarded(AdBase adBase) {
				// The reward is posted to the UI thread before the native callback runs.
				OpMain.getOpMain().getMainActivity().runOnUiThread(new Runnable() {


					@Override
					public void run() {
						System.out.println(
								"adlistener coming" +  ((int) SDKAgent.getCoinCurrency() * 2));
						// The cast binds before the multiply, so the fraction is dropped first: a
						// currency of 5.7 becomes 5 and rewards 10 coins.
						coinsReward (2 * (int) SDKAgent.getCoinCurrency());
					}
				});
			}

			@Override
			public void onAdLoadSucceeded(AdBase adBase) {
			}

			@Override
			public void onAdNoFound(AdBase adBase) {

			}

			@Override
			public void onAdError(AdBase adBase, String message, Exception e) {
			}
		});

		SDKAgent.setTaskActivedListener(new TaskActiveListener() {
			@Override
			public void onReward(Context context, int amount) {
				// Unlike onRewarded, the amount is passed through unchanged and on whichever
				// thread the SDK calls back.
				coinsReward(amount);
			}
		});

		SDKAgent.exeActiveTaskReward();

		SDKAgent.onCreate(mActivity);

		try {

			// A missing "com.google.android.gms.version" entry reads as 0, which turns Play
			// sign-in off below.
			int GGP_Version = mActivity
					.getPackageManager()
					.getApplicationInfo(mActivity.getPackageName(),
							PackageManager.GET_META_DATA).metaData.getInt(
									"com.google.android.gms.version", 0);

			System.out.println(GGP_Version);

			if (GGP_Version == 0) {
				GooglePlaySocial.launch = false;
			} else {
				GooglePlaySocial.launch = true;
			}
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
			GooglePlaySocial.launch = false;
		}

		// The launch flag is decided before init is called.
		GooglePlaySocial.getInstance().init();

		// ads
		showBanner();


		if (keyBase64 != null) {
			GooglePlayBillingUtil.getInstance().init(keyBase64, payload);
		}
		System.out.println("Opmain create is finish");
	}

	public BaseGameActivity getMainActivity() {
		return mActivity;
	}

	public void newAdmobBanner(final Activity activity) {

	}

	public void setBannerPos(int x, int y) {

		SDKAgent.showBanner(mActivity);
	}

	public static void showNativeAdByUp() {
		if (isNativeAdsAvailable()) {
			hiddenBanner();
			System.out.println("showNativeAdByUp ");
			showNativeAd(2);
		}
	}

	/**
	 * The ad height is unit times screen height minus a 0.1875-width margin, with width at 1.28
	 * times height; on 1080x1920 with unit 0.5 that gives 757 high, 968 wide, padding 202. If
	 * clamped to screen width, the padding stays fixed, so the ad shrinks toward the bottom.
	 */
	public static void showNativeAdByPostion(float unit) {
		if (isNativeAdsAvailable()) {
			hiddenBanner();
			DisplayMetrics display = getOpMain().getMainActivity().getResources()
					.getDisplayMetrics();
			int screenWidth = display.widthPixels;
			int screenHeight = display.heightPixels;
			int height = (int) (unit * screenHeight - 0.1875 * screenWidth);
			int width = (int) (height * 1.28f);
			int pading_bottom = (int) (0.1875 * screenWidth);
			if (width > screenWidth) {
				height = (int) (screenWidth / 1.28f);
				width = screenWidth;
			}
			SDKAgent.showNative(getOpMain().getMainActivity(), width, height,
					-1, pading_bottom, null);
		}
	}

	public static native void coinsReward(int coins);

	public static native void coinsRewardByTapjoy(int coins);

	public static native void signSucc();

	public static native void signOutSucc();

	public static native void paySucc(String productId);

	public static native void OnlineParamValue(String param);

	public static boolean isNativeAdsAvailable() {
		return SDKAgent.hasNative(null);
	}

	/**
	 * Hiding the native ad brings the banner back, undoing the hiddenBanner call the show methods
	 * make.
	 */
	public static void hiddenNativeAd() {
		SDKAgent.hideNative(getOpMain().getMainActivity());
		showBanner();

	}

	public static void showGiftAd() {
		if (SDKAgent.hasInterstitialGift("gift")) {
			SDKAgent.showInterstitialGift("gift");
		}
	}

	public static void showBanner() {
		SDKAgent.showBanner(getOpMain().getMainActivity());
	}

	public static void OrderByButtonNativeAd(float unit) {

		if (isNativeAdsAvailable()) {
			hiddenBanner();
			DisplayMetrics display = getOpMain().getMainActivity().getResources()
					.getDisplayMetrics();
			int screenWidth = display.widthPixels;
			int screenHeight = display.heightPixels;
			// On clamping, the padding grows by the height removed, so the top edge stays where
			// the unclamped ad would have been. With a 1080x1920 screen and unit 0.7, the height is
			// 1141 and the width is 1460. That is clamped to 1080x843, with padding
			// 202+1141-843=500.
			int height = (int) (unit * screenHeight - 0.1875 * screenWidth);
			int width = (int) (height * 1.28f);
			int pading_bottom = (int) (0.1875 * screenWidth);
			if (width > screenWidth) {
				pading_bottom += height;
				height = (int) (screenWidth / 1.28f);
				pading_bottom -= height;
				width = screenWidth;
			}
			SDKAgent.showNative(getOpMain().getMainActivity(), width, height,
					-1, pading_bottom, null);

		}

	}

	public static void hiddenBanner() {
		SDKAgent.hideBanner(getOpMain().getMainActivity());
	}

	public static void hideBanner() {
		SDKAgent.hideBanner(getOpMain().getMainActivity());
	}

	/**
	 * Width is always the screen width, with height at width/1.28. On 1080x1920 the height is 843.
	 * Style 0 puts the top edge at 3/5 of the height from the bottom (padding 1152-843=309). Style
	 * 1 uses padding 1152-(1920/800)*10=1132, where integer division makes 1920/800 equal 2. Any
	 * other style leaves a tenth of the screen above the ad (padding 1920-192-843=885).
	 */
	public static void showNativeAd(int style) {
		if (!isNativeAdsAvailable()) {
			return;
		}
		hiddenBanner();
		DisplayMetrics display = getOpMain().getMainActivity().getResources()
				.getDisplayMetrics();
		int screenWidth = display.widthPixels;
		
		int screenHeight = display.heightPixels;
		int height = (int) (screenWidth / 1.28f);
		int pading_bottom = 1;
		if (style == 0) {
			pading_bottom = (screenHeight / 5) * 3 - height;
			SDKAgent.showNative(getOpMain().getMainActivity(), screenWidth,
					height, -1, pading_bottom, null);

		} else if (style == 1) {
			pading_bottom = (screenHeight / 5) * 3 - (screenHeight / 800) * 10;
			SDKAgent.showNative(getOpMain().getMainActivity(), screenWidth,
					height, -1, pading_bottom, null);
		} else {
			pading_bottom = screenHeight - (screenHeight / 10 + height);
			SDKAgent.showNative(getOpMain().getMainActivity(), screenWidth,
					height, -1, pading_bottom, null);
		}
	}

	/**
	 * Missing or empty values fall back to 0.5; a non-numeric value throws NumberFormatException
	 * to the caller.
	 */
	public static float getOnlineParamByName(String onlineParamName) {
		String param = SDKAgent.getOnlineParam(onlineParamName);
		if (param != null && !param.equals("")) {
			return Float.parseFloat(param);
		} else {
			return 0.5f;
		}
	}

	// The parameter is a list of "threshold,value" pairs; the value of the
	// highest threshold below coins is returned.
	public static int getOnlineParam(int coins) {
		String param = SDKAgent.getOnlineParam("big_banner_distance");
		if (param != null && !param.equals("")) {
			try {

				// With "{100,3,500,5}" and 600 coins, both thresholds pass and 500 wins, giving 5;
				// with 100 coins nothing passes, because the test is strict, giving 0. The <= test
				// lets a later equal threshold override an earlier one. Thresholds below zero
				// never qualify, since preTimes starts at 0. An odd count or a non-numeric entry,
				// including one with spaces, is caught and yields 0.
				param = param.replaceAll("\\{", "").replaceAll("\\}", "");
				String[] onlineParams = param.split(",");
				int preTimes = 0;
				int step = 0;
				for (int i = 0; i < onlineParams.length; i++) {
					if (i % 2 == 0) {
						if (coins > Integer.parseInt(onlineParams[i])
								&& preTimes <= Integer
										.parseInt(onlineParams[i])) {
							preTimes = Integer.parseInt(onlineParams[i]);
							step = Integer.parseInt(onlineParams[i + 1]);
						}

					}
				}
				return step;
			} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
				System.out.println(e);
			}
		}
		return 0;
	}

	public static boolean hasInterstitial() {
		return false;
	}

	/**
	 * Both interstitial calls always return -1; they differ only in the second argument, 1 here
	 * and 2 in callShowInterstitialByAfter.
	 */
	public static int callShowInterstitial(String content) {
		SDKAgent.showInterstitial(true, 1, content);
		return -1;
	}
	
	public static int callShowInterstitialByAfter(String content) {
		SDKAgent.showInterstitial(true, 2, content);
		return -1;
	}

	public static void callStartRewardAwaken() {
	}

	public static boolean hasOffer() {

		return SDKAgent.hasOffer();
	}

	public static void setLevel(int level) {
		SDKAgent.setLevel(level);
	}

	public static void callOferrwallPlay() {
		SDKAgent.showOffer();
	}

	public static void callOnRewardAwaken() {
		SDKAgent.exeActiveTaskReward();
	}

	public static void CallOferrwallBack() {
		System.out.println(" opmain CallOferrwallBack is coming");
	}

	/**
	 * iconsize is a fraction of screen height, and the icon is square; x and y are fractions of
	 * the screen, with y measured from the bottom. On a 1920-high screen, iconsize 0.1 and y 0.2
	 * give a 192 icon, my 1536, and a passed y of 1344.
	 */
	public static void showIcon(float unit, float iconsize, float x, float y) {
		DisplayMetrics display = getOpMain().getMainActivity().getResources()
				.getDisplayMetrics();
		int screenWidth = display.widthPixels;
		int screenHeight = display.heightPixels;
		int height = (int) (iconsize * screenHeight);

		int width = height;
		int mx = (int) (x * screenWidth);
		int my = (int) ((1.0f - y) * screenHeight);
		SDKAgent.showIcon(getOpMain().getMainActivity(), width, height, mx,
				my - height, null);
	}
	
	/**
	 * Does nothing if no instance exists; otherwise the click is forwarded on the UI thread.
	 */
	public static void clickIcon(){
		if(getOpMain()!=null){
			getOpMain().getMainActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					SDKAgent.iconClick();
				}
			});
		}
		
	}

	public static boolean hasIcon() {

		return SDKAgent.hasIcon();
	}

	public static void hiddenIcon() {
		SDKAgent.hideIcon(getOpMain().getMainActivity());
	}

	public static boolean callIsVideoReady() {
		return SDKAgent.hasVideo(null);
	}

	public static void callVideoPlay() {
		if (SDKAgent.hasVideo(null)) {
			SDKAgent.showVideo(null);
		}

	}

	/**
	 * If no app can handle the market URI, the error is only logged.
	 */
	public static void callViewInMarket() {
		if (opMain != null) {
			opMain.mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					String marketUrl = "market://details?id="
							+ opMain.mActivity.getPackageName();
					Intent marketIntent = new Intent(Intent.ACTION_VIEW);
					marketIntent.setData(Uri.parse(marketUrl));
					try {
						opMain.mActivity.startActivity(marketIntent);
					} catch (ActivityNotFoundException e) {
						DebugUtil.e(TAG, e.getMessage());
					}

				}
			});

		}

	}

	public static void callToMore() {
		SDKAgent.showMore();
	}

	public static void callToRate() {
	}

	public static void callShare() {

		if (opMain != null) {

			opMain.mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					String appName = getApplicationName(opMain.mActivity);

					// String.replace substitutes every occurrence, so each %s becomes the app name
					// and each %u becomes the market link for this package.
					String shareTitle = UMengUtil.sShareTitle.replace("%s",
							appName);

					String shareContent = UMengUtil.sShareText
							.replace("%s", appName)
							.replace(
									"%u",
									"market://details?id="
											+ opMain.mActivity
													.getPackageName())
							.replace("%s", appName);

					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
					intent.putExtra(Intent.EXTRA_TEXT, shareContent);
					opMain.mActivity.startActivity(intent);

				}
			});

		}

	}

	public static void callLaunchPurchaseFlow(String index) {
		GooglePlayBillingUtil.getInstance().callLaunchPurchaseFlow(index);
	}

	public static void mustbeShowInterstitial() {
		SDKAgent.showInterstitial("main", 0);
	}

	public static void showlog() {
		System.out.print("come in opjni");
	}


	/**
	 * Always returns true, so the caller treats the back press as handled whether or not the user
	 * exits. Choosing exit lets the SDK finish, then kills the process.
	 */
	public static boolean callOnBackPressed() {

		SDKAgent.showExit(getOpMain().getMainActivity(), new ExitListener() {

			@Override
			public void onNo() {
			}

			@Override
			public void onExit() {

				SDKAgent.exit(getOpMain().getMainActivity());
				android.os.Process.killProcess(android.os.Process.myPid());

			}

		});

		return true;
	}

	/**
	 * The label is looked up through the application context's PackageManager using this
	 * activity's package name.
	 */
	public static String getApplicationName(Activity act) {

		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;

		try {
			packageManager = act.getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					act.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}

		return (String) packageManager.getApplicationLabel(applicationInfo);
	}

	/**
	 * Connects sign-in on start, matched by the disconnect in onStop.
	 */
	public void onStart() {
		googleConnet();
	}

	public void googleConnet() {
		GooglePlaySocial.getInstance().clientConnet();
	}

	/**
	 * Both the SDK and the analytics agent are told about each resume and pause.
	 */
	public void onResume() {
		SDKAgent.onResume(mActivity);
		MobclickAgent.onResume(mActivity);
	}

	public void onPause() {
		SDKAgent.onPause(mActivity);
		MobclickAgent.onPause(mActivity);

	}

	public void onStop() {
		GooglePlaySocial.getInstance().clientDisconnect();
	}

	public void onDestroy() {
		GooglePlayBillingUtil.getInstance().onDestroy();

	}

	/**
	 * After this, getOpMain() returns null; only the static methods that check for null keep
	 * working.
	 */
	public void finish() {
		mActivity = null;
		opMain = null;
	}

	/**
	 * Does nothing without an instance and activity; the connect runs on the UI thread.
	 */
	public static void callSignin() {
		if (getOpMain() != null && getOpMain().getMainActivity() != null) {
			getOpMain().getMainActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					getOpMain().googleConnet();
				}
			});

		}
	}

	public static void callSignOut() {
		GooglePlaySocial.callSignOut();
	}

	public static void callRank() {
		if (getOpMain() != null && getOpMain().getMainActivity() != null) {
			getOpMain().getMainActivity().runOnUiThread(new Runnable() {
				public void run() {
					GooglePlaySocial.callRank();
				}
			});
		}

	}

	public static void callToAchievements() {
		if (getOpMain() != null) {
			getOpMain().getMainActivity().runOnUiThread(new Runnable() {
				public void run() {
					GooglePlaySocial.callAchievements();
				}
			});
		}
	}

	/**
	 * Unlike callRank and callToAchievements, this and callAchievementsUnlock call straight
	 * through on the caller's thread.
	 */
	public static void callSubmitRankInfo(String rankID, int ranklev) {
		GooglePlaySocial.callSubmitRankInfo(rankID, ranklev);
	}

	public static void callAchievementsUnlock(String achievementsId) {
		GooglePlaySocial.callAchievementsUnlock(achievementsId);
	}

	public static void showLaunchAd() {

		SDKAgent.showInterstitial("home");
	}

}
