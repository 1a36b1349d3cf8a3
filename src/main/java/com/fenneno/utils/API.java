/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method names a PHP script under
 * one shared path prefix and maps its Java arguments to form fields, multipart parts or no body at
 * all. A Retrofit instance turns the interface into an implementation, and each method then
 * returns an unstarted Call whose ResponseBody the caller reads and parses itself, so no response
 * type or error format is fixed here. Several scripts are reached through overloads that differ
 * only in argument types or in an extra file or id.
 */
package com.fenneno.utils;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Every method returns Call<ResponseBody>, so nothing reaches the network until the caller runs
 * execute or enqueue. A Call runs only once, so a retry needs clone, and the raw body must be
 * closed after reading or its connection is not released.
 */
public interface API {

    String URLPrefix = "/api/";

    @POST(URLPrefix + "user_register.php")
    @FormUrlEncoded
    Call<ResponseBody> userRegister(@Field("first_name") String first_name,
                                @Field("last_name") String last_name,
                                @Field("email") String email,
                                @Field("password") String password,
                                @Field("mobile_no") String mobile_no,
                                @Field("token") String token);

    /**
     * user_type is a free String, and this interface puts no limit on the values callers pass.
     */
    @POST(URLPrefix + "user_login.php")
    @FormUrlEncoded
    Call<ResponseBody> userLogin(@Field("email") String email,
                             @Field("password") String password,
                             @Field("token") String token,
                             @Field("user_type") String user_type);

    @POST(URLPrefix + "forgot_password.php")
    @FormUrlEncoded
    Call<ResponseBody> forgot(@Field("email") String email, @Field("user_type") String user_type);

    @POST(URLPrefix + "appointment_list.php")
    @FormUrlEncoded
    Call<ResponseBody> appointmentList(@Field("user_id") String user_id,
                                       @Field("user_type") String user_type);

    @POST(URLPrefix + "service_provider_accepet_decline.php")
    @FormUrlEncoded
    Call<ResponseBody> spAppointmentRequest(@Field("service_provider_id") String user_id,
                                       @Field("appointment_id") String appointment_id,
                                            @Field("status") String status,
                                            @Field("cancel_reason") String cancel_reason);

    @POST(URLPrefix + "user_cancel_request.php")
    @FormUrlEncoded
    Call<ResponseBody> userCancelRequest(@Field("user_id") String user_id,
                                       @Field("appointment_id") String appointment_id,
                                       @Field("status") String status);

    @POST(URLPrefix + "user_details.php")
    @FormUrlEncoded
    Call<ResponseBody> getUserProfile(@Field("user_id") String user_id);

    /**
     * latitude and longitude are boxed Doubles. A null leaves that field out of the form, and a
     * value is sent through its toString, so 12.5 goes out as latitude=12.5.
     */
    @POST(URLPrefix + "update_profile.php")
    @FormUrlEncoded
    Call<ResponseBody> updateUserProfile(@Field("user_id") String user_id,
                                                @Field("first_name") String first_name,
                                                @Field("last_name") String last_name,
                                                @Field("mobile_no") String mobile_no,
                                                @Field("latitude") Double latitude,
                                                @Field("longitude") Double longitude);

    /**
     * GET with no parameters, so the request carries only the path and no body.
     */
    @GET(URLPrefix + "category_list.php")
    Call<ResponseBody> categoryList();

    /**
     * Two overloads reach the same script, and Java picks one by argument type at compile time.
     * Both send the same field, with the int turned into its decimal string, so 42 and "42"
     * produce identical requests.
     */
    @POST(URLPrefix + "service_provider_details.php")
    @FormUrlEncoded
    Call<ResponseBody> serviceDetails(@Field("service_provider_id") int service_provider_id);

    @POST(URLPrefix + "service_provider_details.php")
    @FormUrlEncoded
    Call<ResponseBody> serviceDetails(@Field("service_provider_id") String service_provider_id);

    /**
     * Both ids are ints, so neither can be left out: 0 goes out as service_id=0 instead of being
     * skipped as a null would be.
     */
    @POST(URLPrefix + "staff_list.php")
    @FormUrlEncoded
    Call<ResponseBody> staffList(@Field("service_provider_id") int service_provider_id, @Field("service_id") int service_id);

