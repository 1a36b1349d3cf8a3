/*
 * Shows a form for creating a staff record or editing an existing one, then sends it as a
 * multipart request. onCreate fills the service picker from the first entry of
 * Constants._serviceProvider.servicePList. When the intent carries a "position", it also preloads
 * that staff entry's name, designation, image, services and weekly hours. Every tap arrives at
 * onClick: the fourteen time buttons open selectTime, and the picture opens a gallery or camera
 * chooser whose result onActivityResult stores in selectedImagePath. The update button validates
 * the whole form before addStaff posts it. position and image decide which of three API calls
 * addStaff makes, and a true result closes the screen.
 */
package com.fenneno.owners.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fenneno.R;
import com.fenneno.controls.CButton;
import com.fenneno.controls.CEditText;
import com.fenneno.controls.CTextView;
import com.fenneno.pojo.Service;
import com.fenneno.pojo.Staff;
import com.fenneno.utils.CTimePickerDialog;
import com.fenneno.utils.Constants;
import com.fenneno.utils.ImageFilePath;
import com.fenneno.utils.MultiSelectDialog;
import com.fenneno.utils.StoreUserData;
import com.fenneno.utils.TimePicker;
import com.fenneno.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every tappable view registered in findViews, so onClick tells the
 * views apart by reference rather than by id.
 */
public class AddStaffActivity extends AppCompatActivity implements View.OnClickListener {
    CTextView title;
    private RelativeLayout header;
    private ImageView back;
    /**
     * Holds the display names of services in the same order as the services list, so an index
     * chosen in the dialog maps straight to services.get(index) in getCSVId.
     */
    String[] service;
    private ImageView userProfile;
    private CEditText edName;
    private CEditText edDesignation;
    private CButton btnService;
    private CButton btnUpdate;
    /**
     * Each day has a closed checkbox, a row holding its two time buttons, and start and end
     * buttons. The buttons' text is both the value shown and the value sent to the server. The
     * other six days repeat this pattern.
     */
    private CheckBox cbMonClose;
    private LinearLayout monTime;
    private CButton edMonStart;
    private CButton edMonEnd;
    private CheckBox cbTueClose;
    private LinearLayout tueTime;
    private CButton edTueStart;
    private CButton edTueEnd;
    private CheckBox cbWedClose;
    private LinearLayout wedTime;
    private CButton edWedStart;
    private CButton edWedEnd;
    private CheckBox cbThuClose;
    private LinearLayout thuTime;
    private CButton edThuStart;
    private CButton edThuEnd;
    private CheckBox cbFriClose;
    private LinearLayout friTime;
    private CButton edFriStart;
    private CButton edFriEnd;
    private CheckBox cbSatClose;
    private LinearLayout satTime;
    private CButton edSatStart;
    private CButton edSatEnd;
    private CheckBox cbSunClose;
    private LinearLayout sunTime;
    private CButton edSunStart;
    private CButton edSunEnd;

