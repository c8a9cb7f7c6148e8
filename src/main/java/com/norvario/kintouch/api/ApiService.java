/*
 * Declares the app's HTTP API as a Retrofit 1 interface: each method maps to one endpoint, and
 * Retrofit builds the request from the annotations and arguments at call time, so nothing here
 * holds state. Every method returns void and hands the converted body, or the failure, to the
 * Callback passed last, so each call is asynchronous and the result is usable only inside that
 * callback. Arguments reach the request by annotation: @Path fills the URL template, @Query and
 * @QueryMap build the query string, @Field builds a form body, @Part builds a multipart body and
 * @Header sets a header. Overloads that share a name or path differ in encoding, filters or
 * response type.
 */
package com.norvario.kintouch.api;

import android.support.annotation.Nullable;

import com.norvario.kintouch.api.models.EventModel;
import com.norvario.kintouch.api.models.MarketRegionModel;
import com.norvario.kintouch.api.requests.ChatType;
import com.norvario.kintouch.api.response.ApplicationResponse;
import com.norvario.kintouch.api.response.ApplicationsResponse;
import com.norvario.kintouch.api.response.AssignmentCategoriesResponse;
import com.norvario.kintouch.api.response.AttendanceReportResponse;
import com.norvario.kintouch.api.response.AttendanceReportsResponse;
import com.norvario.kintouch.api.response.ChatsResponse;
import com.norvario.kintouch.api.response.CheckInviteResponse;
import com.norvario.kintouch.api.response.CheckUpdateAppResponse;
import com.norvario.kintouch.api.response.ConvergeCardInfoResponse;
import com.norvario.kintouch.api.response.ConvergeCardsResponse;
import com.norvario.kintouch.api.response.CreateMessageResponse;
import com.norvario.kintouch.api.response.EventInfoResponse;
import com.norvario.kintouch.api.response.EventPayResponse;
import com.norvario.kintouch.api.response.EventPaymentsResponse;
import com.norvario.kintouch.api.response.EventsResponse;
import com.norvario.kintouch.api.response.FeedResponse;
import com.norvario.kintouch.api.response.ForumCommentsResponse;
import com.norvario.kintouch.api.response.ForumTopicResponse;
import com.norvario.kintouch.api.response.InviteFamilyMemberResponse;
import com.norvario.kintouch.api.response.MarketRegionsResponse;
import com.norvario.kintouch.api.response.MediaHolderResponse;
import com.norvario.kintouch.api.response.MessageRoomsResponse;
import com.norvario.kintouch.api.response.MessagesResponse;
import com.norvario.kintouch.api.response.PhotosResponse;
import com.norvario.kintouch.api.response.PortfolioAchievementsResponse;
import com.norvario.kintouch.api.response.PortfolioPhotosResponse;
import com.norvario.kintouch.api.response.PostCategoriesResponse;
import com.norvario.kintouch.api.response.PraiseCategoriesResponse;
import com.norvario.kintouch.api.response.ProviderGroupsResponse;
import com.norvario.kintouch.api.response.ProviderProfileResponse;
import com.norvario.kintouch.api.response.ProviderProfilesResponse;
import com.norvario.kintouch.api.response.ProvidersResponse;
import com.norvario.kintouch.api.response.RegistrationChildResponse;
import com.norvario.kintouch.api.response.ReportCardAchievementsResponse;
import com.norvario.kintouch.api.response.ReportCardResponse;
import com.norvario.kintouch.api.response.ReportCardSummariesResponse;
import com.norvario.kintouch.api.response.ReportCardTemplateResponse;
import com.norvario.kintouch.api.response.ReportCardsResponse;
import com.norvario.kintouch.api.response.ReportResponse;
import com.norvario.kintouch.api.response.ReportResultResponse;
import com.norvario.kintouch.api.response.SectionsResponse;
import com.norvario.kintouch.api.response.SignInResponse;
import com.norvario.kintouch.api.response.StatusResponse;
import com.norvario.kintouch.api.response.StudentResponse;
import com.norvario.kintouch.api.response.StudentsResponse;
import com.norvario.kintouch.api.response.TimelineResponse;
import com.norvario.kintouch.api.response.UpdateDeviceTokenResponse;
import com.norvario.kintouch.api.response.UserResponse;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;
import retrofit.mime.TypedFile;

