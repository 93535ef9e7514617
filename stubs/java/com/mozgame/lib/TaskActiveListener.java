// Stand-in for the ad SDK's task reward listener (com.mozgame.lib), which can't be had.
package com.mozgame.lib;

import android.content.Context;

public interface TaskActiveListener {

	void onReward(Context context, int amount);
}