    StoreUserData storeUserData;
    Activity activity;
    MultiSelectDialog dialog;
    /**
     * Holds comma-separated service ids, rebuilt by getCSVId on every update tap. An empty string
     * means nothing is selected, and validation stops there.
     */
    String serviceIds = "";
    /**
     * Replaced in onCreate by the first provider's service list. Its order defines the indices
     * that dialog reports.
     */
    ArrayList<Service.ServicePOJO> services = new ArrayList<>();
    /**
     * -1 means add mode. Any other value is the index of the staff entry being edited within the
     * first provider's staff list, read from the intent in onCreate.
     */
    int position = -1;
    /**
     * Set only in edit mode. addStaff reads its staff_id.
     */
    Staff.StaffPOJO staffPOJO;
    /**
     * Starts false, so an edit where the picture was never tapped goes through the addEditStaff
     * call without an image part.
     */
    boolean image = false;
    /**
     * These request codes let onActivityResult tell a camera capture (89) from a gallery pick
     * (79).
     */
    int CAMERA_CLICK_PROFILE = 89;
    int GALLERY_CLICK_PROFILE = 79;
    /**
     * Holds the content Uri for appImageFile that is handed to the camera. It is also used to show
     * the captured picture.
     */
    Uri ImagefileUri;
    /**
     * Set each time the picture is tapped while storage permission is granted. The camera result
     * reads its path.
     */
    File appImageFile;
    /**
     * Hold the latest permission check results. Each is compared only right after it is set.
     */
    int hasCameraPermission, hasStoragePermission;
    /**
     * Stays empty until an image is picked, and the add-mode image check relies on that.
     */
    String selectedImagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViews runs before anything else here because it sets activity and creates dialog,
        // both of which are used below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_staff);
        findViews();
        // Takes the services of the first provider entry. An empty list leads to the toast below
        // and leaves the form unfilled.
        services = Constants._serviceProvider.servicePList.get(0).service;
        // service[i] is the name of services.get(i). For example, services named A (id 4) and B
        // (id 9) give the array {A, B}.
        service = new String[services.size()];
        for (int i = 0; i < services.size(); i++) {
            service[i] = services.get(i).service_name;
            Log.i("TAG", "onCreate: " + services.get(i).service_name);
        }
        Log.i("TAG", "onCreate: " + service.length);

