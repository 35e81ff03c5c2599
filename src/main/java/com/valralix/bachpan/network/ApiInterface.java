/*
 * Declares every HTTP call the app makes, as Retrofit method signatures over two kinds of backend
 * path: SchoolLineService REST routes and a shared index.php script. Retrofit builds each request
 * from the annotations on a method: the path constant, query values, form fields, multipart parts,
 * headers and body. Many methods hit the same index.php path, so the server can tell them apart
 * only by their parameters, such as apikey and abr. The path constants are the only shared state.
 * Methods that take an Authorization header get it from the caller on each call; nothing here
 * attaches it automatically.
 */
package com.valralix.bachpan.network;

import com.google.gson.JsonObject;
import com.valralix.bachpan.network.response.Schoolappmenu.schoolappmenudata;
import com.valralix.bachpan.network.response.addleadsuccess.addleadsuccess;
import com.valralix.bachpan.network.response.addnewdoc.addnewdocdata;
import com.valralix.bachpan.network.response.appslidemenu;
import com.valralix.bachpan.network.response.authtokenresponse;
import com.valralix.bachpan.network.response.chatdata;
import com.valralix.bachpan.network.response.clientsurvey;
import com.valralix.bachpan.network.response.crmstatusaction;
import com.valralix.bachpan.network.response.emailattachment;
import com.valralix.bachpan.network.response.emailtemplates;
import com.valralix.bachpan.network.response.favmenudata;
import com.valralix.bachpan.network.response.getparentinfo;
import com.valralix.bachpan.network.response.leaddata;
import com.valralix.bachpan.network.response.leaddoclist.leadoclistdata;
import com.valralix.bachpan.network.response.leadstatus.leadstatusdata;
import com.valralix.bachpan.network.response.mapapiresponse.directionsresponse;
import com.valralix.bachpan.network.response.menuitemdata.menuitemdata;
import com.valralix.bachpan.network.response.notificationid.notificationid;
import com.valralix.bachpan.network.response.parties;
import com.valralix.bachpan.network.response.referrallist.referrallist;
import com.valralix.bachpan.network.response.referrerlist;
import com.valralix.bachpan.network.response.roledata;
import com.valralix.bachpan.network.response.routestopdata.routedetails;
import com.valralix.bachpan.network.response.routestopdata.starttrip;
import com.valralix.bachpan.network.response.school_pattern.schoolpatterndata;
import com.valralix.bachpan.network.response.schoolclassdetails;
import com.valralix.bachpan.network.response.schooldetails;
import com.valralix.bachpan.network.response.schoolfavouritemenu;
import com.valralix.bachpan.network.response.schoollist;
import com.valralix.bachpan.network.response.schoolmenu;
import com.valralix.bachpan.network.response.schoolmenuitemread;
import com.valralix.bachpan.network.response.schoolmenusnameandcount;
import com.valralix.bachpan.network.response.schoolsection;
import com.valralix.bachpan.network.response.schoolstudentdetails;
import com.valralix.bachpan.network.response.staffdetails;
import com.valralix.bachpan.network.response.studentdetails;
import com.valralix.bachpan.network.response.successresponse;
import com.valralix.bachpan.network.response.triphistory;
import com.valralix.bachpan.network.response.userinforesponse.userinforesponse;
import com.valralix.bachpan.ui.nocform.nocformresponse.ParentAckListResponse;
import com.valralix.bachpan.ui.nocform.nocformresponse.nocformresponse;
import com.valralix.bachpan.ui.uploadimage.galleryimagereponse.GalleryImageReponse;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit's create turns this interface into a proxy. Each method returns a Call that sends
 * nothing until execute or enqueue, and a Call can run only once, so a retry has to clone it
 * first. Response types are parsed by whichever converter the Retrofit instance registers.
 */
public interface ApiInterface {

