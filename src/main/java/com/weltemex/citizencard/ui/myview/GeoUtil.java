/*
 * Singleton with two distance helpers over coordinates given in degrees. moveIfFarEnough keeps the
 * last accepted position and accepts a new one only when a flat-earth approximation puts it at
 * least 3000 m away. getDistanceText uses the spherical law of cosines and formats the result in
 * metres or kilometres.
 */
package com.weltemex.citizencard.ui.myview;

import java.text.DecimalFormat;

public class GeoUtil {
	private static GeoUtil instance;
	private double PI = 3.14159265359D; // 圆周率
	private double TWO_PI = 6.28318530712D; // 圆周率*2
	private double DEG_TO_RAD = 0.01745329252D; // 度->弧度 PI/180
	private double EARTH_RADIUS = 6370693.5D; // 地球半径,m
	/**
	 * Starts at 0,0, so the first moveIfFarEnough call is measured from there. It changes only
	 * when a move is accepted.
	 */
	private double lastLongitude = 0.0D, lastLatitude = 0.0D; // 最新采集的地理坐标

	private GeoUtil() {
	}

	/**
	 * Lazily created and synchronized, so concurrent first calls share one instance and one stored
	 * position.
	 */
	public static synchronized GeoUtil getInstance() {
		if (instance == null) {
			instance = new GeoUtil();
		}
		return instance;
	}

	/**
	 * 与上次记录的坐标相距不少于3000米时记录新坐标并返回true
	 */
	public boolean moveIfFarEnough(double longitude, double latitude) {
		double lastLonRad = this.lastLongitude * this.DEG_TO_RAD;
		double lastLatRad = this.lastLatitude * this.DEG_TO_RAD;
		double lonRad = longitude * this.DEG_TO_RAD;
		double latRad = latitude * this.DEG_TO_RAD;
		// A longitude gap above PI is replaced by 2PI minus it, and one below -PI has 2PI added.
		// Points across the ±180° line are measured the short way; the sign does not matter
		// because the value is squared.
		double dLon = lastLonRad - lonRad;
		if (dLon > this.PI)
			dLon = this.TWO_PI - dLon;
		else if (dLon < -this.PI)
			dLon += this.TWO_PI;
		// East-west distance shrinks with the cosine of the stored latitude. North-south distance
		// is the plain arc length.
		double dx = dLon * (this.EARTH_RADIUS * Math.cos(lastLatRad));
		double dy = (lastLatRad - latRad) * this.EARTH_RADIUS;
		double minDistance = Double.valueOf("3000");
		// Example: at the equator a 0.03° longitude change gives 0.0005236 rad × 6370693.5 ≈ 3336
		// m, so the move is accepted and stored.
		if (Math.sqrt(dx * dx + dy * dy) >= minDistance) {
			this.lastLongitude = longitude;
			this.lastLatitude = latitude;
			return true;
		}
		return false;
	}

	public String getDistanceText(double lon1, double lat1, double lon2,
			double lat2) {
		// 计算起点、终点经纬度
		double radLon1 = GeoUtil.this.DEG_TO_RAD * lon1;
		double radLat1 = GeoUtil.this.DEG_TO_RAD * lat1;
		double radLon2 = GeoUtil.this.DEG_TO_RAD * lon2;
		double radLat2 = GeoUtil.this.DEG_TO_RAD * lat2;
		double sinProduct = Math.sin(radLat1) * Math.sin(radLat2);
		double cosProduct = Math.cos(radLat1) * Math.cos(radLat2);
		// Rounding can push the cosine slightly outside -1..1, where Math.acos returns NaN, so it
		// is clamped first.
		double cosAngle = sinProduct + cosProduct * Math.cos(radLon1 - radLon2);
		if (cosAngle > 1.0D)
			cosAngle = 1.0D;
		if (cosAngle < -1.0D)
			cosAngle = -1.0D;
		return formatDistance(EARTH_RADIUS * Math.acos(cosAngle));
	}

	/**
	 * 格式化距离
	 */
	private String formatDistance(double distance) {
		boolean inKilometres;
		// Example: 1234.5 m becomes "1.23千米" and 850 m becomes "850.00米". Because the pattern has
		// no integer digit, 0.5 m prints as ".50米".
		if (distance >= 1000.0D) {
			distance /= 1000.0D;
			inKilometres = true;
		} else {
			inKilometres = false;
		}
		return new DecimalFormat(".00").format(distance)
				+ (inKilometres ? "千米" : "米");

	}
}
