// Stand-in for the ad SDK's ad model (com.mozgame.lib), which can't be had.
package com.mozgame.lib.ads.model;

public class AdBase {
}