/**
 * Retrofit's RestAdapter.create produces the implementation, so every method here is defined only
 * by its annotations and parameter list.
 */
public interface ApiService {
    /**
     * Header name used by the methods that take a useCache flag; the Boolean is sent as the text
     * true or false under this name, and a null flag leaves the header off the request entirely.
     */
    String USE_CACHE = "use_cache";

    /**
     * Form-encoded sign-in: all five values go in the POST body, and any null value is dropped
     * from the form rather than sent empty. The device token, OS name and language are the same
     * three values that updateUserDeviceToken sends for an existing user.
     */
    @FormUrlEncoded
    @POST("/signin")
    public void signIn(
            @Field("email") String email,
            @Field("password") String password,
            @Field("deviceToken") String deviceToken,
            @Field("os") String osName,
            @Field("language") String language,
            Callback<SignInResponse> callback);

    /**
     * Callback<Response> delivers the raw Retrofit response without converting the body, so
     * callers see status and headers and must read the body stream themselves if they need it.
     */
    @FormUrlEncoded
    @POST("/logout")
    public void logout(
            @Field("deviceToken") String deviceToken,
            Callback<Response> callback);

    /**
     * includes, providerId and teacherId are optional filters: a null value omits that query
     * parameter, so passing null for all three requests /sections with no filters at all.
     */
    @GET("/sections")
    public void sections(
            @Header(USE_CACHE) Boolean useCache,
            @Query("includes") String includes,
            @Query("providerId") String providerId,
            @Query("teacherId") String teacherId,
            Callback<SectionsResponse> callback);

    @GET("/students")
    public void students(
            @Header(USE_CACHE) Boolean useCache,
            @Query("includes") String includes,
            @Query("sectionId") String sectionId,
            Callback<StudentsResponse> callback);

    /**
     * A null studentId cannot be substituted into {id}; Retrofit throws IllegalArgumentException
     * while building the request instead of sending a malformed path.
     */
    @GET("/students/{id}")
    public void student(
            @Path("id") String studentId,
            @Query("includes") String includes,
            Callback<StudentResponse> callback);

    /**
     * Paged listing: cursor is passed through as an opaque query value, and a null cursor leaves
     * the parameter out. Each remaining filter is likewise dropped when null, so only the non-null
     * ones narrow the results.
     */
    @GET("/timeline")
    public void timeline(
            @Query("cursor") String cursor,
            @Query("includes") String includes,
            @Query("providerId") String providerId,
            @Query("sectionId") String sectionId,
            @Query("studentId") String studentId,
            @Query("creatorId") String creatorId,
            @Query("modelTypes") String modelTypes,
            Callback<TimelineResponse> callback);

    /**
     * Same optional-filter pattern as sections, with the useCache flag sent as a header rather
     * than a query parameter.
     */
    @GET("/chats")
    public void chats(
            @Header(USE_CACHE) Boolean useCache,
            @Query("includes") String includes,
            @Query("sectionId") String sectionId,
            @Query("studentId") String studentId,
            Callback<ChatsResponse> callback);

    /**
     * chatType is an enum, so Retrofit writes it into the type query parameter using its
     * toString(), which for an enum without an override is the constant name. This GET overload
     * and the multipart POST below share the name messages and are told apart only by parameter
     * types.
     */
    @GET("/messages")
    public void messages(
            @Query("cursor") String cursor,
            @Query("includes") String includes,
            @Query("sectionId") String sectionId,
            @Query("studentId") String studentId,
            @Query("parentId") String parentId,
            @Query("messageRoomId") String messageRoomId,
            @Query("type") ChatType chatType,
            @Query("chatId") String chatId,
            @Query("fromId") String fromId,
            Callback<MessagesResponse> callback);

    /**
     * Sent as POST, with the method argument carried as an ordinary form field named _method.
     * isRead is a String here, so the caller chooses its exact textual form.
     */
    @FormUrlEncoded
    @POST("/message_routes/{id}")
    public void updateMessageRoute(
            @Field("_method") String method,
            @Path("id") String messageRouteId,
            @Field("isRead") String isRead,
            Callback<Response> callback);

