/*
 * Gson model for a category list reply, mapping the data array to CategoryPOJO entries with
 * numeric id, name and image. Its item type is reused inside ServiceProvider entries.
 */
package com.fenneno.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Category
{
	@SerializedName("result")
	public String result;

	@SerializedName("total")
	public String total;

	@SerializedName("data")
	public ArrayList<CategoryPOJO> categoryList = new ArrayList<CategoryPOJO>();

	public Category()
	{
		categoryList = new ArrayList<CategoryPOJO>();
	}

	public static class CategoryPOJO
	{
		@SerializedName("category_id")
		public int category_id;

		@SerializedName("category_name")
		public String category_name;

		@SerializedName("category_image")
		public String category_image;
	}
}
