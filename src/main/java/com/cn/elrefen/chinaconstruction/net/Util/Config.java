/*
 * Groups constants: an alpha version flag, three card type codes from 0 to 2, exception type
 * codes, and a base server URI list with one entry.
 */
package com.cn.elrefen.chinaconstruction.net.Util;

public class Config {

	 public static final int VERSION_ALPHA = 0;
	 
	 public interface CardType{
	        public static final int COUPON_TYPE = 0;
	        public static final int CARD_TYPE = 1;
	        public static final int GROUP_TYPE = 2;
	    }
	 public static interface ExceptionType {
	        public static final int SERVICE_MSG = 0;
	        public static final int CLIENT_MSG = 0;
	    }
	 public interface Uri {
	        public static final String[] BASE_URIS = new String[] {
	                "http://203.0.113.20:8888/SalesStar/client/" 
	        };
	    }
}