    @Multipart
    @POST("/messages")
    public void messages(
            @Part("type") String type,
            @Part("studentId") String studentId,
            @Part("sectionId") String sectionId,
            @Part("parentId") String parentId,
            @Part("text") @Nullable String text,
            @Part("audio") @Nullable TypedFile voiceFile,
            Callback<CreateMessageResponse> callback);

    /**
     * Mirrors chats, with the same header flag and the same null-omitted filters, but decodes into
     * MessageRoomsResponse.
     */
    @GET("/message_rooms")
    public void messageRooms(
            @Header(USE_CACHE) Boolean useCache,
            @Query("includes") String includes,
            @Query("sectionId") String sectionId,
            @Query("studentId") String studentId,
            Callback<MessageRoomsResponse> callback);

    /**
     * Only the path carries data; there are no form or multipart arguments.
     */
    @POST("/messages/{id}/read")
    public void markMessageAsRead(
            @Path("id") String messageId,
            Callback<Response> callback);

    /**
     * Re-registers the push token for a signed-in user; userId fills the path, so it must be
     * non-null.
     */
    @FormUrlEncoded
    @POST("/users/{id}/device-token")
    public void updateUserDeviceToken(
            @Path("id") String userId,
            @Field("deviceToken") String deviceToken,
            @Field("os") String osName,
            @Field("language") String language,
            Callback<UpdateDeviceTokenResponse> callback);

    /**
     * getEventInvite below decodes into the same EventInfoResponse type, so both results can be
     * handled by the same code.
     */
    @GET("/event/{id}")
    public void event(
            @Path("id") String eventId,
            @Query("includes") String includes,
            Callback<EventInfoResponse> callback);

    @GET("/event_invites/{id}")
    public void getEventInvite(
            @Path("id") String eventId,
            @Query("includes") String includes,
            Callback<EventInfoResponse> callback);

    @POST("/events/{id}/accept")
    public void acceptInviteEvent(
            @Path("id") String eventId,
            @Query("studentId") String studentId, Callback<Response> callback);

    @POST("/events/{id}/decline")
    public void declineInviteEvent(
            @Path("id") String eventId,
            @Query("studentId") String studentId,
            Callback<Response> callback);

    /**
     * dateFrom and dateTo are plain strings passed through untouched, so their format is whatever
     * the caller builds; type is an enum rendered with toString().
     */
    @GET("/events")
    public void events(
            @Query("includes") String includes,
            @Query("dateFrom") String dateFrom,
            @Query("dateTo") String dateTo,
            @Query("type") EventModel.Type type,
            Callback<EventsResponse> callback);

    /**
     * Form-encoded creation overload of events. studentId and studentIds are separate fields and
     * each null one is omitted, so a caller can send a single student or a list string without an
     * empty field reaching the server.
     */
    @FormUrlEncoded
    @POST("/events")
    public void events(
            @Field("type") String eventType,
            @Field("sectionId") String sectionId,
            @Field("studentId") String studentId,
            @Field("studentIds") String studentIds,
            @Field("startAt") String startAt,
            @Field("endAt") String endAt,
            @Field("name") String name,
            @Field("description") String description,
            @Field("location") String location,
            @Field("checklist") String checklist,
            Callback<EventInfoResponse> callback);

    @FormUrlEncoded
    @POST("/events/{id}/pay")
    public void payEvent(
            @Path("id") String eventId,
            @Field("convergeCardId") String convergeCardId,
            @Field("studentIds") String studentIds,
            @QueryMap HashMap<String, String> participantId,
            @QueryMap HashMap<String, String> dontCollectMoney,
            @QueryMap HashMap<String, String> payWithAllStudents,
            Callback<EventPayResponse> callback);

    /**
     * studentIds is one form field, so several students must already be joined into that single
     * string by the caller.
     */
    @FormUrlEncoded
    @POST("/events/{id}/decline_pay")
    public void declineEventPay(
            @Path("id") String eventId,
            @Field("studentIds") String studentIds,
            Callback<Response> callback);

    /**
     * All data travels in the query string through the participantIds map; no argument here
     * contributes to a request body.
     */
    @POST("/events/{id}/feedback_multi")
    public void feedbackMultiEventPay(
            @Path("id") String eventId,
            @QueryMap HashMap<String, String> participantIds,
            Callback<StatusResponse> callback);

