/*
 * Gson model for the advertisement list reply, holding result and total as strings and mapping the
 * data array to AdvtPOJO entries. Gson uses the no-argument constructor, so advtList is an empty
 * list rather than null when data is absent.
 */
package com.fenneno.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Advertisement
{
	@SerializedName("result")
	public String result;

	@SerializedName("total")
	public String total;

	@SerializedName("data")
	public ArrayList<AdvtPOJO> advtList = new ArrayList<AdvtPOJO>();

	public Advertisement()
	{
		advtList = new ArrayList<AdvtPOJO>();
	}

	public static class AdvtPOJO
	{
		@SerializedName("id")
		public int id;

		@SerializedName("service_provider_id")
		public int service_provider_id;

		@SerializedName("service_provider_name")
		public String service_provider_name;

		@SerializedName("advertisement_image")
		public String advertisement_image;

	}
}
