package dk.obrenex.gwt.geie.shared;

import java.io.Serializable;
import java.util.Date;

/**
 * Keeps a date's calendar fields rather than its instant, so the browser shows the same day and
 * time as the server read, whatever its time zone.
 */
public class TZIgnoringDate implements Serializable {

	private int year;
	private int month;
	private int day;
	private int hours;
	private int minutes;
	private int seconds;

	TZIgnoringDate() {
	}

	@SuppressWarnings("deprecation")
	public TZIgnoringDate(Date date) {
		year = date.getYear();
		month = date.getMonth();
		day = date.getDate();
		hours = date.getHours();
		minutes = date.getMinutes();
		seconds = date.getSeconds();
	}

	/**
	 * @return a Date with the kept fields in the local time zone
	 */
	@SuppressWarnings("deprecation")
	public Date getDate() {
		return new Date(year, month, day, hours, minutes, seconds);
	}

	/**
	 * For example "2024-03-15 08:30:00".
	 */
	@Override
	public String toString() {
		return (year + 1900) + "-" + pad(month + 1) + "-" + pad(day) + " " + pad(hours) + ":" + pad(minutes) + ":"
				+ pad(seconds);
	}

	private static String pad(int value) {
		return value < 10 ? "0" + value : "" + value;
	}
}