    @GET("/event_payments")
    public void getEventPayments(
            @Query("includes") String includes,
            Callback<EventPaymentsResponse> callback);

    /**
     * isPayable and isPaid are Boolean objects, so null omits each filter while non-null values
     * appear as true or false.
     */
    @GET("/events/timeline")
    public void timelineEvents(
            @Query("cursor") String cursor,
            @Query("includes") String includes,
            @Query("isPayable") Boolean isPayable,
            @Query("isPaid") Boolean isPaid,
            @Query("calendarType") String calendarType,
            Callback<EventsResponse> callback);

    /**
     * Shares its path with deleteTimetableFromMyEvent; the POST here and the DELETE there are the
     * only difference between the two calls.
     */
    @POST("/events/{id}/favorite")
    public void addTimetableToMyEvent(
            @Path("id") String eventId,
            Callback<Response> callback);

    @DELETE("/events/{id}/favorite")
    public void deleteTimetableFromMyEvent(
            @Path("id") String eventId,
            Callback<Response> callback);

    /**
     * The signature file is the only multipart part, streamed from the TypedFile.
     */
    @Multipart
    @POST("/events/{id}/permission")
    public void eventPermission(
            @Path("id") String eventId,
            @Part("sign") TypedFile sign,
            Callback<StatusResponse> callback);

    /**
     * Multipart overload that uploads media files in the same request; each null TypedFile part is
     * skipped, so a post can carry any subset of photo, original photo, audio and video. The
     * form-encoded overload below posts to the same endpoint without file parts.
     */
    @Deprecated
    @Multipart
    @POST("/feeds")
    public void feeds(
            @Part("sectionId") String sectionId,
            @Part("studentId") String studentId,
            @Part("message") String message,
            @Part("photo") TypedFile photo,
            @Part("photoOriginal") TypedFile photoOriginal,
            @Part("audio") TypedFile audioFile,
            @Part("video") TypedFile videoFile,
            @Part("skillIds") String skillIds,
            Callback<StatusResponse> callback);

    /**
     * Text fields go in the form body, while originImages entries go into the URL query string,
     * keyed exactly as the caller names them.
     */
    @FormUrlEncoded
    @POST("/feeds")
    public void feeds(
            @Field("sectionId") String sectionId,
            @Field("studentId") String studentId,
            @Field("studentIds") String studentIds,
            @Field("message") String message,
            @Field("skillIds") String skillIds,
            @QueryMap HashMap<String, String> originImages,
            Callback<StatusResponse> callback);

    /**
     * GET counterpart of the feeds posts; note the singular method name. Null filters and a null
     * cursor are omitted from the query.
     */
    @GET("/feeds")
    public void feed(
            @Query("cursor") String cursor,
            @Query("includes") String includes,
            @Query("providerId") String providerId,
            @Query("sectionId") String sectionId,
            @Query("studentId") String studentId,
            @Query("creatorId") String creatorId,
            Callback<FeedResponse> callback);

    /**
     * The part names end in [] yet each takes a single TypedFile, so one call uploads at most one
     * photo and one file under those array-style names; a null file part is skipped.
     */
    @Multipart
    @POST("/assignment")
    public void assignment(
            @Part("sectionId") String sectionId,
            @Part("studentIds") String studentIds,
            @Part("categoryId") String categoryId,
            @Part("text") String text,
            @Part("dueDate") String dueDate,
            @Part("photos[]") TypedFile photos,
            @Part("files[]") TypedFile files,
            Callback<StatusResponse> callback);

    @GET("/assignment/categories")
    public void getAssignmentCategory(Callback<AssignmentCategoriesResponse> callback);

    /**
     * The invite token is a path segment, so a null token fails when the request is built.
     */
    @GET("/registration/invite/{token}")
    public void checkInvite(
            @Path("token") String token,
            @Query("includes") String includes,
            Callback<CheckInviteResponse> callback);

