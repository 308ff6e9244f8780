/*
 * Plain holder pairing a key string with an ad id; the fields are public and also exposed through
 * getters and setters.
 */
package com.norrilor.heshanstreet.beans;

public class Adkey {
		public String key;
		public String ad_id;
		
		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getAd_id() {
			return ad_id;
		}

		public void setAd_id(String ad_id) {
			this.ad_id = ad_id;
		}

		public Adkey(String key, String ad_id) {
			this.key = key;
			this.ad_id = ad_id;
		}
}