    /**
     * Interface fields are implicitly public static final compile-time constants, which is why
     * annotations can use them. None starts with a slash, so Retrofit appends each to the base
     * URL's path instead of resolving it from the host root.
     */
    String ADDWITHFILTER="SchoolLineService/api/Items/AddWithFilter";
    String AUTHTOKEN="SchoolLineService/token";
    String DEVICEREGISTER="SchoolLineService/api/UserDevice/Add";
    String GETALLCLASSES="SchoolLineService/api/Classes/GetAllClassesOfASchool";
    String GETALLSCHOOLS="SchoolLineService/api/School/GetAllSchools";
    String GETALLSECTIONS="SchoolLineService/api/Section/GetAllSections";
    /**
     * Five constants here hold the same "index.php" path, so every call built on any of them
     * reaches one server script and differs only by its parameters.
     */
    String GETCLIENTSURVEY="index.php";
    String GETGALLERYIMAGES="SchoolLineService/api/Image/GetGalleryImages";
    String GETITEMSOFMENU="SchoolLineService//api/Menus/GetItemsOfMenu";
    /**
     * getotp, addappointment, submitnocform, getacklist and getnoclist all take their path from
     * this constant, so changing it retargets all five together.
     */
    String GETOTP="index.php";
    String GETPARENTINFO="SchoolLineService/api/Account/GetParentInfo";
    String GETROLE="SchoolLineService/api/Role/GetAllRoles";
    String GETROUTE="SchoolLineService/api/VehicleRoute/GetRoute";
    String GETROUTEID="SchoolLineService/api/VehicleRoute/GetRouteId";
    String GETSCHOOLID="SchoolLineService/api/School/GetSchool";
    String GETSCHOOLMENU="SchoolLineService/api/Menus/GetSchoolMenu";
    String GETSCHOOLMENUSNAMEANDCOUNT="SchoolLineService/api/Menus/GetSchoolMenusNameAndCount";
    /**
     * getappslidemenu reads from this settings route and parses the reply as a list of
     * appslidemenu.
     */
    String GETSCHOOLSETTINGS="SchoolLineService/api/School/Settings/GetSchoolSettings";
    /**
     * Both getallstudent and getstudent use this route; they differ only in which query values
     * they send.
     */
    String GETSCHOOLSTUDENTS="SchoolLineService/api/SchoolStudent/GetSchoolStudents";
    String GETSCHOOLUSERS="SchoolLineService/api/School/GetSchoolUsers";
    String GETSCHOOLUSERSONLY="SchoolLineService/api/School/GetSchoolUsersOnly";
    String GETSTUDENTDETAILS="SchoolLineService/api/School/GetStudentDetails";
    String GETTRIPHISTORY="index.php";
    String GETUSERINFO="SchoolLineService/api/Account/GetUserInfo";
    /**
     * Most index.php calls, the lead, chat, trip-history and menu queries among them, use this
     * constant rather than GETOTP or POSTTRIPDATA.
     */
    String INDEX="index.php";
    String LOGOUTTRIP="SchoolLineService/api/VehicleRoute/Logout";
    /**
     * Relative like the rest, so its host is whatever base URL the Retrofit instance that serves
     * getdirectionspoint was built with.
     */
    String MAPDIRECTIONSAPI="maps/api/directions/json";
    /**
     * A fixed JSON file path with no query, fetched by getother and parsed into parties.
     */
    String OTHER="static/parties.json";
    /**
     * Used only by posttriplocation, which pairs it with a fixed JSON Content-Type.
     */
    String POSTTRIPDATA="index.php";
    /**
     * userregister posts to this VehicleRoute Add route under the name REGISTER.
     */
    String REGISTER="SchoolLineService/api/VehicleRoute/Add";
    String STARTTRIP="SchoolLineService/api/VehicleTrack/StartTrip";
    String STOPTRIP="SchoolLineService/api/VehicleTrack/StopTrip";

    //LOGIN
    @GET(INDEX)
    Call<String> checkverifyotp(@Query("abr") String abr,
                                @Query("user_id") String user_id);

    @GET(GETOTP)
    Call<String> getotp(@Query("abr") String abr,
                                  @Query("email_id") String email_id,
                                  @Query("school_id") String school_id,
                                  @Query("user_id") String user_id);

    //lead
    @GET(INDEX)
    Call<List<leaddata>> getleadlist(@Query("apikey") String apikey,
                                     @Query("abr") String abr,
                                     @Query("client_id") String client_id);

    /**
     * Returns the body parsed as a list, so a JSON array is expected here rather than the single
     * object that getnotificationid reads.
     */
    @GET(INDEX)
    Call<List<favmenudata>> getallfav(@Query("apikey") String apikey,
                                             @Query("abr") String abr,
                                             @Query("user_id") String user_id);

    /**
     * The per-call Content-Type header replaces the media type carried by the RequestBody, so the
     * caller picks how the raw body is labelled.
     */
    @POST(INDEX)
    Call<String> creatlead(@Header("Content-Type") String content_type ,
                                    @Query("apikey") String apikey,
                                    @Query("abr") String abr,@Body RequestBody file
    );

