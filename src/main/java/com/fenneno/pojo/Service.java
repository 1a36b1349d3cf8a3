/*
 * Gson model for a service list reply, mapping data to ServicePOJO entries with numeric id, name
 * and time string. The item type is reused in ServiceProvider and Staff entries.
 */
package com.fenneno.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Service
{
	@SerializedName("result")
	public String result;

	@SerializedName("total")
	public String total;

	@SerializedName("data")
	public ArrayList<ServicePOJO> serviceList = new ArrayList<ServicePOJO>();

	public Service()
	{
		serviceList = new ArrayList<ServicePOJO>();
	}

	public static class ServicePOJO
	{
		@SerializedName("service_id")
		public int service_id;

		@SerializedName("service_name")
		public String service_name;

		@SerializedName("service_time")
		public String service_time;
	}
}
