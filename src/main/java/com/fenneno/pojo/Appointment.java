/*
 * Gson model for an appointment list reply, with result and total kept as strings and the data
 * array mapped to aptmntPOJO entries. Each entry carries booking details: provider, category,
 * service, staff, customer name and contact, start time, status and cancel reason. The list starts
 * empty, so a reply without data gives an empty list.
 */
package com.fenneno.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Appointment
{
	@SerializedName("result")
	public String result;

	@SerializedName("total")
	public String total;

	@SerializedName("data")
	public ArrayList<aptmntPOJO> aptmnt = new ArrayList<aptmntPOJO>();

	public Appointment()
	{
		aptmnt = new ArrayList<aptmntPOJO>();
	}

	public static class aptmntPOJO
	{
		@SerializedName("appointment_id")
		public int appointment_id;

		@SerializedName("service_provider_name")
		public String service_provider_name;

		@SerializedName("category_name")
		public String category_name;

		@SerializedName("service_name")
		public String service_name;

		@SerializedName("staff_name")
		public String staff_name;

		@SerializedName("first_name")
		public String first_name;

		@SerializedName("last_name")
		public String last_name;

		@SerializedName("mobile_no")
		public String mobile_no;

		@SerializedName("email")
		public String email;

		/**
		 * Start time and status stay as raw strings; no parsing into dates or codes happens here.
		 */
		@SerializedName("start_time")
		public String start_time;

		@SerializedName("status")
		public String status;

		@SerializedName("cancel_reason")
		public String cancel_reason;

	}
}
