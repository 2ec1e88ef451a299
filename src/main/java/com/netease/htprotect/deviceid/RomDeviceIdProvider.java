/*
 * Picks one vendor-specific OAID helper for the running device and returns what it yields, or null
 * when no rule matches. getOaid tests its rules in a fixed order, and the first rule that matches
 * ends the search. That order therefore decides which helper serves a device that passes several
 * checks. The checks compare Build fields that are captured and upper-cased once when the class
 * loads, and they read system properties through SystemPropertyReader. Most rules also require
 * Android 10, two need only Android 9 and one needs S_V2.
 */
package com.netease.htprotect.deviceid;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

public final class RomDeviceIdProvider {
	/**
	 * Evaluated once when the class loads and reused by every call.
	 */
	private static final boolean isAndroid10Plus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
	private static final boolean isAndroid9Plus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

	/**
	 * Upper-casing once lets every comparison below use upper-case literals, so "Samsung" and
	 * "SAMSUNG" match alike.
	 */
	private static final String manufacturer = Build.MANUFACTURER.toUpperCase();
	private static final String brand = Build.BRAND.toUpperCase();
	private static final String product = Build.PRODUCT.toUpperCase();

	/**
	 * 获取厂商的 OAID
	 */
	public static String getOaid(Context context) {

		// The thread check comes first, so the call fails on the main thread even on a device that
		// no rule matches. It throws IllegalArgumentException.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalArgumentException("can not run in main thread");
		}

		if (isAsus() && isAndroid10Plus) {
			return AsusOaidHelper.getOaid(context);
		}

		// This must precede the isHuawei rule, because isHuawei also matches the HONOR brand. On
		// Android 10 with a supported helper the result is its id, or null. Otherwise the call
		// falls through, and the HONOR brand or an EMUI property then routes it to
		// HuaweiOaidHelper.
		if (isHonor()) {
			if (isAndroid10Plus && HonorOaidHelper.isSupported(context)) {
				HonorOaidHelper.OaidInfo oaid = HonorOaidHelper.getOaidInfo(context);
				if (oaid == null) {
					return null;
				}
				return oaid.id;
			}
		}

		// This branch has no version requirement and returns the helper's result even when it is
		// null.
		if (isHuawei() || hasEmui()) {
			String oaid = HuaweiOaidHelper.getOaid(context);
			return oaid;
		}

		if ((isLenovo()) && isAndroid10Plus) {
			return LenovoOaidHelper.getOaid(context);
		}

		if ((isMeizu()) && isAndroid10Plus) {
			return MeizuOaidHelper.getOaid(context);
		}

		if (isNubia() && isAndroid10Plus) {
			return NubiaOaidHelper.getOaid(context);
		}

		if ((isOppo()) && isAndroid10Plus) {
			return HeytapOpenIdHelper.getOpenId(context);
		}

		if ((isSamsung()) && isAndroid10Plus) {
			return SamsungOpenIdHelper.getOpenId(context);
		}

		// This rule and the isXiaomi/hasMiuiVersion rule need only Android 9, not the Android 10
		// that most others require.
		if ((isVivo()) && isAndroid9Plus) {
			return VivoOaidHelper.getOaid(context);
		}

		if ((isXiaomi() || hasMiuiVersion()) && isAndroid9Plus) {
			return ReflectOaidHelper.getOaid(context);
		}

		if ((isZte()) && isAndroid10Plus) {
			// A 32-character result is returned as is, while null or a 31-character one goes to
			// ZteFallbackOaidHelper.
			String oaid = ZteOaidHelper.getOaid(context);
			//zte 本身的 oaid 为 null 或长度不足 32 时走备用实现
			if (oaid != null && oaid.length() >= 32) {
				return oaid;
			} else {
				return ZteFallbackOaidHelper.getOaid(context);
			}
		}

		if (("FERRMEOS".equals(manufacturer) || isFreemeOs()) && isAndroid10Plus) {
			return FreemeOaidHelper.getOaid(context);
		}

		if ((isSmartisan()) && isAndroid10Plus) {
			return SmartisanOaidHelper.getOaid(context);
		}

