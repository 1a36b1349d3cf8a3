/*
 * Gson model for a holiday list reply: unlike the other list models it has no total field. Each
 * entry has a numeric id, a date string and content; ServiceProvider entries reuse this item type.
 */
package com.fenneno.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Holiday
{
	@SerializedName("result")
	public String result;

	@SerializedName("data")
	public ArrayList<HolidayPOJO> holidayList = new ArrayList<HolidayPOJO>();

	public Holiday()
	{
		holidayList = new ArrayList<HolidayPOJO>();
	}

	public static class HolidayPOJO
	{
		@SerializedName("holiday_id")
		public int holiday_id;

		@SerializedName("date")
		public String date;

		@SerializedName("content")
		public String content;
	}
}
