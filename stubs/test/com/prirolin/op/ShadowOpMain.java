// Stand-in for the game engine's native library: a Robolectric shadow that receives OpMain's
// native calls, prints them and keeps them for the tests.
package com.prirolin.op;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(OpMain.class)
public class ShadowOpMain {

	public static final List<String> calls = new ArrayList<String>();

	private static void engine(String call) {
		System.out.println("engine: " + call);
		calls.add(call);
	}

	@Implementation
	protected static void coinsReward(int coins) {
		engine("coinsReward " + coins);
	}

	@Implementation
	protected static void signSucc() {
		engine("signSucc");
	}

	@Implementation
	protected static void signOutSucc() {
		engine("signOutSucc");
	}

	@Implementation
	protected static void paySucc(String productId) {
		engine("paySucc " + productId);
	}
}
