/*
 * Lets a service owner view and edit their business profile. Each ordinary resume calls
 * getServices, which fills the text fields, the two images and the coordinates from the first
 * provider entry returned. Tapping the profile or cover image opens a gallery or camera chooser,
 * and the picked picture is uploaded at once through uploadImage as "service-profile" or
 * "service-banner". The location button opens MapsActivity, and the coordinates it returns are
 * kept for profileUpdate, which sends the edited fields. callOnResume is cleared before each
 * picker or map launch so that the resume on return does not reload the profile and overwrite the
 * unsaved edits or the chosen coordinates.
 */
package com.fenneno.owners.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fenneno.R;
import com.fenneno.controls.CButton;
import com.fenneno.controls.CEditText;
import com.fenneno.main.MapsActivity;
import com.fenneno.owners.activity.HolidayManageActivity;
import com.fenneno.owners.activity.OpenCloseActivity;
import com.fenneno.owners.activity.ServiceManageActivity;
import com.fenneno.owners.activity.StaffManageActivity;
import com.fenneno.pojo.ServiceProvider;
import com.fenneno.users.activity.UserMainActivity;
import com.fenneno.utils.Constants;
import com.fenneno.utils.ImageFilePath;
import com.fenneno.utils.StoreUserData;
import com.fenneno.utils.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OwnerProfileFragment extends Fragment implements View.OnClickListener{

    /**
     * view
     */
    private ImageView ivCoverImage;
    private ImageView ivProfile;
    private CEditText etTitle;
    private CEditText etAbout;
    private CEditText etAddress;
    private CButton btnLocation;
    private CEditText etWebsite;
    private CEditText etCall;
    private CButton btnServices;
    private CButton btnStaff;
    private CButton btnOpeningHours;
    private CButton btnHolidays;
    private CButton btnSave;

    /**
     * variables
     */
    Activity activity;
    StoreUserData storeUserData;

    /**
     * Fields reassigned on each image tap; checkPermissions uses its own local variables instead.
     */
    int hasStoragePermission ;
    int hasCameraPermission ;
    List<String> permissionsList = new ArrayList<>();
    /**
     * -99.99 marks "no location". MapsActivity is started with it, and onActivityResult compares
     * the returned latitude against it.
     */
    Double latitude = -99.99 , longitude = -99.99;
    /**
     * True means the next onResume reloads the profile. onClick clears it before launching the map
     * or an image flow, and onResume sets it back to true at its end.
     */
    boolean callOnResume = true;


    /**
     * image
     */
    int CAMERA_CLICK_PROFILE = 89;
    int GALLERY_CLICK_PROFILE = 79;
    int CAMERA_CLICK_COVER = 59;
    int GALLERY_CLICK_COVER = 69;
    /**
     * Content URI from FileProvider that is handed to the camera as its output; appImageFile is
     * the file behind it.
     */
    Uri ImagefileUri;
    File appImageFile ;


    /**
     * pojo
     */
    ServiceProvider.ServiceProviderPOJO serviceProviderPOJO;

    public OwnerProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.owner_profile, container, false);
        // findViews must run first because checkPermissions uses the activity field that findViews
        // sets.
        findViews(rootView);
        checkPermissions();


        return rootView;
    }


    private void findViews(View rootView)
    {

        activity = getActivity();
        storeUserData = new StoreUserData(activity);
        ivCoverImage = rootView.findViewById(R.id.iv_cover_image);
        ivProfile = rootView.findViewById(R.id.iv_profile);
        etTitle = rootView.findViewById(R.id.et_title);
        etAbout = rootView.findViewById(R.id.et_about);
        etAddress = rootView.findViewById(R.id.et_address);
        btnLocation = rootView.findViewById(R.id.btn_location);
        etWebsite = rootView.findViewById(R.id.et_website);
        etCall = rootView.findViewById(R.id.et_call);
        btnServices = rootView.findViewById(R.id.btn_services);
        btnStaff = rootView.findViewById(R.id.btn_staff);
        btnOpeningHours = rootView.findViewById(R.id.btn_opening_hours);
        btnHolidays = rootView.findViewById(R.id.btn_holidays);
        btnSave = rootView.findViewById(R.id.btn_save);

        // Every listener is this fragment; onClick tells the views apart by reference equality.
        btnLocation.setOnClickListener(this);
        btnServices.setOnClickListener(this);
        btnStaff.setOnClickListener(this);
        btnOpeningHours.setOnClickListener(this);
        btnHolidays.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        ivProfile.setOnClickListener(this);
        ivCoverImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard of whatever view has focus before any branch runs.
        Utils.hideKB(activity,activity.getCurrentFocus());
        if(v == btnLocation)
        {
            // Prevents the resume after the map closes from reloading and overwriting the
            // coordinates returned under request code 35.
            callOnResume = false;
            startActivityForResult(new Intent(activity, MapsActivity.class)
            .putExtra("latitude",latitude)
            .putExtra("longitude",longitude)
                    ,35);
        }
        else if(v == btnServices)
        {
            startActivity(new Intent(activity, ServiceManageActivity.class));
        }
        else if(v == btnStaff)
        {
            startActivity(new Intent(activity, StaffManageActivity.class));
        }
        else if(v == btnOpeningHours)
        {
            startActivity(new Intent(activity, OpenCloseActivity.class));
        }
        else if(v == btnHolidays)
        {
            startActivity(new Intent(activity, HolidayManageActivity.class));
        }
        else if(v == btnSave)
        {
            profileUpdate();
        }
        else if(v == ivProfile)
        {
            //Open Gallery and take as profile
            callOnResume = false;
            hasStoragePermission =
                    ContextCompat.checkSelfPermission(activity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);


            // If storage access is missing, the permission is requested under code 11 and no
            // chooser opens on this tap, so the owner has to tap again.
            if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        11);
            }
            else
            {
                // Path is <external storage>/<app_name>/images/profile.png, the file the camera
                // branch writes to.
                appImageFile =  new File(Environment.getExternalStorageDirectory(), "/"+getResources().getString(R.string.app_name)+"/images/profile.png");

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Choose Image Source");
                builder.setItems(new CharSequence[]
                                {"Gallery", "Camera"},
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The 'which' argument contains the index position
                                // of the selected item
                                switch (which){

                                    case 0: // Gallery
                                    {
                                        Intent galleryIntent = new Intent();
                                        galleryIntent.setType("image/*");
                                        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

                                        // Always show the chooser (if there are multiple options available)
                                        startActivityForResult(Intent.createChooser(galleryIntent, "Select File"),GALLERY_CLICK_PROFILE);
                                    }
                                    break;

                                    case 1: // Camera
                                    {
                                        hasCameraPermission =
                                                ContextCompat.checkSelfPermission(activity,
                                                        Manifest.permission.CAMERA);

                                        // Without camera access, it is requested under code 12 and
                                        // no capture starts on this tap.
                                        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                                                    12);
                                        }
                                        else
                                        {
                                            // Creates the images directory so that the camera app
                                            // has somewhere to write the file.
                                            appImageFile.getParentFile().mkdirs();
                                            ImagefileUri = FileProvider.getUriForFile(activity, Constants.FILE_PROVIDER, appImageFile);
                                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImagefileUri);
                                            startActivityForResult(cameraIntent,CAMERA_CLICK_PROFILE);
                                        }
                                    }
                                    break;

                                }
                            }
                        }).show();
            }
        }
        else if(v == ivCoverImage)
        {
            //Open Gallery and take as cover
            callOnResume = false;
            // Same flow as the profile image, except that the results come back under the cover
            // request codes.
            hasStoragePermission =
                    ContextCompat.checkSelfPermission(activity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);


            if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        11);
            }
            else
            {
                // The cover capture writes to the same profile.png path as the profile capture.
                appImageFile =  new File(Environment.getExternalStorageDirectory(), "/"+getResources().getString(R.string.app_name)+"/images/profile.png");

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Choose Image Source");
                builder.setItems(new CharSequence[]
                                {"Gallery", "Camera"},
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The 'which' argument contains the index position
                                // of the selected item
                                switch (which){

                                    case 0: // Gallery
                                    {
                                        Intent galleryIntent = new Intent();
                                        galleryIntent.setType("image/*");
                                        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

                                        // Always show the chooser (if there are multiple options available)
                                        startActivityForResult(Intent.createChooser(galleryIntent, "Select File"),GALLERY_CLICK_COVER);
                                    }
                                    break;

                                    case 1: // Camera
                                    {
                                        hasCameraPermission =
                                                ContextCompat.checkSelfPermission(activity,
                                                        Manifest.permission.CAMERA);

                                        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                                                    12);
                                        }
                                        else
                                        {
                                            appImageFile.getParentFile().mkdirs();
                                            ImagefileUri = FileProvider.getUriForFile(activity, Constants.FILE_PROVIDER, appImageFile);
                                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImagefileUri);
                                            // The photo is read back from appImageFile when
                                            // CAMERA_CLICK_COVER returns.
                                            startActivityForResult(cameraIntent,CAMERA_CLICK_COVER);
                                        }

                                    }
                                    break;

                                }
                            }
                        }).show();
            }
        }
    }

    /**
     * Loads the provider record for the stored user id and fills the form from it. It runs on each
     * resume where callOnResume is still true.
     */
    public void getServices()
    {
        Call<ResponseBody> result = Utils.CallApi().serviceDetails(storeUserData.getString(Constants.USER_ID));
        result.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String res = Utils.body(response);
                    Log.i("API_Response", res);
                    Reader reader = new StringReader(res);
                    Gson gson = new Gson();
                    // The parsed response is also stored globally in Constants._serviceProvider,
                    // replacing any earlier one.
                    Constants._serviceProvider  = gson.fromJson(reader,ServiceProvider.class);

                    if(Constants._serviceProvider.result){
                            // Only the first entry of servicePList is used, and it becomes the
                            // record that profileUpdate reads category_id from.
                            serviceProviderPOJO = Constants._serviceProvider.servicePList.get(0);
                            etTitle.setText(serviceProviderPOJO.service_provider_name);
                            etAbout.setText(serviceProviderPOJO.about);
                            etAddress.setText(serviceProviderPOJO.address);
                            etWebsite.setText(serviceProviderPOJO.website_name);
                            etCall.setText(serviceProviderPOJO.mobile_no);

                            // Glide loads the stored image URLs asynchronously into both image
                            // views.
                            Glide.with(activity).load(serviceProviderPOJO.profile_image).into(ivProfile);
                            Glide.with(activity).load(serviceProviderPOJO.banner_image).into(ivCoverImage);
                            // A provider with no location yet has empty coordinates; -99.99
                            // (none) stays then.
                            if (!TextUtils.isEmpty(serviceProviderPOJO.latitude) && !TextUtils.isEmpty(serviceProviderPOJO.longitude)) {
                                // The stored strings are parsed as decimals; for example, "23.02"
                                // becomes 23.02.
                                latitude = Double.parseDouble(serviceProviderPOJO.latitude);
                                longitude = Double.parseDouble(serviceProviderPOJO.longitude);
                            }

                    }else{
                        // When result is false, the fields keep whatever they already showed, and
                        // serviceProviderPOJO keeps its earlier value.
                        Snackbar.make(btnSave,"Something went wrong, please try again later.",Snackbar.LENGTH_SHORT).show();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure is only logged, and the form is left unchanged.
                t.printStackTrace();
            }
        });
    }

    /**
     * Dispatches on the request code for the two gallery picks, the two captures and the map (35).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled pickers and a cancelled map are ignored.
        if(resultCode==Activity.RESULT_OK) {
            if (requestCode == GALLERY_CLICK_PROFILE)
            {
                if (data == null)
                {
                    Log.i("data","null");
                } else {
                    Uri selectedImageUri = data.getData();
                    if (null == selectedImageUri)
                    {
                        Log.i("Image File Path","null");
                    }

                    // ImageFilePath turns the content URI into a file path for the upload, while
                    // the preview below loads straight from the URI.
                    String selectedImagePath = ImageFilePath.getPath(activity, selectedImageUri);
                    Log.i("Image File Path", "" + selectedImagePath);

                    Glide.with(activity).load(selectedImageUri).into(ivProfile);
                    // A picture whose file can't be found is not sent.
                    if (selectedImagePath != null) uploadImage(selectedImagePath,"service-profile");
                }
            }
            else if(requestCode == CAMERA_CLICK_PROFILE)
            {
                // The camera was given EXTRA_OUTPUT, so the photo is read from the file behind the
                // stored URI rather than from data.
                if (ImagefileUri == null)
                    Log.i("Image File Path","null");

                // appImageFile was set when the chooser dialog opened, so it points at the file
                // the camera was told to write.
                String selectedImagePath = appImageFile.getPath();
                Log.i("Image File Path", "" + selectedImagePath);

                Glide.with(activity).load(ImagefileUri).into(ivProfile);
                // Uploads the captured photo as the profile image right away; saving the form is
                // not needed for this.
                uploadImage(selectedImagePath,"service-profile");
            }
            else if (requestCode == GALLERY_CLICK_COVER)
            {
                if (data == null)
                {
                    Log.i("data","null");
                } else {
                    Uri selectedImageUri = data.getData();
                    if (null == selectedImageUri)
                    {
                        Log.i("Image File Path","null");
                    }

                    String selectedImagePath = ImageFilePath.getPath(activity, selectedImageUri);
                    Log.i("Image File Path", "" + selectedImagePath);

                    Glide.with(activity).load(selectedImageUri).into(ivCoverImage);

                    // A picked cover image is uploaded as "service-banner".
                    if (selectedImagePath != null) uploadImage(selectedImagePath,"service-banner");
                }
            }
            else if(requestCode == CAMERA_CLICK_COVER)
            {
                if (ImagefileUri == null)
                    Log.i("Image File Path","null");

                String selectedImagePath = appImageFile.getPath();
                Log.i("Image File Path", "" + selectedImagePath);

                Glide.with(activity).load(ImagefileUri).into(ivCoverImage);

                uploadImage(selectedImagePath,"service-banner");
            }
            else {
                try{
                    // Request code 35 is the map result. Only the latitude is compared with the
                    // -99.99 default; for example, a returned 23.0 updates both fields, while a
                    // missing extra leaves both unchanged.
                    if(requestCode == 35)
                    {
                        if(data.getDoubleExtra("latitude",-99.99)!=-99.99) {
                            latitude = data.getDoubleExtra("latitude", -99.99);
                            longitude = data.getDoubleExtra("longitude", -99.99);
                            Log.i("TAG","onActivityResult: "+latitude+","+longitude);
                        }
                    }
                }catch (Exception e)
                { e.printStackTrace();}

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skipped once after returning from the map or an image flow; the flag is reset below so
        // that the next ordinary resume reloads.
        if(callOnResume) {
            getServices();
        }

        permissionsList.clear();
        // UserMainActivity.askOnceAgain is consumed here, so it triggers only one extra permission
        // check.
        if(UserMainActivity.askOnceAgain)
        {
            UserMainActivity.askOnceAgain = false;
            checkPermissions();
        }

        callOnResume = true;
    }

    /**
     * Collects whichever of storage and camera access is missing into a single request with code
     * 99. If both are granted, no request is made.
     */
    private void checkPermissions() {
        int hasStoragePermission =
                ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int hasCameraPermission =
                ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.CAMERA);



        List<String> permissions = new ArrayList<>();

        if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
            // Asking user to grant permission to write data.
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            // Asking user to grant permission to use the camera.
            permissions.add(Manifest.permission.CAMERA);
        }


        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]),
                    99);
        }
    }


    /**
     * Sends one multipart request with the user id, the image type ("service-profile" or
     * "service-banner") and the file under the part name "image". The progress indicator stays up
     * until the response or the failure arrives.
     */
    public void uploadImage(String image,String type)
    {
        Utils.showProgress(activity);

        RequestBody userId =
                RequestBody.create(MediaType.parse("multipart/form-data"), storeUserData.getString(Constants.USER_ID));

        RequestBody imageType =
                RequestBody.create(MediaType.parse("multipart/form-data"), type);

        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), new File(image));

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("image", new File(image).getName(), requestFile);

        // finally, execute the request
        Call<ResponseBody> result = Utils.CallApi().uploadImage(body, userId , imageType);
        result.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    String res = Utils.body(response);
                    Log.i("API_Response", res);

                    JSONObject object = new JSONObject(res);

                    // A false result shows the server's msg in an alert; a true result shows it in
                    // a snackbar.
                    if(!object.getBoolean("result"))
                    Utils.showAlert(activity,object.getString("msg"));
                    else
                    Snackbar.make(btnSave,object.getString("msg"),Snackbar.LENGTH_SHORT).show();

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try block so that the progress indicator closes even when
                // reading or parsing the response fails.
                Utils.dismissProgress();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.dismissProgress();
                // The toast shows the failure message together with the call's string form.
                Toast.makeText(activity, "Error Response" + t.getMessage() + call.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends the form as currently edited. The coordinates are still -99.99 if neither a load nor
     * the map has set them. category_id comes from the last loaded profile, so nothing is sent
     * before one has loaded.
     */
    public void profileUpdate()
    {
        // Without a loaded record there is no category_id to send, so the owner only sees the
        // snackbar.
        if (serviceProviderPOJO == null) {
            Snackbar.make(btnSave,"Something went wrong, please try again later.",Snackbar.LENGTH_SHORT).show();
            return;
        }
        Utils.showProgress(activity);
        // Reads the text fields as they are at the moment of the tap, together with the latitude
        // and longitude fields.
        Call<ResponseBody> result = Utils.CallApi().ownerProfileUpdate(
                storeUserData.getString(Constants.USER_ID),
                etTitle.getText().toString(),
                etAddress.getText().toString(),
                latitude,
                longitude,
                etCall.getText().toString(),
                etWebsite.getText().toString(),
                etAbout.getText().toString(),
                serviceProviderPOJO.category_id
        );
        result.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Closes the progress indicator before parsing, so it closes even if the body
                // cannot be read.
                Utils.dismissProgress();
                try {
                    String res = Utils.body(response);
                    JSONObject object = new JSONObject(res);

                    // Shows the server's msg whatever the result flag is; the form is not reloaded
                    // after saving.
                    Snackbar.make(btnSave,object.getString("msg"),Snackbar.LENGTH_SHORT).show();

                    Log.i("API_Response", res);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed save only logs the error and closes the progress indicator, and no
                // message is shown.
                t.printStackTrace();
                Utils.dismissProgress();
            }
        });
    }

}