    /**
     * Takes exactly the same arguments as userBookAppointment but posts to a different script, so
     * swapping the two calls still compiles and the method name is the only guard. The Java date
     * parameter is sent as service_book_time in whatever text format the caller builds.
     */
    @POST(URLPrefix + "staff_booked_list.php")
    @FormUrlEncoded
    Call<ResponseBody> getAvailableTime(@Field("user_id") String user_id,
                                        @Field("service_provider_id") int service_provider_id,
                                        @Field("service_id") int service_id,
                                        @Field("service_book_time") String date,
                                        @Field("staff_id") int staff_id);

    /**
     * Sends the same five fields as getAvailableTime.
     */
    @POST(URLPrefix + "book_appointment.php")
    @FormUrlEncoded
    Call<ResponseBody> userBookAppointment(@Field("user_id") String user_id,
                                        @Field("service_provider_id") int service_provider_id,
                                        @Field("service_id") int service_id,
                                        @Field("service_book_time") String date,
                                        @Field("staff_id") int staff_id);

    /**
     * All three ids are Strings here, unlike the int ids used for booking, so a null id is
     * silently dropped from the form.
     */
    @POST(URLPrefix + "user_delete_appointment.php")
    @FormUrlEncoded
    Call<ResponseBody> user_delete_appointment(@Field("user_id") String user_id,
                                           @Field("service_provider_id") String service_provider_id,
                                           @Field("appointment_id") String appointment_id);

    /**
     * Multipart POST: the file part carries its own name and filename inside the
     * MultipartBody.Part, while user_id and status are named by their annotations. Each
     * RequestBody is sent with the media type the caller gave it, and a null part is skipped.
     */
    @Multipart
    @POST(URLPrefix + "image_upload.php")
    Call<ResponseBody> uploadImage(@Part MultipartBody.Part file,
                                    @Part("user_id") RequestBody user_id,
                                    @Part("status") RequestBody status);

    @POST(URLPrefix + "image_slider.php")
    Call<ResponseBody> imageSlider();

    /**
     * This GET and the POST overload below go to different scripts, and which one runs is chosen
     * only by whether an id is passed.
     */
    @GET(URLPrefix + "advertisement_list.php")
    Call<ResponseBody> advtList();

    @POST(URLPrefix + "service_provider_advertisement_list.php")
    @FormUrlEncoded
    Call<ResponseBody> advtList(@Field("service_provider_id") String service_provider_id);

    /**
     * Same multipart layout as uploadImage: one pre-built file part plus named text parts.
     */
    @Multipart
    @POST(URLPrefix + "advirtisment_insert.php")
    Call<ResponseBody> uploadAdv(@Part MultipartBody.Part file,
                                       @Part("service_provider_id") RequestBody service_provider_id,
                                 @Part("content") RequestBody content);

    /**
     * A null search drops the field from the form instead of sending it empty.
     */
    @POST(URLPrefix + "service_provider_list.php")
    @FormUrlEncoded
    Call<ResponseBody> serviceList(@Field("category_id") String category_id, @Field("search") String search);

    /**
     * Several neighbouring parameters share the String type, so the caller's argument order must
     * match this list exactly; swapping address and mobile_no, for example, still compiles.
     */
    @POST(URLPrefix + "service_provider_update_profile.php")
    @FormUrlEncoded
    Call<ResponseBody> ownerProfileUpdate(@Field("service_provider_id") String service_provider_id,
                                 @Field("service_provider_name") String service_provider_name,
                                 @Field("address") String address,
                                 @Field("latitude") Double latitude,
                                 @Field("longitude") Double longitude,
                                 @Field("mobile_no") String mobile_no,
                                 @Field("website") String website,
                                 @Field("about") String about,
                                          @Field("category_id") String category_id);

    /**
     * As in ownerProfileUpdate, the adjacent String parameters are bound by position, so a
     * mis-ordered call sends values under the wrong field names without any compile error.
     */
    @POST(URLPrefix + "service_provider_register.php")
    @FormUrlEncoded
    Call<ResponseBody> ownerRegister(@Field("category_id") String category_id,
                                          @Field("service_provider_name") String service_provider_name,
                                          @Field("email") String email,
                                          @Field("password") String password,
                                          @Field("address") String address,
                                          @Field("latitude") Double latitude,
                                          @Field("longitude") Double longitude,
                                          @Field("mobile_no") String mobile_no,
                                          @Field("website") String website,
                                          @Field("token") String token);

