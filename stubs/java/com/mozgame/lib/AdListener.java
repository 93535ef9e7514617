// Stand-in for the ad SDK's ad listener (com.mozgame.lib), which can't be had.
package com.mozgame.lib;

import com.mozgame.lib.ads.model.AdBase;

public interface AdListener {

	void onRewarded(AdBase adBase);

	void onAdLoadSucceeded(AdBase adBase);

	void onAdNoFound(AdBase adBase);

	void onAdError(AdBase adBase, String message, Exception e);
}