    /**
     * password and password_confirmation are both sent exactly as given; no comparison happens
     * here. isAgreeTermsPrivacy is a String, so its textual form is the caller's choice.
     */
    @FormUrlEncoded
    @POST("/registration/invite")
    public void inviteRegistration(
            @Field("inviteToken") String token,
            @Field("childFirstName") String childFirstName,
            @Field("childLastName") String childLastName,
            @Field("firstName") String firstName,
            @Field("lastName") String lastName,
            @Field("email") String email,
            @Field("password") String password,
            @Field("password_confirmation") String password_confirmation,
            @Field("isAgreeTermsPrivacy") String isAgreeTermsPrivacy,
            Callback<StatusResponse> callback);

    /**
     * Same /students path that students() reads with GET; this one POSTs a form and decodes into
     * RegistrationChildResponse.
     */
    @FormUrlEncoded
    @POST("/students")
    public void addStudent(
            @Field("inviteToken") String token,
            @Field("firstName") String firstName,
            @Field("lastName") String lastName,
            Callback<RegistrationChildResponse> callback);

    /**
     * studentId fills the path and must be non-null; providerId and the date range are optional
     * query filters.
     */
    @GET("/report_cards/summary/{studentId}")
    public void getReportCardSummary(
            @Path("studentId") String studentId,
            @Query("providerId") String providerId,
            @Query("dateFrom") String dateFrom,
            @Query("dateTo") String dateTo,
            @Query("includes") String includes,
            Callback<ReportCardSummariesResponse> callback);

    @GET("/report_cards/{id}/brief")
    public void getReportCard(
            @Path("id") String reportCardModelId,
            @Query("includes") String includes,
            Callback<ReportCardResponse> callback);

    /**
     * Form-encoded; both old and new password travel in the POST body.
     */
    @FormUrlEncoded
    @POST("/users/{id}/password")
    public void updateUserPassword(
            @Path("id") String userModelId,
            @Field("oldPassword") String oldPassword,
            @Field("password") String password,
            Callback<UserResponse> callback);

    /**
     * Multipart so the avatar file can accompany the text values; method travels as a _method part
     * while the request itself is POST. Null name, email, password or avatar parts are left out,
     * so only the non-null ones are sent.
     */
    @Multipart
    @POST("/users/{id}")
    public void updateUserInformation(
            @Part("_method") String method,
            @Path("id") String userId,
            @Part("name") String name,
            @Part("email") String email,
            @Part("password") String password,
            @Part("avatar") TypedFile avatar,
            Callback<UserResponse> callback);

    /**
     * The includes query value comes from the parameter named strings.
     */
    @GET("/students/{id}/report_card_achievements")
    public void getReportCardAchievements(
            @Path("id") String studentId,
            @Query("includes") String strings,
            Callback<ReportCardAchievementsResponse> callback);

    @GET("/students/{id}/timetable_achievements")
    public void getPortfolioAchievements(
            @Path("id") String studentId,
            Callback<PortfolioAchievementsResponse> callback);

    /**
     * Same _method-over-POST multipart shape as updateUserInformation, limited to name and avatar;
     * null parts are omitted.
     */
    @Multipart
    @POST("/students/{id}")
    public void updateStudentInformation(
            @Part("_method") String method,
            @Path("id") String studentId,
            @Part("name") String name,
            @Part("avatar") TypedFile avatar,
            Callback<StudentResponse> callback);

    @GET("/report_cards")
    public void getReportCards(
            @Query("includes") String includes,
            @Query("sectionId") String sectionId,
            @Query("studentId") String studentId,
            Callback<ReportCardsResponse> callback);

    /**
     * answerVariantIds is a single form field, so multiple answers must be joined into one string
     * by the caller.
     */
    @FormUrlEncoded
    @POST("/report_cards")
    public void sendReportCard(
            @Field("reportCardTemplateId") String reportCardTemplateId,
            @Field("sectionId") String sectionId,
            @Field("studentId") String studentId,
            @Field("answerVariantIds") String answerVariantIds,
            Callback<Response> callback);

    @GET("/report_card_templates/{id}")
    public void reportCardTemplates(
            @Path("id") String reportCardTemplateId,
            @Query("includes") String includes,
            Callback<ReportCardTemplateResponse> callback);

    /**
     * systemRole fills the type query parameter, and the result decodes into StudentsResponse.
     */
    @GET("/users")
    public void users(
            @Query("type") String systemRole,
            @Query("providerId") String providerId,
            @Query("sectionId") String sectionId,
            Callback<StudentsResponse> callback);