    /**
     * Fourteen String fields, opening then closing for each day from Monday to Sunday. The
     * caller's times are sent exactly as formatted, and a mis-ordered argument is not caught by
     * the compiler.
     */
    @POST(URLPrefix + "opning_closing_add.php")
    @FormUrlEncoded
    Call<ResponseBody> addOpeningClosing(@Field("service_provider_id") String service_provider_id,
                                         @Field("monday_opening") String monday_opening,
                                              @Field("monday_closing") String monday_closing,
                                         @Field("tuesday_opening") String tuesday_opening,
                                              @Field("tuesday_closing") String tuesday_closing,
                                         @Field("wednesday_opening") String wednesday_opening,
                                              @Field("wednesday_closing") String wednesday_closing,
                                         @Field("thursday_opening") String thursday_opening,
                                              @Field("thursday_closing") String thursday_closing,
                                         @Field("friday_opening") String friday_opening,
                                              @Field("friday_closing") String friday_closing,
                                         @Field("saturday_opening") String saturday_opening,
                                              @Field("saturday_closing") String saturday_closing,
                                         @Field("sunday_opening") String sunday_opening,
                                              @Field("sunday_closing") String sunday_closing);

    /**
     * Unlike addOpeningClosing, this call takes the provider id as an int.
     */
    @POST(URLPrefix + "opening_closing.php")
    @FormUrlEncoded
    Call<ResponseBody> openingClosing(@Field("service_provider_id") int service_provider_id);

    /**
     * addService and editService post to the same script; the only difference on the wire is the
     * extra service_id field that editService sends.
     */
    @POST(URLPrefix + "service_add_edit.php")
    @FormUrlEncoded
    Call<ResponseBody> addService(@Field("service_provider_id") String service_provider_id,
                                     @Field("service_name") String service_name,
                                     @Field("service_time") String service_time);

    @POST(URLPrefix + "service_add_edit.php")
    @FormUrlEncoded
    Call<ResponseBody> editService(@Field("service_id") String service_id,
                                     @Field("service_provider_id") String service_provider_id,
                                    @Field("service_name") String service_name,
                                     @Field("service_time") String service_time);

    @POST(URLPrefix + "delete_service.php")
    @FormUrlEncoded
    Call<ResponseBody> serviceDelete(@Field("service_provider_id") String service_provider_id,
                                  @Field("service_id") String service_id);

    @POST(URLPrefix + "staff_delete.php")
    @FormUrlEncoded
    Call<ResponseBody> staffDelete(@Field("service_provider_id") String service_provider_id,
                                   @Field("staff_id") String staff_id);

    @POST(URLPrefix + "change_password.php")
    @FormUrlEncoded
    Call<ResponseBody> changePassword(@Field("user_id") String user_id,
                                     @Field("current_password") String current_password,
                                    @Field("new_password") String new_password,
                                      @Field("user_type") String user_type);

    /**
     * Same service, time and staff fields as userBookAppointment but without user_id, and the
     * provider id is a String here, not an int.
     */
    @POST(URLPrefix + "service_provider_book_appointment.php")
    @FormUrlEncoded
    Call<ResponseBody> serviceProviderBookAppointment(@Field("service_provider_id") String service_provider_id,
                                           @Field("service_id") int service_id,
                                           @Field("service_book_time") String date,
                                           @Field("staff_id") int staff_id);

    /**
     * Multipart with a file but no staff_id; the two addEditStaff overloads below add staff_id,
     * with or without a file, and all three post to the same script. The caller wraps each text
     * value in a RequestBody, and a null one leaves that part out.
     */
    @Multipart
    @POST(URLPrefix + "add_edit_staff.php")
    Call<ResponseBody> addStaff(@Part MultipartBody.Part file,
                                @Part("service_provider_id") RequestBody service_provider_id,
                                @Part("service_id") RequestBody service_id,
                                @Part("name") RequestBody name,
                                @Part("designation") RequestBody designation,
                                @Part("monday_opening") RequestBody monday_opening,
                                @Part("monday_closing") RequestBody monday_closing,
                                @Part("tuesday_opening") RequestBody tuesday_opening,
                                @Part("tuesday_closing") RequestBody tuesday_closing,
                                @Part("wednesday_opening") RequestBody wednesday_opening,
                                @Part("wednesday_closing") RequestBody wednesday_closing,
                                @Part("thursday_opening") RequestBody thursday_opening,
                                @Part("thursday_closing") RequestBody thursday_closing,
                                @Part("friday_opening") RequestBody friday_opening,
                                @Part("friday_closing") RequestBody friday_closing,
                                @Part("saturday_opening") RequestBody saturday_opening,
                                @Part("saturday_closing") RequestBody saturday_closing,
                                @Part("sunday_opening") RequestBody sunday_opening,
                                @Part("sunday_closing") RequestBody sunday_closing);

