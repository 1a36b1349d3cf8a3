package com.fenneno.users.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenneno.R;
import com.fenneno.controls.CEditText;
import com.fenneno.pojo.Category;
import com.fenneno.pojo.Slider;
import com.fenneno.users.activity.UserMainActivity;
import com.fenneno.users.adapter.CategoryAdapter;
import com.fenneno.users.adapter.HomeSliderAdapter;
import com.fenneno.utils.Constants;
import com.fenneno.utils.StoreUserData;
import com.fenneno.utils.Utils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen with an image slider that scrolls on its own, a category list, and a search box that
 * opens ServiceProviderFragment.
 */
public class CategoryFragment extends Fragment {
    Activity activity;
    ImageView ivNoResult;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    StoreUserData storeUserData;
    CategoryAdapter adapter;
    ViewPager viewPager;
    Slider slider;
    private Timer timer;
    private TimerTask timerTask;
    private Handler handler;
    ImageView search;
    CEditText edSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.category_fragment, container, false);
        findViews(rootView);  /*this is all view for find Id*/
        // Both requests start when the view is created and can finish in either order, so each
        // response handler only uses what the other one may have set.
        getCategory();
        getSlider();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume because other fragments in the same activity change it.
        UserMainActivity.toolbar_title.setText("Fenneno");

        /*Move the slider to the next item every 3 seconds, back to the first after the last*/
        handler = new Handler();
        // A new Timer is made on each resume and cancelled in onPause, so only one runs while the
        // screen is visible.
        timer = new Timer();

        timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's background thread. Posting to a Handler created on
                // the main thread lets the ViewPager be changed there.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // slider stays null until getSlider() returns, so early ticks end in the
                        // catch and change nothing.
                        try {
                            if (slider.imageList.size() > 0) {
                                // Wraps around: with 4 images, page 3 goes back to page 0, and any
                                // other page moves forward one.
                                if (viewPager.getCurrentItem() == slider.imageList.size() - 1) {
                                    viewPager.setCurrentItem(0, true);
                                } else {
                                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                                }
                            }
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                });
            }
        };
        // The first tick runs at once (delay 0), then one every 3000 ms.
        timer.schedule(timerTask, 0, 3000);
    }

    private void findViews(View rootView) {
        activity = getActivity();
        storeUserData = new StoreUserData(activity);   /*Stored data of the logged in user*/

        /*Find Recycler View For Show Item Data*/
        recyclerView = rootView.findViewById(R.id.recyclerView);

        /*Here Set Vertically Recycler View*/
        layoutManager = new LinearLayoutManager(activity);

        /*Item changes do not change the Recycler View size*/
        recyclerView.setHasFixedSize(true);

        /*Here Set Layout*/
        recyclerView.setLayoutManager(layoutManager); /*Set Layout In Recycler View*/

        ivNoResult = rootView.findViewById(R.id.iv_no_result);
        viewPager = rootView.findViewById(R.id.slider);
        search = rootView.findViewById(R.id.search);
        edSearch = rootView.findViewById(R.id.ed_search);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // The "search" key is read by ServiceProviderFragment. No "catId" is put, so that
                // fragment uses 0.
                bundle.putString("search", edSearch.getText().toString());
                ((UserMainActivity) activity).changeFragment(new ServiceProviderFragment(), edSearch.getText().toString(), bundle, true);
            }
        });


    }


    /*Here Call API For getting categories*/

    public void getCategory() {
        Call<ResponseBody> result = Utils.CallApi().categoryList();


        result.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    String res = Utils.body(response); /*Convert Response to String*/
                    Log.i("API_Response", res);
                    Reader reader = new StringReader(res);
                    Gson gson = new Gson();
                    // The shared Constants._category field is replaced here, and getSlider() reads
                    // it.
                    Constants._category = gson.fromJson(reader, Category.class);
                    adapter = new CategoryAdapter(activity, Constants._category); /*Here Call Category adapter for show Category details*/
                    recyclerView.setAdapter(adapter); /*Here Set Adapter*/
                    if (Constants._category.categoryList.size() == 0)/*Check Condition If Data Not Getting*/
                    {
                        ivNoResult.setVisibility(View.VISIBLE);/*Here No Data Imgae Setvisible*/
                    } else {
                        ivNoResult.setVisibility(View.GONE);/*Here No Data Imgae Set Gone*/
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled Timer cannot be scheduled again, which is why onResume builds a new Timer
        // and task.
        timer.cancel();
        timerTask.cancel();
    }

    public void getSlider() {
        Call<ResponseBody> result = Utils.CallApi().imageSlider();


        result.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    String res = Utils.body(response); /*Convert Response to String*/
                    Log.i("API_Response", res);
                    Reader reader = new StringReader(res);
                    Gson gson = new Gson();
                    // The timer reads this field on each tick, so a new response changes its page
                    // count right away.
                    slider = gson.fromJson(reader, Slider.class); /*Here Now Data Store In Class*/
                    viewPager.setAdapter(new HomeSliderAdapter(activity, slider)); /*Here Call slider adapter for show slider images*/
                    /*Categories may not be loaded yet*/
                    if (Constants._category != null) {
                        if (Constants._category.categoryList.size() == 0)/*Check Condition If Data Not Getting*/
                        {
                            ivNoResult.setVisibility(View.VISIBLE);/*Here No Data Imgae Setvisible*/
                        } else {
                            ivNoResult.setVisibility(View.GONE);/*Here No Data Imgae Set Gone*/
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