		if (isEebbk() && isAndroid10Plus) {
			return EebbkOaidHelper.getOaid(context);
		}

		if ("COOLPAD".equals(manufacturer) && isAndroid10Plus) {
			return CoolpadOaidHelper.getOaid(context);
		}

		if ("PRIZE".equals(manufacturer) && isAndroid10Plus) {
			return PrizeOaidHelper.getOaid(context);
		}

		// Only this rule checks SDK_INT against S_V2 instead of the shared version flags.
		if ((isSkyUi() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2)) {
			return SkyUiOaidHelper.getOaid(context);
		}

		// Reached when no rule matched, including devices whose vendor rule failed its version
		// requirement and no later rule matched.
		return null;
	}

	private static boolean isZte() {
		return isBrand("ZTE");
	}

	private static boolean isBrand(String name) {
		// An empty name never matches. Otherwise a match on either the manufacturer or the brand
		// is enough.
		if (name.isEmpty()) {
			return false;
		}
		return name.equals(manufacturer) || name.equals(brand);
	}

	private static boolean isSamsung() {
		return isBrand("SAMSUNG");
	}

	private static boolean isMeizu() {
		// Also matches any build whose display string contains FLYME, whatever the brand.
		return isBrand("MEIZU") || Build.DISPLAY.toUpperCase().contains("FLYME");
	}

	private static boolean isNubia() {
		return isBrand("NUBIA");
	}

	private static boolean isAsus() {
		return isBrand("ASUS");
	}

	private static boolean isSmartisan() {
		return isBrand("SMARTISAN") || isBrand("DELTAINNO");
	}

	private static boolean isHuawei() {
		return isBrand("HUAWEI") || isBrand("HONOR");
	}

	private static boolean isHonor() {
		// True for the HONOR brand, or whenever the magic version property is non-empty, whatever
		// the brand.
		return
				isBrand("HONOR") ||
						!TextUtils.isEmpty(SystemPropertyReader.get("ro.build.version.magic", ""));
	}

	private static boolean isLenovo() {
		return isBrand("LENOVO") || isBrand("MOTOLORA") || isBrand("ZUK");
	}

	private static boolean hasEmui() {
		return !TextUtils.isEmpty(SystemPropertyReader.get("ro.build.version.emui", ""));
	}

	private static boolean isOppo() {
		// Unlike isBrand, this compares only the manufacturer, plus a product-name prefix and the
		// opporom property.
		return "OPPO".equals(manufacturer) ||
				"ONEPLUS".equals(manufacturer) ||
				"REALME".equals(manufacturer) ||
				product.startsWith("ONEPLUS") ||
				!TextUtils.isEmpty(SystemPropertyReader.get("ro.build.version.opporom", ""));
	}

	private static boolean isXiaomi() {
		// The first three tests look at the manufacturer only, and the last one looks at the brand
		// only.
		return "XIAOMI".equals(manufacturer) ||
				"BLACKSHARK".equals(manufacturer) ||
				"REDMI".equals(manufacturer) ||
				"MEITU".equals(brand);
	}

	private static boolean isSkyUi() {
		return !TextUtils.isEmpty(SystemPropertyReader.get("ro.build.skyui_version", "")) ||
				"NIO".equals(manufacturer);
	}

	private static boolean isEebbk() {
		return isBrand("EEBBK");
	}

	private static boolean hasMiuiVersion() {
		return !TextUtils.isEmpty(SystemPropertyReader.get("ro.miui.ui.version.name", ""));
	}

	private static boolean isFreemeOs() {
		// The default "unknown" makes a missing property fail the comparison, so only the value
		// FREEMEOS in any letter case passes.
		String freemeOSLabel = SystemPropertyReader.get("ro.build.freeme.label", "unknown");
		return !TextUtils.isEmpty(freemeOSLabel) && "FREEMEOS".equalsIgnoreCase(freemeOSLabel);
	}

	private static boolean isVivo() {
		return isBrand("VIVO") || !TextUtils.isEmpty(SystemPropertyReader.get("ro.vivo.os.version", ""));
	}
}