    /**
     * The Integer named cursor fills limit and the one named count fills offset; a null Integer
     * drops its parameter. This overload decodes into PhotosResponse, while the next adds
     * providerId and decodes into PortfolioPhotosResponse.
     */
    @GET("/students/{id}/photos")
    public void getStudentPhotos(
            @Path("id") String studentId,
            @Query("limit") Integer cursor,
            @Query("offset") Integer count,
            Callback<PhotosResponse> callback);

    @GET("/students/{id}/photos")
    public void getStudentPhotos(
            @Path("id") String studentId,
            @Query("limit") Integer cursor,
            @Query("offset") Integer count,
            @Query("providerId") String providerId,
            Callback<PortfolioPhotosResponse> callback);

    @POST("/auth/reset")
    public void resetPassword(
            @Query("email") String email,
            Callback<StatusResponse> callback);

    /**
     * Overload of users by path id; unlike the list overload it decodes into UserResponse.
     */
    @GET("/users/{id}")
    public void users(
            @Path("id") String userId,
            @Query("includes") String includes,
            Callback<UserResponse> callback);

    /**
     * Form-encoded topic post whose images arrive through the originImages map in the query
     * string; the multipart overload below uploads a photo and video directly instead.
     */
    @FormUrlEncoded
    @POST("/forum_topics")
    public void postForumTopic(
            @Field("sectionId") String sectionId,
            @Field("text") String text,
            @Field("skillIds") String skillIds,
            @QueryMap HashMap<String, String> originImages,
            Callback<StatusResponse> callback);

    /**
     * Null photo or video parts are skipped, so a text-only topic passes null for both files.
     */
    @Multipart
    @POST("/forum_topics")
    public void postForumTopic(
            @Part("sectionId") String sectionId,
            @Part("text") String text,
            @Part("photo") TypedFile photo,
            @Part("video") TypedFile video,
            Callback<StatusResponse> callback);

    @GET("/forum_comments")
    public void getForumComments(
            @Query("forumTopicId") String topicId,
            @Query("includes") String includes,
            Callback<ForumCommentsResponse> callback);

    @GET("/forum_topics/{id}")
    public void getForumTopic(
            @Path("id") String topicId,
            @Query("includes") String includes,
            Callback<ForumTopicResponse> callback);

    /**
     * Multipart even though both values are plain strings.
     */
    @Multipart
    @POST("/forum_comments")
    public void postForumComment(
            @Part("forumTopicId") String topicId,
            @Part("text") String text,
            Callback<StatusResponse> callback);

    @GET("/providers")
    public void getProviders(Callback<ProvidersResponse> callback);

    @GET("/students/{id}/providers")
    public void getStudentProviders(
            @Path("id") String studentId,
            Callback<ProvidersResponse> callback);

    /**
     * Lists saved cards; addConvergeCard returns a single ConvergeCardInfoResponse instead.
     */
    @GET("/converge_cards")
    public void getConvergeCard(Callback<ConvergeCardsResponse> callback);

    /**
     * All six card values go in the form body, and any null one is dropped from the form.
     */
    @FormUrlEncoded
    @POST("/converge_cards")
    public void addConvergeCard(
            @Field("description") String description,
            @Field("expDate") String expDate,
            @Field("token") String token,
            @Field("type") String type,
            @Field("number") String number,
            @Field("info") String info,
            Callback<ConvergeCardInfoResponse> callback);

    @DELETE("/converge_cards/{id}")
    public void deleteConvergeCard(
            @Path("id") String cardId,
            Callback<StatusResponse> callback);

    /**
     * Three separate message fields go in the form body alongside the student targets, and
     * originImages entries are appended to the URL query string.
     */
    @FormUrlEncoded
    @POST("/learning_stories")
    public void learningStories(
            @Field("sectionId") String sectionId,
            @Field("studentId") String studentId,
            @Field("studentIds") String studentIds,
            @Field("message1") String message1,
            @Field("message2") String message2,
            @Field("message3") String message3,
            @Field("skillIds") String skillIds,
            @QueryMap HashMap<String, String> originImages,
            Callback<StatusResponse> callback);