    @Multipart
    @POST(INDEX)
    Call<addleadsuccess> addnewlead(
            @Query("apikey") String apiKey,
            @Query("abr") String abrValue,
            @Part("lead_id") RequestBody lead_id,
            @Part("lead_status") RequestBody lead_status,
            @Part("delivery_status") RequestBody delivery_status,
            @Part("rating") RequestBody rating,
            @Part("lead_owner") RequestBody lead_owner,
            @Part("lead_co_owner") RequestBody lead_co_owner,
            @Part("lead_group") RequestBody lead_group,
            @Part("lead_source") RequestBody lead_source,
            @Part("brand_name") RequestBody brand_name,
            @Part("skype_id") RequestBody skype_id,
            @Part("school_id") RequestBody school_id,
            @Part("by_user_id") RequestBody by_user_id,
            @Part("sales_comments") RequestBody sales_comments,
            @Part("client_comments") RequestBody client_comments,
            @Part("lead_shared_with") RequestBody lead_shared_with
    );

    /**
     * is_admin goes as a string query value like the others, so the caller must format it in the
     * form the server compares against.
     */
    @GET(INDEX)
    Call<List<referrallist>> getreferrallist(@Query("apikey") String apikey,
                                                             @Query("abr") String abr,
                                                             @Query("school_id") String school_id,
                                                             @Query("by_user_id") String by_user_id,
                                                             @Query("is_admin") String is_admin);

    /**
     * Only school_id narrows this lookup beyond the shared apikey and abr pair.
     */
    @GET(INDEX)
    Call<List<crmstatusaction>> getcrmstatusaction(@Query("apikey") String apikey,
                                                   @Query("abr") String abr,
                                                   @Query("school_id") String school_id);

    /**
     * Same parameter set as getemailtemplates, scoped by both school and the requesting user.
     */
    @GET(INDEX)
    Call<List<emailattachment>> getemailattachment(@Query("apikey") String apikey,
                                                   @Query("abr") String abr,
                                                   @Query("school_id") String school_id,
                                                   @Query("by_user_id") String by_user_id);

    /**
     * Same query shape as getemailattachment, but parsed into emailtemplates.
     */
    @GET(INDEX)
    Call<List<emailtemplates>> getemailtemplates(@Query("apikey") String apikey,
                                                 @Query("abr") String abr,
                                                 @Query("school_id") String school_id,
                                                 @Query("by_user_id") String by_user_id);

    /**
     * The Content-Type is fixed at compile time here, unlike creatlead's per-call header, and
     * emailData is sent as the request body under that JSON label.
     */
    @Headers("Content-Type: application/json")
    @POST(INDEX)
    Call<successresponse> save_send_email(@Query("apikey") String apikey,
                                          @Query("abr") String abr,
                                          @Body String emailData);

    /**
     * A plain GET whose effect is chosen only by abr, id and user_id; no approve or disapprove
     * flag appears among its parameters.
     */
    @GET(INDEX)
    Call<successresponse> lead_disapprove_approve(@Query("apikey") String apikey,
                                                         @Query("abr") String abr,
                                                         @Query("id") String id,
                                                         @Query("user_id") String user_id
    );

    /**
     * DELETE carries no body here, so the lead to remove is named only by the id query value.
     */
    @DELETE(INDEX)
    Call<successresponse>  deletelead(@Query("apikey") String apikey,
                                             @Query("abr") String abr,
                                             @Query("id") String id);

    /**
     * Returns the documents of one lead, keyed by lead_id instead of a school or user.
     */
    @GET(INDEX)
    Call<List<leadoclistdata>> getleaddoclist(@Query("apikey") String apikey,
                                              @Query("abr") String abr,
                                              @Query("lead_id") String lead_id);

    /**
     * Parsed as a single notificationid object; app_type and role_id are sent as strings together
     * with school and user.
     */
    @GET(INDEX)
    Call<notificationid> getnotificationid(@Query("apikey") String apikey,
                                                      @Query("abr") String abr,
                                                      @Query("school_id") String school_id,
                                                      @Query("user_id") String user_id,
                                                      @Query("role_id") String role_id,
                                                      @Query("app_type") String app_type
    );

