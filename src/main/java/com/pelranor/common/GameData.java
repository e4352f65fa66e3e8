/*
 * Maps a locale to one of the four language codes the game uses.
 */
package com.pelranor.common;

import java.util.Locale;

public class GameData {
	public static final int English = 0;
	public static final int Indonesian = 1;
	public static final int Thai = 2;
	public static final int Zh_TW = 3;

	/**
	 * The user's language, taken from the device's at the start.
	 */
	public static int userLanguageType = languageTypeOf(Locale.getDefault());

	/**
	 * Indonesian matches both "in" and "id". Chinese counts as Zh_TW for Taiwan, Hong Kong or the
	 * Hant script, so zh_CN falls through to English.
	 */
	static int languageTypeOf(Locale locale)
	{
		String language = locale.getLanguage();
		if(language.equals("in") || language.equals("id"))
			return Indonesian;
		if(language.equals("th"))
			return Thai;
		if(language.equals("zh") && (locale.getCountry().equals("TW") || locale.getCountry().equals("HK") || locale.getScript().equals("Hant")))
			return Zh_TW;
		return English;
	}
}
