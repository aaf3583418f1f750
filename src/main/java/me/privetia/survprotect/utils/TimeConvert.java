/*
 * Formats the current moment, in the JVM's default time zone, as year-month-day
 * hour:minute:second.
 */
package me.privetia.survprotect.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeConvert {
	
	public static String convertRealTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

}