    @Multipart
    @POST(INDEX)
    Call<addnewdocdata> uploadstatusdoc(@Query("apikey") String apikey,
                                        @Query("abr") String abr,
                                        @Part("itemByUserId") RequestBody itemByUserId,
                                        @Part("itemDescription") RequestBody itemDescription,
                                        @Part("itemLeadId") RequestBody itemLeadId,
                                        @Part("itemStatus") RequestBody itemStatus,
                                        @Part("itemTitle") RequestBody itemTitle,
                                        @Part("itemsdId") RequestBody itemsdId,
                                        @Part List<MultipartBody.Part> files
    );

    /**
     * Parsed as one leadstatusdata object, not a list, though it is scoped per school like the
     * other lead lookups.
     */
    @GET(INDEX)
    Call<leadstatusdata> getstatuslist(@Query("apikey") String apikey,
                                       @Query("abr") String abr,
                                       @Query("school_id") String school_id);

///Chat
    @GET(INDEX)
    Call<List<chatdata>>getchatlist(@Query("apikey") String apikey,
                                                       @Query("abr") String abr,
                                                       @Query("sd_id") String sd_id);

    /**
     * The JsonObject body is serialized by the registered converter, and the reply is read as a
     * String rather than a typed object.
     */
    @POST(INDEX)
    Call<String> sendnote(@Query("apikey") String apikey,
                            @Query("abr") String abr,
                            @Body JsonObject jsonObject);

    /**
     * Posts to index.php through GETOTP as sixteen named text parts and no file list. Null
     * arguments are left out of the multipart body.
     */
    @Multipart
    @POST(GETOTP)
    Call<String> addappointment(@Query("apikey") String apikey,
                                   @Query("abr") String abr,
                                   @Part("itemAlternateNumber") RequestBody itemAlternateNumber,
                                   @Part("itemEmailId") RequestBody itemEmailId,
                                   @Part("itemFirstName") RequestBody itemFirstName,
                                   @Part("itemId") RequestBody itemId,
                                   @Part("itemLastName") RequestBody itemLastName,
                                   @Part("itemLeadId") RequestBody itemLeadId,
                                   @Part("itemMobileNumber") RequestBody itemMobileNumber,
                                   @Part("itemParentId") RequestBody itemParentId,
                                   @Part("itemPurposeId") RequestBody itemPurposeId,
                                   @Part("itemSchoolId") RequestBody itemSchoolId,
                                   @Part("itemStatus") RequestBody itemStatus,
                                   @Part("itemUserId") RequestBody itemUserId,
                                   @Part("itemVisitDate") RequestBody itemVisitDate,
                                   @Part("itemVisitDateTime") RequestBody itemVisitDateTime,
                                   @Part("itemWithWhomId") RequestBody itemWithWhomId,
                                   @Part("itemLeadStatus") RequestBody itemLeadStatus);

    //Authtoken
    @FormUrlEncoded
    @POST(AUTHTOKEN)
    Call<authtokenresponse> authtoken(
            @Field("username") String username,
            @Field("password") String password,
            @Field("grant_type") String grant_type,
            @Field("client_id") String client_id,
            @Field("client_secret") String client_secret);

    /**
     * Both the Authorization value and the Content-Type for the String body come from the caller
     * on each call.
     */
    @POST(REGISTER)
    Call<String> userregister(@Header("Authorization") String Authorization,
                              @Header("Content-Type") String content_type,
                              @Body String body);

    @FormUrlEncoded
    @POST(GETROUTEID)
    Call<String> getrouteid(@Field("username") String username,
                            @Field("password") String password);

    /**
     * The map's entries are serialized by the converter as one object body, so its keys and value
     * types decide the JSON the server receives.
     */
    @POST(DEVICEREGISTER)
    Call<String> deviceregister(@Header("Authorization") String Authorization,
                                @Body HashMap<String, Object>hashMap);

    //Routestop
    @GET(GETROUTE)
    Call<routedetails> getroutestop(@Query("id") String routeId);

    //AppSlideMenu
    @GET(GETSCHOOLSETTINGS)
    Call<List<appslidemenu>> getappslidemenu(@Query("schoolId") String schoolId);

    @POST(STARTTRIP)
    Call<starttrip> starttrip(@Query("routeId") String routeId);

    /**
     * Keyed by routeId like starttrip, and the reply is kept as a raw String.
     */
    @POST(LOGOUTTRIP)
    Call<String> logouttrip(@Query("routeId") String routeId);

    //Triphistory
    @GET(INDEX)
    Call<List<triphistory>> gettriphistory(@Query("apikey") String apikey,
                                           @Query("abr") String abr,
                                           @Query("route_id") String route_id);