        // With no services, the dialog gets no items and the intent extra is never read. position
        // stays -1, so the screen acts as an add form whose update tap stops at the service check.
        if (service.length > 0) {
            dialog.setItems(service);
            // Clearing the selection here means a new staff member starts with nothing ticked. In
            // edit mode it is overwritten below.
            dialog.setClearSelection();
            // position indexes the first provider's staff list. The default of -1 keeps add mode.
            position = getIntent().getIntExtra("position", -1);
            if (position != -1) {
                staffPOJO = Constants._serviceProvider.servicePList.get(0).staff.get(position);
                edDesignation.setText(staffPOJO.designation);
                edName.setText(staffPOJO.name);
                // Only the stored image is displayed. selectedImagePath stays empty, which the
                // edit-mode validation allows.
                Glide.with(activity).load(staffPOJO.image).into(userProfile);
                title.setText("Update Staff Details");
                btnUpdate.setText("Update");
                List<String> serv = new ArrayList<>();
                Log.i("asd Size", staffPOJO.services.size() + "");
                for (int i = 0; i < staffPOJO.services.size(); i++) {
                    serv.add(staffPOJO.services.get(i).service_name);
                    Log.i("TAG", "onCreate: " + staffPOJO.services.get(i).service_name);
                }
                // Passes the service names collected above. getCSVId later turns the dialog's
                // selected indices back into service ids.
                dialog.setSelection(serv);
                // Stored times go straight into the buttons as text. The closed checkboxes are
                // left unchecked, so on update every day is validated against these strings.
                edMonStart.setText(staffPOJO.monday_opening);
                edMonEnd.setText(staffPOJO.monday_closing);
                edTueStart.setText(staffPOJO.tuesday_opening);
                edTueEnd.setText(staffPOJO.tuesday_closing);
                edWedStart.setText(staffPOJO.wednesday_opening);
                edWedEnd.setText(staffPOJO.wednesday_closing);
                edThuStart.setText(staffPOJO.thursday_opening);
                edThuEnd.setText(staffPOJO.thursday_closing);
                edFriStart.setText(staffPOJO.friday_opening);
                edFriEnd.setText(staffPOJO.friday_closing);
                edSatStart.setText(staffPOJO.saturday_opening);
                edSatEnd.setText(staffPOJO.saturday_closing);
                edSunStart.setText(staffPOJO.sunday_opening);
                edSunEnd.setText(staffPOJO.sunday_closing);
            }
        } else {
            Toast.makeText(activity, "Please add any service first.", Toast.LENGTH_SHORT).show();

        }
    }

    private void findViews() {
        // activity must be set first, because StoreUserData and MultiSelectDialog are built from
        // it below.
        activity = this;
        title = findViewById(R.id.title);
        storeUserData = new StoreUserData(activity);
        header = findViewById(R.id.header);
        back = findViewById(R.id.back);
        userProfile = findViewById(R.id.user_profile);
        edName = findViewById(R.id.ed_fname);
        edDesignation = findViewById(R.id.ed_designation);
        btnService = findViewById(R.id.btn_service);
        btnUpdate = findViewById(R.id.btn_update);
        btnService.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        userProfile.setOnClickListener(this);
        back.setOnClickListener(this);
        // The dialog is tied to btnService, the button that opens it in onClick.
        dialog = new MultiSelectDialog(activity, btnService, "Select Service");
        cbMonClose = findViewById(R.id.cb_mon_close);
        monTime = findViewById(R.id.mon_time);
        edMonStart = findViewById(R.id.ed_mon_start);
        edMonEnd = findViewById(R.id.ed_mon_end);
        cbTueClose = findViewById(R.id.cb_tue_close);
        tueTime = findViewById(R.id.tue_time);
        edTueStart = findViewById(R.id.ed_tue_start);
        edTueEnd = findViewById(R.id.ed_tue_end);
        cbWedClose = findViewById(R.id.cb_wed_close);
        wedTime = findViewById(R.id.wed_time);
        edWedStart = findViewById(R.id.ed_wed_start);
        edWedEnd = findViewById(R.id.ed_wed_end);
        cbThuClose = findViewById(R.id.cb_thu_close);
        thuTime = findViewById(R.id.thu_time);
        edThuStart = findViewById(R.id.ed_thu_start);
        edThuEnd = findViewById(R.id.ed_thu_end);
        cbFriClose = findViewById(R.id.cb_fri_close);
        friTime = findViewById(R.id.fri_time);
        edFriStart = findViewById(R.id.ed_fri_start);
        edFriEnd = findViewById(R.id.ed_fri_end);
        cbSatClose = findViewById(R.id.cb_sat_close);
        satTime = findViewById(R.id.sat_time);
        edSatStart = findViewById(R.id.ed_sat_start);
        edSatEnd = findViewById(R.id.ed_sat_end);
        cbSunClose = findViewById(R.id.cb_sun_close);
        sunTime = findViewById(R.id.sun_time);
        edSunStart = findViewById(R.id.ed_sun_start);
        edSunEnd = findViewById(R.id.ed_sun_end);
        btnUpdate = findViewById(R.id.btn_update);
        edMonStart.setOnClickListener(this);
        edMonEnd.setOnClickListener(this);
        edTueStart.setOnClickListener(this);
        edTueEnd.setOnClickListener(this);
        edWedStart.setOnClickListener(this);
        edWedEnd.setOnClickListener(this);
        edThuStart.setOnClickListener(this);
        edThuEnd.setOnClickListener(this);
        edFriStart.setOnClickListener(this);
        edFriEnd.setOnClickListener(this);
        edSatStart.setOnClickListener(this);
        edSatEnd.setOnClickListener(this);
        edSunStart.setOnClickListener(this);
        edSunEnd.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        back.setOnClickListener(this);
        // Checking "closed" hides the day's time row and writes 00:00:00 into both buttons.
        // onClick then skips that day, while addStaff still sends those zeros. Unchecking only
        // shows the row again, so the zeros remain. Because the two values are equal, they pass
        // the rule that the start must not be after the end.
        cbMonClose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    monTime.setVisibility(View.GONE);
                    edMonStart.setText("00:00:00");
                    edMonEnd.setText("00:00:00");
                } else {
                    monTime.setVisibility(View.VISIBLE);
                }
            }
        });
        // Tuesday follows the same closed-day handling as Monday, using its own row and buttons.
        // Wednesday through Sunday below repeat it.
        cbTueClose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    tueTime.setVisibility(View.GONE);
                    edTueStart.setText("00:00:00");
                    edTueEnd.setText("00:00:00");
                } else {
                    tueTime.setVisibility(View.VISIBLE);

                }
            }
        });
        cbWedClose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    wedTime.setVisibility(View.GONE);
                    edWedStart.setText("00:00:00");
                    edWedEnd.setText("00:00:00");
                } else {
                    wedTime.setVisibility(View.VISIBLE);
                }
            }
        });
        cbThuClose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    thuTime.setVisibility(View.GONE);
                    edThuStart.setText("00:00:00");
                    edThuEnd.setText("00:00:00");
                } else {
                    thuTime.setVisibility(View.VISIBLE);
                }
            }
        });
        cbFriClose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    friTime.setVisibility(View.GONE);
                    edFriStart.setText("00:00:00");
                    edFriEnd.setText("00:00:00");
                } else {
                    friTime.setVisibility(View.VISIBLE);
                }
            }
        });
        cbSatClose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    satTime.setVisibility(View.GONE);
                    edSatStart.setText("00:00:00");
                    edSatEnd.setText("00:00:00");
                } else {
                    satTime.setVisibility(View.VISIBLE);
                }
            }
        });
        cbSunClose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sunTime.setVisibility(View.GONE);
                    edSunStart.setText("00:00:00");
                    edSunEnd.setText("00:00:00");
                } else {
                    sunTime.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard for whichever view currently has focus, before any branch runs.
        Utils.hideKB(activity, getCurrentFocus());
        // Views are matched by reference. All fourteen time buttons share selectTime, which writes
        // the picked time back into the tapped button.
        if (v == edMonStart)
            selectTime((CButton) v);
        else if (v == edMonEnd)
            selectTime((CButton) v);
        else if (v == edTueStart)
            selectTime((CButton) v);
        else if (v == edTueEnd)
            selectTime((CButton) v);
        else if (v == edWedStart)
            selectTime((CButton) v);
        else if (v == edWedEnd)
            selectTime((CButton) v);
        else if (v == edThuStart)
            selectTime((CButton) v);
        else if (v == edThuEnd)
            selectTime((CButton) v);
        else if (v == edFriStart)
            selectTime((CButton) v);
        else if (v == edFriEnd)
            selectTime((CButton) v);
        else if (v == edSatStart)
            selectTime((CButton) v);
        else if (v == edSatEnd)
            selectTime((CButton) v);
        else if (v == edSunStart)
            selectTime((CButton) v);
        else if (v == edSunEnd)
            selectTime((CButton) v);
        else if (v == back)
            finish();
        else if (v == btnService)
            dialog.showMultiDialog();
        else if (v == btnUpdate) {
            // check starts true, and any failing open day clears it. Only a check still true at
            // the end calls addStaff.
            boolean check = true;

            // Both times of a day are parsed onto the same date, so comparing their millisecond
            // values compares clock times. Example: 9:0:0 and 17:30:0 are 30,600,000 ms apart and
            // pass, while 18:0:0 against 9:0:0 fails.
            SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
            Date start, end;
            long startMs, endMs;
            // Rebuilt on each tap from the dialog's current selection, so changes made in the
            // dialog since the last tap are picked up.
            serviceIds = getCSVId();
            // The field checks run in order and stop at the first failure, showing one alert. The
            // day checks below run only when all four pass.
            if (Utils.isEmpty(edName))
                Utils.showAlert(activity, "Please enter name.");
            else if (Utils.isEmpty(edDesignation))
                Utils.showAlert(activity, "Please enter designation.");
            else if (serviceIds.length() == 0)
                Utils.showAlert(activity, "Please select services.");
            else if (selectedImagePath.length() == 0 && position == -1)
                Utils.showAlert(activity, "Please select image.");

            else {
                // Every open day is checked, even after one fails, so all bad days show their
                // error together. A time that fails to parse (never picked) marks its day and
                // clears check too.
                if (!cbMonClose.isChecked()) {
                    try {
                        start = df.parse(edMonStart.getText().toString());
                        end = df.parse(edMonEnd.getText().toString());
                        startMs = start.getTime();
                        endMs = end.getTime();
                        // Only a start strictly greater than the end fails, so equal opening and
                        // closing times are accepted. The error is shown on the day's closing
                        // button.
                        if (startMs > endMs) {
                            edMonEnd.setError("Closing time must me greater than opening time.");
                            check = false;
                        }

                    } catch (ParseException e) {
                        // Text that does not parse as hours, minutes and seconds lands here, and
                        // the day is marked on its closing button.
                        e.printStackTrace();
                        edMonEnd.setError("Please select opening and closing time.");
                        check = false;
                    }

                }
                // Tuesday through Sunday repeat the Monday check with their own checkbox and
                // buttons.
                if (!cbTueClose.isChecked()) {
                    try {
                        start = df.parse(edTueStart.getText().toString());
                        end = df.parse(edTueEnd.getText().toString());
                        startMs = start.getTime();
                        endMs = end.getTime();
                        if (startMs > endMs) {
                            edTueEnd.setError("Closing time must me greater than opening time.");
                            check = false;
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                        edTueEnd.setError("Please select opening and closing time.");
                        check = false;
                    }

                }

                if (!cbWedClose.isChecked()) {
                    try {
                        start = df.parse(edWedStart.getText().toString());
                        end = df.parse(edWedEnd.getText().toString());
                        startMs = start.getTime();
                        endMs = end.getTime();
                        if (startMs > endMs) {
                            edWedEnd.setError("Closing time must me greater than opening time.");
                            check = false;
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                        edWedEnd.setError("Please select opening and closing time.");
                        check = false;
                    }

                }
                if (!cbThuClose.isChecked()) {
                    try {
                        start = df.parse(edThuStart.getText().toString());
                        end = df.parse(edThuEnd.getText().toString());
                        startMs = start.getTime();
                        endMs = end.getTime();
                        if (startMs > endMs) {
                            edThuEnd.setError("Closing time must me greater than opening time.");
                            check = false;
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                        edThuEnd.setError("Please select opening and closing time.");
                        check = false;
                    }

                }
                if (!cbFriClose.isChecked()) {
                    try {
                        start = df.parse(edFriStart.getText().toString());
                        end = df.parse(edFriEnd.getText().toString());
                        startMs = start.getTime();
                        endMs = end.getTime();
                        if (startMs > endMs) {
                            edFriEnd.setError("Closing time must me greater than opening time.");
                            check = false;
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                        edFriEnd.setError("Please select opening and closing time.");
                        check = false;
                    }

                }
                if (!cbSatClose.isChecked()) {
                    try {
                        start = df.parse(edSatStart.getText().toString());
                        end = df.parse(edSatEnd.getText().toString());
                        startMs = start.getTime();
                        endMs = end.getTime();
                        if (startMs > endMs) {
                            edSatEnd.setError("Closing time must me greater than opening time.");
                            check = false;
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                        edSatEnd.setError("Please select opening and closing time.");
                        check = false;
                    }

                }
                if (!cbSunClose.isChecked()) {
                    try {
                        start = df.parse(edSunStart.getText().toString());
                        end = df.parse(edSunEnd.getText().toString());
                        startMs = start.getTime();
                        endMs = end.getTime();
                        if (startMs > endMs) {
                            edSunEnd.setError("Closing time must me greater than opening time.");
                            check = false;
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                        edSunEnd.setError("Please select opening and closing time.");
                        check = false;
                    }

                }
                // addStaff runs only when every open day has both times, closing not before opening.
                if (check)
                    addStaff();

            }
        } else if (v == userProfile) {
            // This is set as soon as the picture is tapped, before any image comes back. From then
            // on, an edit with a chosen image goes through the addEditStaff call that includes the
            // image part.
            image = true;
            // Storage permission is checked before the source chooser appears. Without it, the
            // request is made and nothing else happens on this tap.
            hasStoragePermission = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        11);
            } else {
                // The full path of the output file. Each camera capture writes to the same
                // profile.png under a folder named after the app, replacing the previous one.
                appImageFile = new File(Environment.getExternalStorageDirectory(), "/" + getResources().getString(R.string.app_name) + "/images/profile.png");
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                builder.setTitle("Choose Image Source");

                // Order matters: case 0 and case 1 below rely on Gallery being listed first and
                // Camera second.
                builder.setItems(new CharSequence[]
                                {"Gallery", "Camera"},
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The 'which' argument contains the index position
                                // of the selected item
                                switch (which) {
                                    case 0:
                                        Intent galleryIntent = new Intent();
                                        galleryIntent.setType("image/*");
                                        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                                        startActivityForResult(Intent.createChooser(galleryIntent, "Select File"), GALLERY_CLICK_PROFILE);
                                        break;
                                    case 1:
                                        // Camera permission is asked for only once the camera is
                                        // chosen. If it is missing, the request is made and no
                                        // capture starts on this tap.
                                        hasCameraPermission = ContextCompat.checkSelfPermission(activity,
                                                Manifest.permission.CAMERA);
                                        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(activity,
                                                    new String[]{Manifest.permission.CAMERA},
                                                    12);
                                        } else {
                                            // Creates the app's images folder so that the output
                                            // file's parent exists before the camera writes to it.
                                            appImageFile.getParentFile().mkdirs();
                                            // FileProvider turns the file into a content Uri under
                                            // the authority Constants.FILE_PROVIDER, which is the
                                            // form handed to the camera app.
                                            ImagefileUri = FileProvider.getUriForFile(activity, Constants.FILE_PROVIDER, appImageFile);

                                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            // The camera app writes the full image to
                                            // ImagefileUri, the content Uri of appImageFile, so
                                            // the result intent is not read for the camera.
                                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImagefileUri);
                                            startActivityForResult(cameraIntent, CAMERA_CLICK_PROFILE);
                                        }
                                        break;
                                }
                            }
                        }).show();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results are ignored, leaving selectedImagePath and the preview
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == GALLERY_CLICK_PROFILE) {
                if (data == null) {
                    Log.i("data", "null");
                } else {
                    Uri selectedImageUri = data.getData();
                    if (selectedImageUri == null) {
                        Log.i("Image File Path", "null");
                    }
                    // selectedImagePath is what addStaff uploads, and a non-empty value satisfies
                    // the image check in add mode; a picture whose file can't be found leaves it empty.
                    selectedImagePath = ImageFilePath.getPath(activity, selectedImageUri);
                    if (selectedImagePath == null) selectedImagePath = "";
                    Log.i("Image File Path", "" + selectedImagePath);
                    // The preview loads from the Uri, not from the path, so it can show the
                    // picture even when the path lookup returned nothing.
                    Glide.with(activity).load(selectedImageUri).into(userProfile);
                }
            } else if (requestCode == CAMERA_CLICK_PROFILE) {
                if (ImagefileUri == null) {
                    Log.i("Image File Path", "null");
                }
                // The path comes from appImageFile as set when the picture was tapped. It is used
                // even when ImagefileUri was logged as null above.
                selectedImagePath = appImageFile.getPath();
                Log.i("Image File Path", "" + selectedImagePath);
                Glide.with(activity).load(ImagefileUri).into(userProfile);
            }
        }
    }

    void selectTime(final CButton button) {
        // Clears any validation error left on this button by an earlier update tap, as soon as it
        // is tapped again.
        button.setError(null);
        // The picker opens at the current hour, minute and second in 24-hour mode.
        Calendar calendar = Calendar.getInstance();
        CTimePickerDialog mTimePicker = new CTimePickerDialog(activity, new CTimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds) {
                // Values are joined without zero padding, so 9, 5 and 0 become 9:5:0. onClick
                // parses this text with HH:mm:ss, and addStaff sends it exactly as written.
                button.setText(hourOfDay + ":" + minute + ":" + seconds);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND), true);
        mTimePicker.setTitle("Select time");
        mTimePicker.show();
    }

    String getCSVId() {
        StringBuilder sb = new StringBuilder();

        List<Integer> indices = dialog.getSelectedIndices();
        // foundOne puts a comma before every id except the first. Example: selected indices [0, 2]
        // with service ids 4 and 9 give "4,9". No selection gives an empty string, which fails the
        // service check in onClick.
        boolean foundOne = false;
        for (int index : indices) {
            if (foundOne) {
                sb.append(",");
            }
            foundOne = true;

            // The indices refer to positions in services, which is the same order used to fill the
            // dialog's items in onCreate.
            sb.append(services.get(index).service_id);
        }
        Log.i("CSVId", sb.toString());
        return sb.toString();
    }

    public void addStaff() {
        // The progress indicator stays up until one of the two callbacks below dismisses it.
        Utils.showProgress(activity);
        MultipartBody.Part body = null;
        // Each text value travels as its own multipart part typed multipart/form-data. The owner
        // id is read from StoreUserData under Constants.USER_ID.
        RequestBody userId = RequestBody.create(MediaType.parse("multipart/form-data"), storeUserData.getString(Constants.USER_ID));
        RequestBody serviceId = RequestBody.create(MediaType.parse("multipart/form-data"), serviceIds);
        RequestBody name = RequestBody.create(MediaType.parse("multipart/form-data"), edName.getText().toString());
        RequestBody designation = RequestBody.create(MediaType.parse("multipart/form-data"), edDesignation.getText().toString());
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        new File(selectedImagePath)
                );
        // The image part is always built from selectedImagePath, but it is passed only to the add
        // call and to the edit call made once an image is chosen.
        body =
                MultipartBody.Part.createFormData("image", new File(selectedImagePath).getName(), requestFile);
        retrofit2.Call<ResponseBody> result;
        // position -1 means a new staff member. Otherwise the server gets staffPOJO.staff_id, plus
        // the image part only when an image was chosen after the picture was tapped.
        if (position == -1) {
            // The arguments are positional: image, user, services, name, designation, then opening
            // and closing times for Monday through Sunday. Any reordering here changes which value
            // fills which part.
            result = Utils.CallApi().addStaff(body, userId, serviceId, name, designation,
                    RequestBody.create(MediaType.parse("multipart/form-data"), edMonStart.getText().toString()),
                    RequestBody.create(MediaType.parse("multipart/form-data"), edMonEnd.getText().toString()),
                    RequestBody.create(MediaType.parse("multipart/form-data"), edTueStart.getText().toString()),
                    RequestBody.create(MediaType.parse("multipart/form-data"), edTueEnd.getText().toString()),
                    RequestBody.create(MediaType.parse("multipart/form-data"), edWedStart.getText().toString()),
                    RequestBody.create(MediaType.parse("multipart/form-data"), edWedEnd.getText().toString()),
                    RequestBody.create(MediaType.parse("multipart/form-data"), edThuStart.getText().toString()),
                    RequestBody.create(MediaType.parse("multipart/form-data"), edThuEnd.getText().toString()),
                    RequestBody.create(MediaType.parse("multipart/form-data"), edFriStart.getText().toString()),
                    RequestBody.create(MediaType.parse("multipart/form-data"), edFriEnd.getText().toString()),
                    RequestBody.create(MediaType.parse("multipart/form-data"), edSatStart.getText().toString()),
                    RequestBody.create(MediaType.parse("multipart/form-data"), edSatEnd.getText().toString()),
                    RequestBody.create(MediaType.parse("multipart/form-data"), edSunStart.getText().toString()),
                    RequestBody.create(MediaType.parse("multipart/form-data"), edSunEnd.getText().toString()));
        } else {
            // The staff id is converted to text and sent as its own part, ahead of the user id in
            // both edit calls.
            RequestBody staffId = RequestBody.create(MediaType.parse("multipart/form-data"), staffPOJO.staff_id + "");
            if (image && selectedImagePath.length() > 0) {
                // Sends the same fields as the add call, plus the image part and the staff id.
                result = Utils.CallApi().addEditStaff(body, staffId, userId, serviceId, name, designation,
                        RequestBody.create(MediaType.parse("multipart/form-data"), edMonStart.getText().toString()),
                        RequestBody.create(MediaType.parse("multipart/form-data"), edMonEnd.getText().toString()),
                        RequestBody.create(MediaType.parse("multipart/form-data"), edTueStart.getText().toString()),
                        RequestBody.create(MediaType.parse("multipart/form-data"), edTueEnd.getText().toString()),
                        RequestBody.create(MediaType.parse("multipart/form-data"), edWedStart.getText().toString()),
                        RequestBody.create(MediaType.parse("multipart/form-data"), edWedEnd.getText().toString()),
                        RequestBody.create(MediaType.parse("multipart/form-data"), edThuStart.getText().toString()),
                        RequestBody.create(MediaType.parse("multipart/form-data"), edThuEnd.getText().toString()),
                        RequestBody.create(MediaType.parse("multipart/form-data"), edFriStart.getText().toString()),
                        RequestBody.create(MediaType.parse("multipart/form-data"), edFriEnd.getText().toString()),
                        RequestBody.create(MediaType.parse("multipart/form-data"), edSatStart.getText().toString()),
                        RequestBody.create(MediaType.parse("multipart/form-data"), edSatEnd.getText().toString()),
                        RequestBody.create(MediaType.parse("multipart/form-data"), edSunStart.getText().toString()),
                        RequestBody.create(MediaType.parse("multipart/form-data"), edSunEnd.getText().toString()));
            } else {
                // Sends the same fields as the branch above, without the image part.
                result = Utils.CallApi().addEditStaff(staffId, userId, serviceId, name, designation,
                        RequestBody.create(MediaType.parse("multipart/form-data"), edMonStart.getText().toString()),
                        RequestBody.create(MediaType.parse("multipart/form-data"), edMonEnd.getText().toString()),
                        RequestBody.create(MediaType.parse("multipart/form-data"), edTueStart.getText().toString()),
                        RequestBody.create(MediaType.parse("multipart/form-data"), edTueEnd.getText().toString()),
                        RequestBody.create(MediaType.parse("multipart/form-data"), edWedStart.getText().toString()),
                        RequestBody.create(MediaType.parse("multipart/form-data"), edWedEnd.getText().toString()),
                        RequestBody.create(MediaType.parse("multipart/form-data"), edThuStart.getText().toString()),
                        RequestBody.create(MediaType.parse("multipart/form-data"), edThuEnd.getText().toString()),
                        RequestBody.create(MediaType.parse("multipart/form-data"), edFriStart.getText().toString()),
                        RequestBody.create(MediaType.parse("multipart/form-data"), edFriEnd.getText().toString()),
                        RequestBody.create(MediaType.parse("multipart/form-data"), edSatStart.getText().toString()),
                        RequestBody.create(MediaType.parse("multipart/form-data"), edSatEnd.getText().toString()),
                        RequestBody.create(MediaType.parse("multipart/form-data"), edSunStart.getText().toString()),
                        RequestBody.create(MediaType.parse("multipart/form-data"), edSunEnd.getText().toString()));
            }
        }
        // enqueue returns at once. The form stays open and usable until one callback runs.
        result.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                Utils.dismissProgress();

                try {
                    String res = Utils.body(response);
                    Log.i("API_Response", res);
                    // The body is expected to be a JSON object with a boolean "result". A true
                    // value closes the screen, and a false one shows the server's msg in an alert.
                    JSONObject object = new JSONObject(res);
                    if (object.getBoolean("result"))
                        finish();
                    else
                        Utils.showAlert(activity, object.getString("msg"));
                } catch (IOException | JSONException e) {
                    // A body that cannot be read or parsed is only logged. The screen stays open
                    // with no message, and the progress indicator is already gone.
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                Utils.dismissProgress();
                // Network or conversion failures show a long toast with the error text and the
                // call's description. The form keeps everything entered, so update can be tapped
                // again.
                Toast.makeText(activity, "Error Response" + t.getMessage() + call.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
