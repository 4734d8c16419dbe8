/*
 * Turns an AMap location callback into a multi-line text report, and formats millisecond times
 * through one shared, reused SimpleDateFormat. Both methods are static synchronized on the class,
 * so the shared format is never used by two calls at once. getLocationInfo calls formatMillis for
 * both the fix time and the callback time.
 */
package com.zenroza.workcloud.util;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 定位回调信息处理。
 */
public class LocationUtil {
	/**
	 * Created lazily on the first formatMillis call with Locale.CHINA, then given a new pattern on
	 * every later call.
	 */
	private static SimpleDateFormat dateFormat = null;

	public static synchronized String getLocationInfo(AMapLocation location) {
		if (null == location) {
			// A null location yields null rather than a report.
			return null;
		}
		StringBuffer sb = new StringBuffer();
		//errCode等于0代表定位成功，其他的为定位失败
		if (location.getErrorCode() == 0) {
			sb.append("定位成功" + "\n");
			sb.append("定位类型: " + location.getLocationType() + "\n");
			sb.append("经    度    : " + location.getLongitude() + "\n");
			sb.append("纬    度    : " + location.getLatitude() + "\n");
			sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
			sb.append("提 供 者    : " + location.getProvider() + "\n");

			sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
			sb.append("角    度    : " + location.getBearing() + "\n");
			// 获取当前提供定位服务的卫星个数
			sb.append("星    数    : " + location.getSatellites() + "\n");
			sb.append("国    家    : " + location.getCountry() + "\n");
			sb.append("省          : " + location.getProvince() + "\n");
			sb.append("城    市    : " + location.getCity() + "\n");
			sb.append("城市编码    : " + location.getCityCode() + "\n");
			sb.append("城    区    : " + location.getDistrict() + "\n");
			sb.append("街    道    : " + location.getStreet() + "\n");
			sb.append("街道门牌号  : " + location.getStreetNum() + "\n");
			sb.append("区域 码     : " + location.getAdCode() + "\n");
			sb.append("地    址    : " + location.getAddress() + "\n");
			sb.append("定位点的AOI信息 : " + location.getAoiName() + "\n");
			sb.append("兴 趣 点    : " + location.getPoiName() + "\n");
			//定位完成的时间
			sb.append("定位时间    : " + formatMillis(location.getTime(), "yyyy-MM-dd HH:mm:ss") + "\n");
		} else {
			//定位失败
			sb.append("定位失败" + "\n");
			// On failure, only the error code, info and detail are listed, followed by the
			// callback time that both branches share.
			sb.append("错 误 码:" + location.getErrorCode() + "\n");
			sb.append("错误信息:" + location.getErrorInfo() + "\n");
			sb.append("错误描述:" + location.getLocationDetail() + "\n");
		}
		// Uses the device clock at report time, which can differ from the fix time above.
		sb.append("回调时间    : " + formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "\n");
		return sb.toString();
	}

	public static synchronized String formatMillis(long millis, String format) {
		// A null or empty pattern falls back to "yyyy-MM-dd HH:mm:ss".
		String tmpFormat = TextUtils.isEmpty(format) ? "yyyy-MM-dd HH:mm:ss" : format;
		// The locale is fixed at first creation; later calls only change the pattern.
		if (null == dateFormat) {
			try {
				dateFormat = new SimpleDateFormat(tmpFormat, Locale.CHINA);
			} catch (Throwable e) {
			}
		} else {
			dateFormat.applyPattern(tmpFormat);
		}

		// If creation threw, the text "NULL" is returned, and creation is tried again on the next
		// call.
		if (null == dateFormat) {
			return "NULL";
		}

		// The long is boxed to a Long, which DateFormat.format treats as epoch milliseconds.
		return dateFormat.format(millis);
	}
}
