/*
 * Lets the owner choose an image from the gallery or the camera, enter content, and send both to
 * the server as a multipart upload. The image button checks storage permission, then offers a
 * Gallery or Camera dialog, and the camera path also checks camera permission first.
 * onActivityResult stores the chosen file path in selectedImagePath and previews the image, while
 * appImageFile and ImagefileUri carry the camera target from onClick to that result. The upload
 * button checks network, image and content in that order, and uploadImage posts user id, content
 * and file, going back on a positive result.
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
import com.fenneno.utils.Constants;
import com.fenneno.utils.ImageFilePath;
import com.fenneno.utils.StoreUserData;
import com.fenneno.utils.Utils;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadAdvertisment extends Fragment implements View.OnClickListener
{
	Activity activity;
	StoreUserData storeUserData;
	private CButton btnImage, btnUpload;
	private ImageView image;
	/**
	 * Request codes 59 and 69 tell the camera and gallery results apart in onActivityResult; the
	 * other two fields hold the latest permission check results.
	 */
	int CAMERA_CLICK_COVER = 59, GALLERY_CLICK_COVER = 69, hasStoragePermission, hasCameraPermission;
	Uri ImagefileUri;
	File appImageFile;
	/**
	 * An empty string means no image is chosen; the upload check tests its length for zero.
	 */
	String selectedImagePath = "";
	CEditText edContent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.upload_advertisement, container, false);
		findViews(rootView);
		return rootView;
	}

	private void findViews(View rootView)
	{
		activity = getActivity();
		storeUserData = new StoreUserData(activity);
		btnImage = rootView.findViewById(R.id.btn_image);
		image = rootView.findViewById(R.id.image);
		btnUpload = rootView.findViewById(R.id.btn_upload);
		edContent = rootView.findViewById(R.id.ed_content);
		btnImage.setOnClickListener(this);
		btnUpload.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v == btnImage)
		{
			hasStoragePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (hasStoragePermission != PackageManager.PERMISSION_GRANTED)
			{
				// When storage permission is missing the click ends after the request, and the
				// dialog opens only on a later tap once it is granted.
				ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
			} else
			{
				// Set before either choice so the camera branch and the camera result can both use
				// it; the fixed name means each capture overwrites the same file under the
				// app-named images folder.
				appImageFile = new File(Environment.getExternalStorageDirectory(), "/" + getResources().getString(R.string.app_name) + "/images/profile.png");
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("Choose Image Source");
				builder.setItems(new CharSequence[]{"Gallery", "Camera"}, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						switch (which)
						{
							case 0:
								Intent galleryIntent = new Intent();
								galleryIntent.setType("image/*");
								galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
								// Started from the fragment so the result arrives in this
								// fragment's onActivityResult with GALLERY_CLICK_COVER.
								startActivityForResult(Intent.createChooser(galleryIntent, "Select File"), GALLERY_CLICK_COVER);
								break;
							case 1:
								hasCameraPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
								if (hasCameraPermission != PackageManager.PERMISSION_GRANTED)
								{
									// As with storage, the capture starts only on a later choice
									// after camera permission is granted.
									ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 12);
								} else
								{
									// Creates the images folder so the camera app can write the
									// file into it.
									appImageFile.getParentFile().mkdirs();
									// A content Uri from FileProvider, with authority
									// Constants.FILE_PROVIDER, lets the camera app write to the
									// app's file.
									ImagefileUri = FileProvider.getUriForFile(activity, Constants.FILE_PROVIDER, appImageFile);
									Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									// With EXTRA_OUTPUT the photo goes to the given file, so the
									// path is that of the file behind ImagefileUri and not taken
									// from the result intent.
									cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImagefileUri);
									startActivityForResult(cameraIntent, CAMERA_CLICK_COVER);
								}
								break;
						}
					}
				}).show();
			}
		} else if (v == btnUpload)
		{
			if (Utils.isOnline(activity))
			{
				// Checks run in order and the first failure shows its alert, so an offline device
				// never reaches the image or content checks.
				if (selectedImagePath.length() == 0)
				{
					Utils.showAlert(activity, "Please select image.");
				} else if (Utils.isEmpty(edContent))
				{
					Utils.showAlert(activity, "Please enter content.");
				} else uploadImage(selectedImagePath);
			} else Utils.internetAlert(activity);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled or failed picks fall through, so the previous selection and preview stay.
		if (resultCode == Activity.RESULT_OK)
		{
			if (requestCode == GALLERY_CLICK_COVER)
			{
				if (data == null)
				{
					// A missing result intent is only logged and the earlier selection is kept.
					Log.i("data", "null");
				} else
				{
					Uri selectedImageUri = data.getData();
					if (selectedImageUri == null)
					{
						Log.i("Image File Path", "null");
					}
					// The gallery branch assigns whatever path ImageFilePath returns; none counts as
					// no image chosen. The preview below loads from the Uri, not from this path.
					selectedImagePath = ImageFilePath.getPath(activity, selectedImageUri);
					if (selectedImagePath == null) selectedImagePath = "";
					Log.i("Image File Path", "" + selectedImagePath);
					Glide.with(activity).load(selectedImageUri).into(image);
				}

			} else if (requestCode == CAMERA_CLICK_COVER)
			{
				if (ImagefileUri == null)
				{
					Log.i("Image File Path", "null");
				}
				selectedImagePath = appImageFile.getPath();
				Log.i("Image File Path", "" + selectedImagePath);
				// The preview is loaded from the content Uri the camera wrote to.
				Glide.with(activity).load(ImagefileUri).into(image);
			}
		}
	}

	public void uploadImage(String image)
	{
		Utils.showProgress(activity);
		// User id, content and the image file are each wrapped as a form-data request body.
		RequestBody userId = RequestBody.create(MediaType.parse("multipart/form-data"), storeUserData.getString(Constants.USER_ID));
		RequestBody content = RequestBody.create(MediaType.parse("multipart/form-data"), edContent.getText().toString());
		RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), new File(image));
		// The file part goes under the form field image with the file's own name, for example
		// profile.png for a camera capture.
		MultipartBody.Part body = MultipartBody.Part.createFormData("image", new File(image).getName(), requestFile);
		Call<ResponseBody> result = Utils.CallApi().uploadAdv(body, userId, content);
		result.enqueue(new Callback<ResponseBody>()
		{
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
			{
				// The progress dialog is dismissed before the attached check so it does not stay
				// on screen after the page is left.
				Utils.dismissProgress();
				// A page already left shows nothing and goes back no further.
				if (!isAdded()) return;
				try
				{
					String res = Utils.body(response);
					Log.i("API_Response", res);
					JSONObject object = new JSONObject(res);
					// The server reply carries a boolean result and a msg text; false shows msg in
					// an alert and keeps the page, true shows it in a snackbar.
					if (!object.getBoolean("result"))
					{
						Utils.showAlert(activity, object.getString("msg"));
					} else
					{
						Snackbar.make(btnUpload, object.getString("msg"), Snackbar.LENGTH_SHORT).show();
						// Going back returns to the previous page; the promotions list refetches
						// on resume and so shows the new item.
						activity.onBackPressed();
					}
				} catch (IOException | JSONException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t)
			{
				Utils.dismissProgress();
				// The toast joins the exception message and the call's text with no separator.
				Toast.makeText(activity, "Error Response" + t.getMessage() + call.toString(), Toast.LENGTH_LONG).show();
			}
		});
	}
}
