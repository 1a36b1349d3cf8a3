/*
 * Gson model for a slider reply, mapping data to Image entries that each hold one blog_image
 * string. The list starts empty when data is absent.
 */
package com.fenneno.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Slider
{
	@SerializedName("result")
	public String result;

	@SerializedName("total")
	public String total;

	@SerializedName("data")
	public ArrayList<Slider.Image> imageList = new ArrayList<Slider.Image>();

	public Slider()
	{
		imageList = new ArrayList<Slider.Image>();
	}

	public static class Image
	{
		@SerializedName("blog_image")
		public String blog_image;
	}
}
