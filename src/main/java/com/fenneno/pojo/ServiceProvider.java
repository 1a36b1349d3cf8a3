/*
 * Gson model for the service provider reply, whose data array becomes ServiceProviderPOJO entries.
 * Each entry holds contact and location details, images, an about text, an opening and closing
 * string for each weekday, and nested category, service, staff and holiday lists that reuse the
 * item types of the other models. The nested lists and servicePList start empty, so keys missing
 * from the reply leave empty lists rather than nulls.
 */
package com.fenneno.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ServiceProvider
{
	/**
	 * Unlike the other list models, result is read as a boolean and total as an int, and a msg
	 * text is also kept.
	 */
	@SerializedName("result")
	public boolean result;

	@SerializedName("msg")
	public String msg;

	@SerializedName("total")
	public int total;

	@SerializedName("data")
	public ArrayList<ServiceProviderPOJO> servicePList = new ArrayList<ServiceProviderPOJO>();

	public ServiceProvider()
	{
		servicePList = new ArrayList<ServiceProviderPOJO>();
	}

	public static class ServiceProviderPOJO
	{
		@SerializedName("service_provider_id")
		public int service_provider_id;

		@SerializedName("service_provider_name")
		public String service_provider_name;

		/**
		 * Kept as a string here, while CategoryPOJO holds category_id as an int.
		 */
		@SerializedName("category_id")
		public String category_id;

		@SerializedName("mobile_no")
		public String mobile_no;

		@SerializedName("profile_image")
		public String profile_image;

		@SerializedName("website_name")
		public String website_name;

		@SerializedName("address")
		public String address;

		/**
		 * Latitude and longitude arrive and stay as strings; any numeric use must parse them.
		 */
		@SerializedName("latitude")
		public String latitude;

		@SerializedName("longitude")
		public String longitude;

		@SerializedName("banner_image")
		public String banner_image;

		@SerializedName("about")
		public String about;

		/**
		 * Weekday hours are plain strings in the form the server sends; no time parsing happens
		 * here.
		 */
		@SerializedName("monday_opening")
		public String monday_opening;

		@SerializedName("monday_closing")
		public String monday_closing;

		@SerializedName("tuesday_opening")
		public String tuesday_opening;

		@SerializedName("tuesday_closing")
		public String tuesday_closing;

		@SerializedName("wednesday_opening")
		public String wednesday_opening;

		@SerializedName("wednesday_closing")
		public String wednesday_closing;

		@SerializedName("thursday_opening")
		public String thursday_opening;

		@SerializedName("thursday_closing")
		public String thursday_closing;

		@SerializedName("friday_opening")
		public String friday_opening;

		@SerializedName("friday_closing")
		public String friday_closing;

		@SerializedName("saturday_opening")
		public String saturday_opening;

		@SerializedName("saturday_closing")
		public String saturday_closing;

		@SerializedName("sunday_opening")
		public String sunday_opening;

		@SerializedName("sunday_closing")
		public String sunday_closing;

		/**
		 * The nested lists are matched to the category, service, staff and holiday keys of each
		 * provider entry.
		 */
		@SerializedName("category")
		public ArrayList<Category.CategoryPOJO> category = new ArrayList<Category.CategoryPOJO>();

		@SerializedName("service")
		public ArrayList<Service.ServicePOJO> service = new ArrayList<Service.ServicePOJO>();

		@SerializedName("staff")
		public ArrayList<Staff.StaffPOJO> staff = new ArrayList<Staff.StaffPOJO>();

		@SerializedName("holiday")
		public ArrayList<Holiday.HolidayPOJO> holiday = new ArrayList<Holiday.HolidayPOJO>();
	}
}
