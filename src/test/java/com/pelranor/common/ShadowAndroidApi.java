/*
 * Robolectric runs these @Implementation methods in place of AndroidApi's like-named native ones,
 * each adding one line to the static calls list, which StartTest.start clears and tests compare in
 * order.
 */
package com.pelranor.common;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the game's native layer in tests: records what AndroidApi's native methods receive.
 */
@Implements(AndroidApi.class)
public class ShadowAndroidApi {
	public static final List<String> calls = new ArrayList<>();

	@Implementation
	protected static void nativeCallback(int nResultCode, String strMessage) {
		calls.add(nResultCode + " " + strMessage);
	}

	@Implementation
	protected static void nativeWebViewClose() {
		calls.add("nativeWebViewClose");
	}

	@Implementation
	protected static void nativeCallBackWebViewReturnParam(String strJson) {
		calls.add("param " + strJson);
	}
}
