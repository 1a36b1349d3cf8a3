/*
 * Shows the owner's promotions as a vertical list that is fetched again from the server every time
 * the fragment resumes. onCreateView wires the RecyclerView and the host activity's add button,
 * whose click opens UploadAdvertisment through OwnerMainActivity.changeFragment. onResume starts
 * the asynchronous fetch keyed by the stored user id, sets the toolbar title and shows the add
 * button, and onPause hides that button again, so it is visible only while this page is in front.
 * Each response is parsed into the shared static Constants._advt, and a new adapter is built from
 * it.
 */
package com.fenneno.owners.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenneno.R;
import com.fenneno.owners.activity.OwnerMainActivity;
import com.fenneno.pojo.Advertisement;
import com.fenneno.users.adapter.AdvtAdapter;
import com.fenneno.utils.Constants;
import com.fenneno.utils.StoreUserData;
import com.fenneno.utils.Utils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OwnersAdvertisementFragment extends Fragment
{
	/**
	 * Host activity taken in findViews; the add button's click casts it to OwnerMainActivity, so
	 * this fragment must be hosted there.
	 */
	Activity activity;
	AdvtAdapter adapter;
	LinearLayoutManager layoutManager;
	RecyclerView recyclerView;
	StoreUserData storeUserData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.recyclerview_only, container, false);
		findViews(rootView);
		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Fetching on every resume means that returning from the upload page, which goes back
		// after a successful upload, shows the new item.
		getAdvertisements();
		OwnerMainActivity.toolbar_title.setText("Promotions");
		// The add button belongs to the activity's layout, not to rootView, so it is looked up
		// through the activity.
		activity.findViewById(R.id.btn_add).setVisibility(View.VISIBLE);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		activity.findViewById(R.id.btn_add).setVisibility(View.GONE);
	}

	private void findViews(View rootView)
	{
		activity = getActivity();
		storeUserData = new StoreUserData(activity);
		recyclerView = rootView.findViewById(R.id.recyclerView);
		layoutManager = new LinearLayoutManager(activity);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(layoutManager);
		// The listener is set on the shared activity button each time the view is created.
		activity.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				((OwnerMainActivity) activity).changeFragment(new UploadAdvertisment(), "Upload", null, true);
			}
		});
	}

	public void getAdvertisements()
	{
		// The list is requested for the user id kept by StoreUserData under Constants.USER_ID.
		Call<ResponseBody> result = Utils.CallApi().advtList(storeUserData.getString(Constants.USER_ID));
		result.enqueue(new Callback<ResponseBody>()
		{
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
			{
				try
				{
					String res = Utils.body(response);
					Log.i("API_Response Adv", res);
					Reader reader = new StringReader(res);
					Gson gson = new Gson();
					// Replaces the shared static value, so any other reader of Constants._advt
					// sees the latest list.
					Constants._advt = gson.fromJson(reader, Advertisement.class);
					adapter = new AdvtAdapter(activity, Constants._advt);
					// A fresh adapter replaces the old one on each response instead of updating
					// it.
					recyclerView.setAdapter(adapter);
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t)
			{
				// A network failure is only logged and the list stays as it was.
				t.printStackTrace();
			}
		});
	}
}