    /**
     * Unlike starttrip and logouttrip, this call takes a tripId rather than a routeId.
     */
    @POST(STOPTRIP)
    Call<String> stoptrip(@Query("tripId") String tripId);

    /**
     * Fetches one schooldetails object for schoolId from the GETSCHOOLID route.
     */
    @GET(GETSCHOOLID)
    Call<schooldetails> getschoolid(@Query("schoolId") String schoolId);

    /**
     * The caller must pass the full Authorization header value; userId travels as a query value.
     */
    @GET(GETUSERINFO)
    Call<userinforesponse> getuserinfo(@Header("Authorization") String Authorization,
                                       @Query("userId") String UserId);

    /**
     * No parameters, so the reply covers every school the route returns.
     */
    @GET(GETALLSCHOOLS)
    Call<List<schoollist>> getallschools();

    /**
     * Classes are scoped by schoolId, unlike getallsections, which takes no school.
     */
    @GET(GETALLCLASSES)
    Call<List<schoolclassdetails>> getallclasses(@Query("schoolId") String SchoolId);

    /**
     * Sends no school or class filter; the sections returned depend only on the route.
     */
    @GET(GETALLSECTIONS)
    Call<List<schoolsection>> getallsections();

    /**
     * Takes no parameters and returns the role list as roledata.
     */
    @GET(GETROLE)
    Call<List<roledata>>getallrole();

    /**
     * Both flags go as query strings, while the filter travels as a String body under a
     * caller-chosen Content-Type. arrivalnotify posts to this same route.
     */
    @POST(ADDWITHFILTER)
    Call<String> addwithfilter(@Header("Content-Type") String content_type,
                               @Query("PushNotified") String push_notified,
                               @Query("sendSMS") String send_sms,
                               @Body String addWithFilter);

    /**
     * userId is the only input; the result is a single getparentinfo object.
     */
    @GET(GETPARENTINFO)
    Call<getparentinfo> getparentinfo(@Query("userId") String UserId);

    /**
     * Same userId-only shape as getparentinfo, parsed into schoolstudentdetails.
     */
    @GET(GETSTUDENTDETAILS)
    Call<schoolstudentdetails> getstudentdetails(@Query("userId") String UserId);

    //School
    @GET(GETSCHOOLUSERSONLY)
    Call<List<staffdetails>> getallstaff(@Query("schoolId") String SchoolId);

    //StudentFilter
    @GET(GETSCHOOLSTUDENTS)
    Call<List<studentdetails>> getallstudent(@Query("schoolId") String schoolId);

    /**
     * Same route as getallstudent with two extra filters, added in parameter order. Because null
     * queries are dropped, getstudent(null, null, "7") builds the same request as
     * getallstudent("7").
     */
    @GET(GETSCHOOLSTUDENTS)
    Call<List<studentdetails>> getstudent(@Query("classId") String classId,
                                          @Query("sectionId") String sectionId,
                                          @Query("schoolId") String schoolId);

    /**
     * School-scoped menu list, without the Authorization header that the menu count and item calls
     * require.
     */
    @GET(GETSCHOOLMENU)
    Call<List<schoolmenu>> getschoolmenu(@Query("schoolId") String schoolId);

    /**
     * Takes no query parameters; the Authorization header value is the only input.
     */
    @GET(GETSCHOOLMENUSNAMEANDCOUNT)
    Call<List<schoolmenusnameandcount>> getschoolmenusnameandcount(@Header("Authorization") String Authorization);

    //Menuitems
    @GET(GETITEMSOFMENU)
    Call<menuitemdata> getitemsofmenu(@Header("Authorization") String Authorization,
                                      @Query("menuId") String menuId);

    /**
     * The fixed header labels the caller's String body as UTF-8 JSON before it is posted to
     * index.php.
     */
    @Headers("Content-Type: application/json;charset=utf-8")
    @POST(POSTTRIPDATA)
    Call<String> posttriplocation(@Query("apikey") String apikey,
                                  @Query("abr") String abr,
                                  @Body String triplocationreq);

    /**
     * Filters school users by role through two query values, either of which is dropped when null.
     */
    @GET(GETSCHOOLUSERS)
    Call<List<schoolusers>> getschoolusers(@Query("schoolId") String schoolId,
                                           @Query("roleId") String roleId);

    /**
     * All four values, the key among them, go as query parameters, so each appears in the request
     * URL.
     */
    @GET(MAPDIRECTIONSAPI)
    Call<directionsresponse> getdirectionspoint(@Query("origin") String origin,
                                                @Query("destination") String destination,
                                                @Query("key") String key,
                                                @Query("mode") String mode);

