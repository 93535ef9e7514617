/*
 * Starts the store's purchase screen and pays the engine only for an answer it can verify. One
 * shared instance holds the key and payload given to init. callLaunchPurchaseFlow sends the
 * product id and payload under RC_REQUEST, and OpActivity passes every activity result to
 * handleActivityResult. That method checks the SHA1withRSA signature over the purchase JSON and
 * the JSON's payload before calling OpMain.paySucc. onDestroy clears both fields, so later
 * launches are refused and later answers go unpaid.
 */
package com.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.prirolin.op.OpMain;
import com.prirolin.op.util.DebugUtil;

import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class GooglePlayBillingUtil {

	private static final String TAG = "GooglePlayBillingUtil";
	/**
	 * Ties the store's answer to this class: handleActivityResult drops any other code, such as
	 * the 5001 that GooglePlaySocial's screens use.
	 */
	private static final int RC_REQUEST = 10001;
	private static GooglePlayBillingUtil googlePlayBillingUtil = new GooglePlayBillingUtil();

	// The licence key (Base64 of an X.509 RSA public key) and the developer payload; null until
	// init and after onDestroy.
	String mKeyBase64;
	String mPayload;

	public static GooglePlayBillingUtil getInstance() {
		return googlePlayBillingUtil;
	}

	public void init(String keyBase64, String payload) {
		mKeyBase64 = keyBase64;
		mPayload = payload;
	}

	public void callLaunchPurchaseFlow(String index) {
		if (mKeyBase64 == null) {
			DebugUtil.e(TAG, "billing is not set up, no purchase of " + index);
			return;
		}
		Intent intent = new Intent("com.android.vending.billing.PURCHASE");
		intent.putExtra("productId", index);
		intent.putExtra("developerPayload", mPayload);
		OpMain.getOpMain().getMainActivity().startActivityForResult(intent, RC_REQUEST);
	}

	// Pays only an OK answer whose purchase data is signed with the key and carries the payload.
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != RC_REQUEST) {
			return;
		}
		// Each of these throws here, is logged, and falls through to the unpaid log below: missing
		// extras, the null key left by onDestroy, bad Base64, or JSON without developerPayload.
		try {
			if (resultCode == Activity.RESULT_OK) {
				String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
				Signature signature = Signature.getInstance("SHA1withRSA");
				signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
						new X509EncodedKeySpec(Base64.decode(mKeyBase64, Base64.DEFAULT))));
				signature.update(purchaseData.getBytes("UTF-8"));
				JSONObject purchase = new JSONObject(purchaseData);
				if (signature.verify(Base64.decode(data.getStringExtra("INAPP_DATA_SIGNATURE"), Base64.DEFAULT))
						&& purchase.getString("developerPayload").equals(mPayload)) {
					OpMain.paySucc(purchase.getString("productId"));
					// Returning skips the unpaid log, so each rejected answer that doesn't throw
					// logs exactly once.
					return;
				}
			}
		} catch (Exception e) {
			DebugUtil.e(TAG, "" + e);
		}
		DebugUtil.e(TAG, "purchase not paid, result " + resultCode);
	}

	public void onDestroy() {
		mKeyBase64 = null;
		mPayload = null;
	}
}
