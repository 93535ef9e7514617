// Stand-in for the ad SDK's exit dialog listener (com.mozgame.lib), which can't be had.
package com.mozgame.lib;

public interface ExitListener {

	void onExit();

	void onNo();
}