    @GET("/providers/{id}")
    public void getProvider(
            @Path("id") String providerId,
            @Query("includes") String includes,
            Callback<ProviderProfileResponse> callback);

    /**
     * The template id in the path is filled from a parameter named providerId.
     */
    @GET("/skills/template/{id}/structure")
    public void getSkills(@Path("id") String providerId, Callback<PostCategoriesResponse> callback);

    @GET("/attendance")
    public void getAttendanceReports(
            @Query("includes") String includes,
            @Query("sectionId") String sectionId,
            @Query("dateFrom") String dateFrom,
            @Query("dateTo") String dateTo,
            Callback<AttendanceReportsResponse> callback);

    /**
     * The two sendAttendance overloads differ only in the third argument: a single studentIds form
     * field here, or a map whose entries go into the query string below. Java chooses between them
     * by the static type, String versus HashMap, so a bare null literal there is ambiguous and
     * will not compile.
     */
    @FormUrlEncoded
    @POST("/attendance")
    public void sendAttendance(
            @Field("sectionId") String sectionId,
            @Field("date") String date,
            @Field("studentIds") String studentIds,
            Callback<StatusResponse> callback);

    @FormUrlEncoded
    @POST("/attendance")
    public void sendAttendance(
            @Field("sectionId") String sectionId,
            @Field("date") String date,
            @QueryMap HashMap<String, String> studentIds,
            Callback<StatusResponse> callback);

    /**
     * Reads the attendance record that updateAttendance writes back to the same /attendance/{id}
     * path.
     */
    @GET("/attendance/{id}")
    public void getAttendance(
            @Path("id") String id,
            @Query("includes") String includes,
            Callback<AttendanceReportResponse> callback);

    /**
     * date, studentIds and status are all strings sent as given in the form body.
     */
    @FormUrlEncoded
    @POST("/attendance/{id}")
    public void updateAttendance(
            @Path("id") String id,
            @Field("date") String date,
            @Field("studentIds") String studentIds,
            @Field("status") String status,
            Callback<StatusResponse> callback);

    /**
     * limit and offset are nullable Integers; a null one is omitted from the query.
     */
    @GET("/provider/{id}/photos")
    public void getProviderPhotos(
            @Path("id") String providerId,
            @Query("limit") Integer limit,
            @Query("offset") Integer offset,
            Callback<PortfolioPhotosResponse> callback);

    /**
     * The whole report is one form field named data, so the caller must serialize it into a string
     * first.
     */
    @FormUrlEncoded
    @POST("/reports/{sectionId}")
    public void sendReport(
            @Path("sectionId") String sectionId,
            @Field("data") String data,
            Callback<StatusResponse> callback);

    @GET("/reports/{id}")
    public void getReport(
            @Path("id") String reportId,
            @Query("includes") String includes,
            Callback<ReportResultResponse> callback);

    /**
     * Fetches the template for a section, whose report is then posted with sendReport.
     */
    @GET("/reports/{sectionId}/template")
    public void getReportTemplate(
            @Path("sectionId") String sectionId,
            Callback<ReportResponse> callback);

    @Multipart
    @POST("/media_holders")
    public void sendMediaHolder(
            @Part("type") String type,
            @Part("linkId") @Nullable String linkIds,
            @Part("file") TypedFile voiceFile,
            Callback<MediaHolderResponse> callback);

    /**
     * Raw Response callback, so the body is not converted.
     */
    @FormUrlEncoded
    @POST("/praise/students")
    public void sendPraise(
            @Field("praiseId") String praiseId,
            @Field("studentIds") String studentIds,
            @Field("sectionId") String sectionId,
            @Field("text") String text,
            Callback<Response> callback);

    @GET("/praise/categories")
    public void getPraiseCategory(
            @Query("includes") String includes,
            Callback<PraiseCategoriesResponse> callback);

    @FormUrlEncoded
    @POST("/invites")
    public void sendInviteFamilyMember(
            @Field("email") String email,
            Callback<InviteFamilyMemberResponse> callback);

