/*
 * Holds the server base address, key strings whose values equal their own names, and static model
 * objects that any class can read or replace.
 */
package com.fenneno.utils;

import com.fenneno.pojo.Advertisement;
import com.fenneno.pojo.Appointment;
import com.fenneno.pojo.Category;
import com.fenneno.pojo.ServiceProvider;
import com.fenneno.pojo.Staff;

public class Constants {

    public static final String API = "https://www.api-server.example/";

    public static final String USER_ID = "USER_ID";
    public static final String USER_TYPE = "USER_TYPE";
    public static final String SERVICE_PROVIDER = "SERVICE_PROVIDER";
    public static final String USER = "USER";

    public static final String FCM = "FCM";

    public static final String USER_MOBILE = "USER_MOBILE";

    /**
     * The manifest's FileProvider, through which the camera gets the file to write its photo to.
     */
    public static final String FILE_PROVIDER = "com.fenneno.fileprovider";

    /**
     * These five public static fields are not final and start as empty instances created at class
     * load, so a read sees null only if some code assigns it. All code shares one object per
     * field.
     */
    public static Category _category = new Category();

    public static ServiceProvider _serviceProvider = new ServiceProvider();

    public static Advertisement _advt = new Advertisement();

    public static Staff _staff = new Staff();

    public static Appointment _apptmnt = new Appointment();
}