    /**
     * Five named text parts followed by attachment parts that carry their own names; an empty
     * attachments list sends only the text parts.
     */
    @Multipart
    @POST(GETOTP)
    Call<String> submitnocform(@Query("apikey") String apikey,
                               @Query("abr") String abr,
                               @Part("itemCFId") RequestBody itemCFId,
                               @Part("itemCommentsDetails") RequestBody itemCommentsDetails,
                               @Part("itemEnableCommentsDetails") RequestBody itemEnableCommentsDetails,
                               @Part("itemParentId") RequestBody itemParentId,
                               @Part("itemStudentId") RequestBody itemStudentId,
                               @Part List<MultipartBody.Part> attachments);

    //ParentAckList
    @GET(GETOTP)
    Call<List<ParentAckListResponse>> getacklist(@Query("apikey") String apikey,
                                                 @Query("abr") String abr,
                                                 @Query("parent_id") String parent_id,
                                                 @Query("student_id") String student_id);

    /**
     * moduleName is one more query value alongside school and student, sent to index.php via
     * GETOTP.
     */
    @GET(GETOTP)
    Call<List<nocformresponse>> getnoclist(@Query("apikey") String apikey,
                                     @Query("abr") String abr,
                                     @Query("school_id") String school_id,
                                     @Query("student_id") String student_id,
                                     @Query("moduleName") String moduleName);

    /**
     * A single galleryId query selects the images, which are parsed as a list.
     */
    @GET(GETGALLERYIMAGES)
    Call<List<GalleryImageReponse>> getgalleryimage(@Query("galleryId") String galleryId);

    /**
     * Posts to the same route as addwithfilter, but with a JsonObject body and no per-call
     * Content-Type, so the converter supplies the body's media type.
     */
    @POST(ADDWITHFILTER)
    Call<String> arrivalnotify(@Query("PushNotified") String pushNotified,
                                      @Query("sendSMS") String sendSMS,
                                      @Body JsonObject jsonObject);

    /**
     * Same route and header as getitemsofmenu plus a date query. A null date drops that query and
     * yields the same request as getitemsofmenu.
     */
    @GET(GETITEMSOFMENU)
    Call<menuitemdata> getitemsofmenubydate(@Header("Authorization") String Authorization,
                                            @Query("menuId") String menuId,
                                            @Query("date") String date);

    /**
     * No parameters at all; the reply comes from the static JSON path in OTHER.
     */
    @GET(OTHER)
    Call<parties> getother();

    /**
     * Sends the same four scope values as getnotificationid, school, role, user and app type, and
     * parses one schoolappmenudata object.
     */
    @GET(INDEX)
    Call<schoolappmenudata> getschoolmenudata(@Query("apikey") String apikey,
                                              @Query("abr") String abr,
                                              @Query("school_id") String school_id,
                                              @Query("role_id") String role_id,
                                              @Query("user_id") String user_id,
                                              @Query("app_type") String app_type);

    /**
     * School-scoped survey list fetched through the shared index.php script.
     */
    @GET(INDEX)
    Call<List<clientsurvey>> getclientsurvey(@Query("apikey") String apikey,
                                             @Query("abr") String abr,
                                             @Query("school_id") String school_id);

    /**
     * Looks up by referrer_id, unlike getreferrallist, which filters by school and user.
     */
    @GET(INDEX)
    Call<List<referrerlist>> getreferrerlist(@Query("apikey") String apikey,
                                             @Query("abr") String abr,
                                             @Query("referrer_id") String referrer_id);

    /**
     * Read-state of menu items for one user, returned as a list.
     */
    @GET(INDEX)
    Call<List<schoolmenuitemread>>getschoolmenuitemsread(@Query("apikey") String apikey,
                                                         @Query("abr") String abr,
                                                         @Query("user_id") String user_id);

    /**
     * Same user-only query shape as getschoolmenuitemsread, parsed into schoolfavouritemenu.
     */
    @GET(INDEX)
    Call<List<schoolfavouritemenu>>getschoolmenufavourite(@Query("apikey") String apikey,
                                                          @Query("abr") String abr,
                                                          @Query("user_id") String user_id);

    /**
     * Parsed as a single schoolpatterndata object for one school.
     */
    @GET(INDEX)
    Call<schoolpatterndata>getschoolpatterndata(@Query("apikey") String apikey,
                                                @Query("abr") String abr,
                                                @Query("school_id") String school_id);
}