    @FormUrlEncoded
    @POST("/applications")
    public void createApplication(
            @Field("includes") String includes,
            @Field("childFirstName") String childFirstName,
            @Field("childLastName") String childLastName,
            @Field("birthday") String birthday,
            @Field("sex") String sex,
            @Field("startDate") String startDate,
            @Field("relationship") String relationship,
            @Field("providerId") String providerId,
            @Field("programId") @Nullable String programId,
            @Field("programPlanId") @Nullable String programPlanId,
            @Field("phone") @Nullable String phone,
            @Field("email") @Nullable String email,
            @Field("password") @Nullable String password,
            @Field("password_confirmation") @Nullable String passwordConfirmation,
            @Field("firstName") @Nullable String firstName,
            @Field("lastName") @Nullable String lastName,
            @Field("interest") @Nullable String interest,
            @Field("commentary") @Nullable String commentary,
            Callback<ApplicationResponse> applicationResponseCallback);

    /**
     * Decodes into the same EventPayResponse type used by payEvent, so payment results can be
     * handled alike.
     */
    @FormUrlEncoded
    @POST("/applications/invoices/{id}")
    public void payApplicationInvoice(
            @Path("id") String id,
            @Field("convergeCardId") String convergeCardId,
            Callback<EventPayResponse> callback);

    @GET("/applications")
    public void getApplications(
            @Query("includes") String includes,
            Callback<ApplicationsResponse> applicationsResponseCallback);

    @GET("/applications/{id}")
    public void getApplication(
            @Path("id") String id,
            @Query("includes") String includes,
            Callback<ApplicationResponse> callback);

    /**
     * The comment is the only form field; the application id travels in the path.
     */
    @FormUrlEncoded
    @POST("/applications/{id}/reschedule")
    public void applicationReschedule(
            @Path("id") String id,
            @Field("comment") String comment,
            Callback<StatusResponse> callback);

    @FormUrlEncoded
    @POST("/applications/{id}/slot")
    public void pickApplicationSlot(
            @Path("id") String id,
            @Field("slotId") String slotId,
            Callback<StatusResponse> callback);

    /**
     * Plain POST with only the path id as data.
     */
    @POST("/applications/{id}/decline")
    public void declineApplication(
            @Path("id") String id,
            Callback<StatusResponse> callback);

    @GET("/market/regions")
    public void getMarketRegions(Callback<MarketRegionsResponse> marketRegionsResponseCallback);

    /**
     * The body is decoded straight into MarketRegionModel rather than into a response wrapper
     * type.
     */
    @GET("/market/regions/{id}")
    public void getMarketRegion(
            @Path("id") String marketRegionId,
            @Query("includes") String includes,
            Callback<MarketRegionModel> marketRegionCallback);

    @GET("/market/categories")
    public void getMarketCategories(
            @Query("regionId") String regionId,
            Callback<ProviderGroupsResponse> categoriesResponseCallback);

    @GET("/providers/search")
    public void searchProviders(
            @Query("includes") String includes,
            @Query("minLatitude") String minLatitude,
            @Query("maxLatitude") String maxLatitude,
            @Query("minLongitude") String minLongitude,
            @Query("maxLongitude") String maxLongitude,
            @Query("type") @Nullable String providerType,
            @Query("categoryId") @Nullable String categoryId,
            @Query("categoryGroupId") @Nullable String categoryGroupId,
            Callback<ProviderProfilesResponse> responseCallback);

    /**
     * platform fills the path segment and must be non-null.
     */
    @GET("/app/check/{platform}")
    public void checkUpdateApp(
            @Path("platform") String platform,
            Callback<CheckUpdateAppResponse> responseCallback);

    /**
     * Field names here use snake_case, unlike the camelCase fields of the other forms, so the keys
     * must stay exactly as written.
     */
    @FormUrlEncoded
    @POST("/providers/{id}/claim")
    public void claimProvider(
            @Path("id") String id,
            @Field("first_name") String firstName,
            @Field("last_name") String lastName,
            @Field("email") String email,
            @Field("phone") String phone,
            Callback<StatusResponse> callback);

    /**
     * isDecline is a Boolean form field sent as true or false, and omitted from the form when
     * null.
     */
    @FormUrlEncoded
    @POST("/timeline/{id}/got_it")
    public void gotItTimeline(
            @Path("id") String timelineId,
            @Field("payType") String payType,
            @Field("isDecline") Boolean isDecline,
            Callback<StatusResponse> callback);
}