    /**
     * No file part is sent, so the request carries only the text parts.
     */
    @Multipart
    @POST(URLPrefix + "add_edit_staff.php")
    Call<ResponseBody> addEditStaff(@Part("staff_id") RequestBody staff_id,
                                    @Part("service_provider_id") RequestBody service_provider_id,
                                    @Part("service_id") RequestBody service_id,
                                    @Part("name") RequestBody name,
                                    @Part("designation") RequestBody designation,
                                    @Part("monday_opening") RequestBody monday_opening,
                                    @Part("monday_closing") RequestBody monday_closing,
                                    @Part("tuesday_opening") RequestBody tuesday_opening,
                                    @Part("tuesday_closing") RequestBody tuesday_closing,
                                    @Part("wednesday_opening") RequestBody wednesday_opening,
                                    @Part("wednesday_closing") RequestBody wednesday_closing,
                                    @Part("thursday_opening") RequestBody thursday_opening,
                                    @Part("thursday_closing") RequestBody thursday_closing,
                                    @Part("friday_opening") RequestBody friday_opening,
                                    @Part("friday_closing") RequestBody friday_closing,
                                    @Part("saturday_opening") RequestBody saturday_opening,
                                    @Part("saturday_closing") RequestBody saturday_closing,
                                    @Part("sunday_opening") RequestBody sunday_opening,
                                    @Part("sunday_closing") RequestBody sunday_closing);

    /**
     * Differs from the previous overload only by the leading file part, and Java chooses between
     * the two by the type of the first argument.
     */
    @Multipart
    @POST(URLPrefix + "add_edit_staff.php")
    Call<ResponseBody> addEditStaff(@Part MultipartBody.Part file,
                                    @Part("staff_id") RequestBody staff_id,
                                    @Part("service_provider_id") RequestBody service_provider_id,
                                    @Part("service_id") RequestBody service_id,
                                    @Part("name") RequestBody name,
                                    @Part("designation") RequestBody designation,
                                    @Part("monday_opening") RequestBody monday_opening,
                                    @Part("monday_closing") RequestBody monday_closing,
                                    @Part("tuesday_opening") RequestBody tuesday_opening,
                                    @Part("tuesday_closing") RequestBody tuesday_closing,
                                    @Part("wednesday_opening") RequestBody wednesday_opening,
                                    @Part("wednesday_closing") RequestBody wednesday_closing,
                                    @Part("thursday_opening") RequestBody thursday_opening,
                                    @Part("thursday_closing") RequestBody thursday_closing,
                                    @Part("friday_opening") RequestBody friday_opening,
                                    @Part("friday_closing") RequestBody friday_closing,
                                    @Part("saturday_opening") RequestBody saturday_opening,
                                    @Part("saturday_closing") RequestBody saturday_closing,
                                    @Part("sunday_opening") RequestBody sunday_opening,
                                    @Part("sunday_closing") RequestBody sunday_closing);


    /**
     * date_time is a free String whose format is set by the caller.
     */
    @POST(URLPrefix + "add_holiday.php")
    @FormUrlEncoded
    Call<ResponseBody> addHoliday(@Field("service_provider_id") String service_provider_id,
                               @Field("date_time") String date_time,
                               @Field("content") String content);

    /**
     * image is a plain form field, not a multipart file, so whatever text the caller passes is
     * sent unchanged.
     */
    @POST(URLPrefix + "facebook_login.php")
    @FormUrlEncoded
    Call<ResponseBody> fbLogin(@Field("first_name") String first_name,
                                  @Field("last_name") String last_name,
                                  @Field("email") String email,
                                  @Field("fb_user_id") String fb_user_id,
                                  @Field("token") String token,
                               @Field("image") String image);



    @POST(URLPrefix + "delete_holiday.php")
    @FormUrlEncoded
    Call<ResponseBody> holidayDelete(@Field("service_provider_id") String service_provider_id,
                               @Field("holiday_id") String holiday_id);

    /**
     * Takes an int id, while addHoliday and holidayDelete take Strings, so callers holding a
     * String id must convert it before this call.
     */
    @POST(URLPrefix + "holiday_list.php")
    @FormUrlEncoded
    Call<ResponseBody> holidayList(@Field("service_provider_id") int service_provider_id);





}
