/*
 * Gson model for a staff list reply, with result and total as strings and the data array mapped to
 * StaffPOJO entries. Each entry has id, name, designation and image, an opening and closing string
 * for every weekday, and the services that member offers. ServiceProvider entries reuse StaffPOJO
 * for their staff list, so both replies share this shape.
 */
package com.fenneno.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Staff
{
	@SerializedName("result")
	public String result;

	@SerializedName("total")
	public String total;

	@SerializedName("data")
	public ArrayList<Staff.StaffPOJO> staffList = new ArrayList<Staff.StaffPOJO>();

	public Staff()
	{
		staffList = new ArrayList<Staff.StaffPOJO>();
	}

	public static class StaffPOJO
	{
		@SerializedName("staff_id")
		public int staff_id;

		@SerializedName("name")
		public String name;

		@SerializedName("designation")
		public String designation;

		@SerializedName("image")
		public String image;

		/**
		 * Working hours per weekday stay as the server's strings, in the same layout as the
		 * provider's hours.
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
		 * The JSON key staff_service maps to the Java field services, and reuses ServicePOJO; it
		 * starts empty when the key is absent.
		 */
		@SerializedName("staff_service")
		public ArrayList<Service.ServicePOJO> services = new ArrayList<Service.ServicePOJO>();

	}
}
