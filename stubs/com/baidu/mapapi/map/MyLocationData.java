package com.baidu.mapapi.map;

/** Stand-in for Baidu's map SDK (a renderer, not served): the own position, drawn as a dot. */
public class MyLocationData {
	final double latitude;
	final double longitude;

	MyLocationData(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public static class Builder {
		private double latitude;
		private double longitude;

		/** The stand-in draws no accuracy circle. */
		public Builder accuracy(float accuracy) {
			return this;
		}

		/** The stand-in draws no heading. */
		public Builder direction(float direction) {
			return this;
		}

		public Builder latitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			this.longitude = longitude;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(latitude, longitude);
		}
	}
}
