/*
 * Drives the teacher's home screen: a navigation drawer that lists the teacher's class sections
 * and, for the selected section, a three-tab pager of students, chat and timeline fragments.
 * onCreate binds the views, reads an optional section id and target tab from the launching intent,
 * then requests sections from the API. The response rebuilds the drawer through setNavMenu, which
 * opens one section through createClassFragment and setupViewPager. sectionId, currentMenuItem,
 * the three fragment references and the one-shot tab flags are shared by these steps and replaced
 * each time a section opens. A voice command goes through speech matching of a student, then
 * storage and camera permission checks, then a post screen whose result refreshes the students
 * tab.
 */
package com.norvario.kintouch.ui.activities;

import android.Manifest;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.SectionModel;
import com.norvario.kintouch.api.models.ServiceSettingModel;
import com.norvario.kintouch.api.models.StudentModel;
import com.norvario.kintouch.api.response.SectionsResponse;
import com.norvario.kintouch.ui.activities.content.CreateContentBaseActivity;
import com.norvario.kintouch.ui.adapters.TeacherContentPagerAdapter;
import com.norvario.kintouch.ui.controller.TeacherActionsController;
import com.norvario.kintouch.ui.fragments.ChatsFragment;
import com.norvario.kintouch.ui.fragments.ClassStudentsFragment;
import com.norvario.kintouch.ui.fragments.ForumTopicFragment;
import com.norvario.kintouch.ui.views.SlidingTabLayout;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;
import com.norvario.kintouch.utils.RuntimePermissionsHelper;
import com.norvario.kintouch.utils.SpeechRecognitionHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainTeacherActivity extends BaseActivity implements ClassStudentsFragment.AttendanceListener,
        SpeechRecognitionHelper.SpeechRecognitionListener, ChatsFragment.ChatsFragmentInteraction {

    /**
     * Milliseconds for the enter-message bar to slide in or out.
     */
    private static final int ENTER_MESSAGE_SHOW_HIDE_ANIMATION_DURATION = 180;
    /**
     * Request codes are routed by onActivityResult, so each must stay distinct from the others
     * handled there.
     */
    public static final int REQUEST_RECOGNIZE_SPEECH = 2;
    private static final int REQUEST_CODE_CREATE_POST = 4;

    /**
     * Intent extra keys: the section to open, and an ExtrasType naming the tab to land on.
     */
    public static final String EXTRAS_SECTION_ID = "section_id";
    public static final String EXTRAS_TYPE = "type";

    /**
     * When the section is already open, CHAT lands on tab 0, CHAT_ROOMS on tab 1 and FEED on tab
     * 2. At launch only FEED and CHAT_ROOMS set a flag, so CHAT starts on the first tab.
     */
    public enum ExtrasType {
        CHAT,
        CHAT_ROOMS,
        FEED
    }

    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @InjectView(R.id.navigation_view)
    NavigationView navigationView;
    @InjectView(R.id.ll_info)
    LinearLayout linearLayoutInfo;
    @InjectView(R.id.tv_info_message)
    TextView textViewInfoMessage;
    @InjectView(R.id.button_retry)
    Button buttonRetry;
    @InjectView(R.id.viewpager)
    ViewPager viewPager;
    @InjectView(R.id.sliding_tabs)
    SlidingTabLayout slidingTabLayout;
    @InjectView(R.id.fab)
    FloatingActionButton floatingActionButton;
    @InjectView(R.id.fab_voice_control)
    FloatingActionButton floatingActionButtonVoice;
    @InjectView(R.id.ll_enter_message)
    LinearLayout linearLayoutEnterMessage;
    @InjectView(R.id.main_content)
    View mainContent;


    /**
     * These live in the navigation header, so onCreate finds them after inflating the header
     * instead of through ButterKnife.
     */
    TextView textViewUserName;
    TextView textViewVersion;
    ImageView imageViewUserPhoto;

    private ActionBarDrawerToggle drawerToggle;
    private ProgressDialog progressDialog;
    private String sectionId;
    /**
     * Starts empty so the size checks in onNewIntent and the drawer handler work before the first
     * load. Each successful load replaces it. Index i here matches menu item i because setNavMenu
     * adds the sections first after clearing the menu.
     */
    private List<SectionModel> sections = new ArrayList<>();

    private TeacherContentPagerAdapter pagerAdapter;

    public static final int REQUEST_CHANGE_DATA = 1;
    /**
     * Section items get ids that are multiples of 37. 4444, 4445 and 4446 are 37*120 plus 4, 5 and
     * 6, so none of them matches a section id.
     */
    private static final int ITEM_MENU_SETTING_ID = 4444;
    public static final int ITEM_MENU_LOGOUT_ID = 4445;
    public static final int ITEM_MENU_TRY_LOAD_CLASSES_ID = 4446;

    /**
     * Read once in onCreate and sent with every sections request.
     */
    private String uid;

    /**
     * Drawer item of the open section. Its action view holds the attendance button that showButton
     * and hideButton toggle.
     */
    private MenuItem currentMenuItem;

    private TeacherActionsController teacherActionsController;

    /**
     * Recreated by every setupViewPager call and null until a section opens, which is why callers
     * check them before use.
     */
    private ClassStudentsFragment classStudentsFragment;
    private ForumTopicFragment forumTopicFragment;
    private ChatsFragment chatsFragment;

    /**
     * Student picked by voice. It is cleared before each recognition and read by goToPostActivity
     * for the post's student id and name.
     */
    private StudentModel studentModelRecognized;

    /**
     * One-shot flags set from intents, then read and reset by the next setupViewPager.
     */
    private boolean goToFeedTab;
    private boolean goToChatRoomsTab;

    /**
     * Permission request codes. They must stay distinct from 16, which onRequestPermissionsResult
     * routes to teacherActionsController.
     */
    private static final int REQUEST_CODE_RECORD_AUDIO = 14;
    private static final int REQUEST_CODE_READ_CAMERA = 15;
    private static final int REQUEST_CODE_READ_EXTERNAL_STORAGE = 3;

    /**
     * Remembered by addPost so it outlasts the asynchronous permission prompts before
     * goToPostActivity uses it.
     */
    private CreateContentBaseActivity.PostType postType;

    /**
     * Kept so setupViewPager can remove the previous listener before adding a new one; otherwise
     * every opened section would add another listener.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_teacher);
        // Binding must come first, since the controller, header and pager setup below all use
        // injected fields.
        ButterKnife.inject(this);

        checkNeedUpdate();

        // The controller works inside mainContent and receives the section id later, whenever one
        // is known.
        teacherActionsController = new TeacherActionsController(this, mainContent);
        teacherActionsController.setForMultiKids(true);

        // The message bar starts hidden; enterMessageAnimateShow makes it visible again.
        linearLayoutEnterMessage.setVisibility(View.GONE);

        View headerLayout = navigationView.inflateHeaderView(R.layout.layout_navigation_header);
        textViewUserName = (TextView) headerLayout.findViewById(R.id.tv_user_name);
        textViewVersion = (TextView) headerLayout.findViewById(R.id.tv_version);
        imageViewUserPhoto = (ImageView) headerLayout.findViewById(R.id.iv_user_photo);

        // When launched with extras, the section id is remembered so setNavMenu opens that section
        // after the load instead of the first one.
        if (getIntent() != null && getIntent().getExtras() != null) {
            sectionId = getIntent().getExtras().getString(EXTRAS_SECTION_ID);
            teacherActionsController.setData(null, sectionId, null);

            if (getIntent() != null && getIntent().getExtras() != null) {
                // Only FEED and CHAT_ROOMS set a flag; CHAT leaves both false, so the pager starts
                // on tab 0.
                ExtrasType type = (ExtrasType) getIntent().getSerializableExtra(EXTRAS_TYPE);
                switch (type) {
                    case FEED:
                        goToFeedTab = true;
                        break;
                    case CHAT_ROOMS:
                        goToChatRoomsTab = true;
                        break;
                }
            }
        }

        // The toolbar must be the action bar before the drawer toggle is attached to it.
        setSupportActionBar(toolbar);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.setDrawerListener(drawerToggle);

        setupDrawerContent();

        uid = Prefs.getString(R.string.pref_uid);

        // The full name is shown only when both parts are non-empty. Otherwise the single
        // user-name pref is used, and if that is empty too, the header text keeps its layout
        // value.
        if (!TextUtils.isEmpty(Prefs.getString(R.string.pref_user_first_name)) && !TextUtils.isEmpty(Prefs.getString(R.string.pref_user_last_name))) {
            String name = Prefs.getString(R.string.pref_user_first_name) + " " + Prefs.getString(R.string.pref_user_last_name);
            textViewUserName.setText(name);
        } else if (!TextUtils.isEmpty(Prefs.getString(R.string.pref_user_name))) {
            textViewUserName.setText(Prefs.getString(R.string.pref_user_name));
        }

        MainParentActivity.initVersion(textViewVersion);

        // With three tabs, a limit of 3 keeps every tab's fragment alive while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(3);
        // Created once; setupViewPager clears and refills it for each section.
        pagerAdapter = new TeacherContentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        slidingTabLayout.setSelectedIndicatorColors(ContextCompat.getColor(this, R.color.white));
        slidingTabLayout.setSlidingTabTextColorStateList(R.color.sliding_tab_text_color);
        slidingTabLayout.setNotifyCustomTabView();
        slidingTabLayout.setDistributeEvenly(true);

        // updateData loads the header photo, and getSections starts the asynchronous load that
        // later opens a section.
        updateData();
        getSections();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogHelper.d(LogHelper.getTag(MainTeacherActivity.class), "onNewIntent");
        if (intent != null && intent.getExtras() != null) {
            String sectionId = intent.getExtras().getString(EXTRAS_SECTION_ID);
            if (sectionId != null && sections.size() > 0) {
                ExtrasType type = (ExtrasType) intent.getSerializableExtra(EXTRAS_TYPE);
                switch (type) {
                    case CHAT:
                        // Tab 0 is the students list; both the students and chats fragments
                        // refresh with false passed.
                        if (sectionId.equals(this.sectionId)) {
                            viewPager.setCurrentItem(0);
                            if (classStudentsFragment != null) {
                                classStudentsFragment.refresh(false);
                            }
                            if (chatsFragment != null) {
                                chatsFragment.refresh(false);
                            }
                        } else {
                            // Example: with sections [A, B, C] and B's id, i is 1, so menu item 1
                            // (id 37) is opened. An id not in the list does nothing.
                            for (int i = 0; i < sections.size(); i++) {
                                if (sectionId.equals(sections.get(i).getId())) {
                                    createClassFragment(navigationView.getMenu().getItem(i), sections.get(i));
                                    LogHelper.d(LogHelper.getTag(MainTeacherActivity.class), "itemClick ni = " + i);
                                    break;
                                }
                            }
                        }
                        break;

                    case FEED:
                        if (sectionId.equals(this.sectionId)) {
                            viewPager.setCurrentItem(2);
                            if (forumTopicFragment != null) {
                                forumTopicFragment.refresh();
                            }
                        } else {
                            for (int i = 0; i < sections.size(); i++) {
                                if (sectionId.equals(sections.get(i).getId())) {
                                    // The flag is set before createClassFragment because
                                    // setupViewPager reads it while building the pager.
                                    goToFeedTab = true;
                                    createClassFragment(navigationView.getMenu().getItem(i), sections.get(i));
                                    LogHelper.d(LogHelper.getTag(MainTeacherActivity.class), "itemClick ni = " + i);
                                    break;
                                }
                            }
                        }
                        break;

                    case CHAT_ROOMS:
                        if (sectionId.equals(this.sectionId)) {
                            // Tab 1 is the chat fragment; here refresh is called without the false
                            // argument used in the CHAT case.
                            viewPager.setCurrentItem(1);
                            if (classStudentsFragment != null) {
                                classStudentsFragment.refresh();
                            }
                            if (chatsFragment != null) {
                                chatsFragment.refresh();
                            }
                        } else {
                            for (int i = 0; i < sections.size(); i++) {
                                if (sectionId.equals(sections.get(i).getId())) {
                                    goToChatRoomsTab = true;
                                    createClassFragment(navigationView.getMenu().getItem(i), sections.get(i));
                                    LogHelper.d(LogHelper.getTag(MainTeacherActivity.class), "itemClick ni = " + i);
                                    break;
                                }
                            }
                        }
                        break;
                }
            }
        }
    }

    @OnClick(R.id.button_retry)
    void retry() {
        // Bound to the retry button that the load's failure paths make visible.
        getSections();
    }

    private void getSections() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        // Outside taps do not cancel the dialog; one of the callbacks dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Retrofit calls success or failure later, possibly after the activity is gone.
        App.getInstance().getApiService().sections(true, "provider.serviceSettings", null, uid,
                new Callback<SectionsResponse>() {
                    @Override
                    public void success(SectionsResponse sectionsResponse, Response response) {
                        LogHelper.e(LogHelper.getTag(MainTeacherActivity.class), "success");
                        // Every UI change in the callbacks is guarded this way, because the
                        // response can arrive after the activity is destroyed.
                        if (!isActivityDestroyed()) {
                            progressDialog.dismiss();
                            if (sectionsResponse.isValid()) {
                                // The list is replaced, not merged, so the indexes used by
                                // setNavMenu and onNewIntent match the latest response.
                                sections = sectionsResponse.getData();
                                for (SectionModel sectionModel : sections) {
                                    LogHelper.e(LogHelper.getTag(MainTeacherActivity.class), "id = " + sectionModel.getId() + ", name = " + sectionModel.getName());
                                }
                                setNavMenu(true);
                            } else {
                                // An invalid payload keeps the old sections and menu, and shows
                                // the info panel with retry plus a dialog.
                                textViewInfoMessage.setText(R.string.invalid_data);
                                buttonRetry.setVisibility(View.VISIBLE);
                                linearLayoutInfo.setVisibility(View.VISIBLE);
                                DialogHelper.invalidDataDialog(MainTeacherActivity.this);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        LogHelper.e(LogHelper.getTag(MainTeacherActivity.class), "failure. " + error.getKind() + ", m - " + error.getMessage());

                        if (!isActivityDestroyed()) {
                            progressDialog.dismiss();
                            int errorMessage;
                            // Network failures get the connection message; every other
                            // RetrofitError kind shows the server-error text.
                            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                                errorMessage = R.string.check_your_network_connection;
                            } else {
                                errorMessage = R.string.internal_server_error;
                            }
                            textViewInfoMessage.setText(errorMessage);
                            buttonRetry.setVisibility(View.VISIBLE);
                            linearLayoutInfo.setVisibility(View.VISIBLE);
                            DialogHelper.showErrorDialog(MainTeacherActivity.this, errorMessage);
                            // Replaces the section list with a single try-again item, so the
                            // drawer also offers a reload.
                            setNavMenu(false);
                        }
                    }
                });
    }

    /**
     * Rebuilds the drawer from scratch. With loaded false it adds only a try-again item; otherwise
     * it adds one checkable item per section and then opens a section. Settings and logout are
     * appended last in both cases. Section items come first after the clear, so menu index i is
     * section i, which both this method and onNewIntent rely on.
     */
    private void setNavMenu(boolean loaded) {
        // Separate group ids keep settings and logout out of the section group that is made
        // checkable below.
        int groupSubMenuSettings = 6;
        int groupSubMenuLogout = 7;

        Menu menu = navigationView.getMenu();
        menu.clear();
        if (!loaded) {
            menu.add(R.id.group_section, ITEM_MENU_TRY_LOAD_CLASSES_ID, 0, getString(R.string.try_again))
                    .setIcon(R.drawable.ic_refresh_white_48dp);
        } else {
            if (sections.size() > 0) {
                linearLayoutInfo.setVisibility(View.GONE);

                for (int i = 0; i < sections.size(); i++) {
                    SectionModel section = sections.get(i);
                    // Sections 0, 1 and 2 get menu ids 0, 37 and 74. The drawer handler maps a
                    // click back to its section by comparing this stored id.
                    section.setMenuItemId(i * 37);
                    MenuItem menuItem = menu.add(R.id.group_section, section.getMenuItemId(), 0, section.getName());
                    // Each item carries an attendance button as its action view, hidden until
                    // showButton reveals it for the current item.
                    menuItem.setActionView(R.layout.item_main_menu_teacher_class);
                    menuItem.getActionView().setVisibility(View.GONE);
                    Button button = (Button) menuItem.getActionView().findViewById(R.id.button_attendance);
                    button.setOnClickListener(onAttendanceClickListener);
                }
                // The group is exclusive, so checking a section in setupViewPager unchecks the
                // previous one.
                menu.setGroupCheckable(R.id.group_section, true, true);

                boolean findSectionId = false;

                // Reopens the section from the intent or the previously open one if it is still in
                // the list; otherwise falls back to section 0.
                if (sectionId != null) {
                    for (int i = 0; i < sections.size(); i++) {
                        if (sectionId.equals(sections.get(i).getId())) {
                            createClassFragment(menu.getItem(i), sections.get(i));
                            findSectionId = true;
                            break;
                        }
                    }
                }

                if (!findSectionId) {
                    createClassFragment(menu.getItem(0), sections.get(0));
                }
            } else {
                // The load succeeded but returned nothing, so the message shows without a retry
                // button.
                linearLayoutInfo.setVisibility(View.VISIBLE);
                textViewInfoMessage.setText(getString(R.string.no_sections));
                buttonRetry.setVisibility(View.GONE);
            }
        }

        menu.add(groupSubMenuSettings, ITEM_MENU_SETTING_ID, 0, R.string.settings);
        menu.add(groupSubMenuLogout, ITEM_MENU_LOGOUT_ID, 0, R.string.logout);
    }

    /**
     * Shared by every section's attendance button. It opens attendance with the students and
     * section id currently held by the students fragment.
     */
    View.OnClickListener onAttendanceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AttendanceActivity.run(MainTeacherActivity.this, classStudentsFragment.getStudents(), classStudentsFragment.getSectionId());
        }
    };

    /**
     * Reveals the attendance button on the open section's item, unless that section's provider
     * does not have service setting "1" enabled according to ServiceSettingModel.isEnabled. It
     * does nothing before any section has opened.
     */
    @Override
    public void showButton() {
        if (currentMenuItem != null) {
            for (SectionModel sectionModel : sections) {
                if (sectionModel.getId().equals(sectionId) && !ServiceSettingModel.isEnabled(sectionModel.getProvider().getServiceSettings(), "1")) {
                    return;
                }
            }
            currentMenuItem.getActionView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideButton() {
        // Guarded like showButton, since no item exists until the first section opens.
        if (currentMenuItem != null) {
            currentMenuItem.getActionView().setVisibility(View.GONE);
        }
    }

    /**
     * Every selection closes the drawer first. The settings, logout and try-again ids are checked
     * before the sections. An id that matches no section returns false, so the item is not shown
     * as selected.
     */
    private void setupDrawerContent() {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        drawerLayout.closeDrawers();
                        if (item.getItemId() == ITEM_MENU_SETTING_ID) {
                            Intent intent = new Intent(MainTeacherActivity.this, SettingsActivity.class);
                            // Started for result so onActivityResult can react to avatar,
                            // connection and voice-assistant changes.
                            startActivityForResult(intent, REQUEST_CHANGE_DATA);
                        } else if (item.getItemId() == ITEM_MENU_LOGOUT_ID) {
                            // A local dialog, separate from the field that getSections uses.
                            final ProgressDialog progressDialog = new ProgressDialog(MainTeacherActivity.this);
                            progressDialog.setMessage(getResources().getString(R.string.loading));
                            progressDialog.setCanceledOnTouchOutside(false);

                            progressDialog.show();

                            // Sends the device-token pref. Local data is wiped only after the
                            // server confirms, so a failed call leaves the user signed in.
                            App.getInstance().getApiService().logout(Prefs.getString(R.string.pref_device_token), new Callback<Response>() {
                                @Override
                                public void success(Response aBoolean, Response response) {
                                    LogHelper.e(LogHelper.getTag(MainTeacherActivity.class), "logout success");
                                    if (!isActivityDestroyed()) {
                                        progressDialog.dismiss();
                                        // Clears two local tables, cancels all notifications and
                                        // disables the IntentFilterSendImageActivity component
                                        // without killing the app. It then clears prefs and opens
                                        // sign-in, finishing this screen so back does not return
                                        // to it.
                                        App.getInstance().getDatabaseHelper().clearStudentSectionPostFeedsTable();
                                        App.getInstance().getDatabaseHelper().clearPostsTable();

                                        NotificationManager mNotificationManager =
                                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                        mNotificationManager.cancelAll();

                                        getPackageManager().setComponentEnabledSetting(
                                                new ComponentName(MainTeacherActivity.this, IntentFilterSendImageActivity.class),
                                                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP
                                        );

                                        Prefs.clearLogout();
                                        Intent intent = new Intent(MainTeacherActivity.this, SignInActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    LogHelper.e(LogHelper.getTag(MainTeacherActivity.class), "logout failure. " + error.getKind() + ", m - " + error.getMessage());
                                    if (!isActivityDestroyed()) {
                                        progressDialog.dismiss();
                                        int errorMessage;
                                        if (error.getKind() == RetrofitError.Kind.NETWORK) {
                                            errorMessage = R.string.check_your_network_connection;
                                        } else {
                                            errorMessage = R.string.internal_server_error;
                                        }
                                        DialogHelper.showErrorDialog(MainTeacherActivity.this, errorMessage);
                                    }
                                }
                            });
                        } else if (item.getItemId() == ITEM_MENU_TRY_LOAD_CLASSES_ID) {
                            getSections();
                        } else {
                            for (SectionModel sectionModel : sections) {
                                if (sectionModel.getMenuItemId() == item.getItemId()) {
                                    createClassFragment(item, sectionModel);
                                    return true;
                                }
                            }
                            return false;
                        }
                        return true;
                    }
                }
        );
    }

    /**
     * Opens a section. It hides the previous item's attendance button, records the new current
     * item, sets the voice button from the pref, hands the section to the controller and rebuilds
     * the pager. The tab strip is then pointed at the pager again so its tabs show the new adapter
     * contents.
     */
    private void createClassFragment(MenuItem menuItem, SectionModel sectionModel) {
        if (currentMenuItem != null) {
            currentMenuItem.getActionView().setVisibility(View.GONE);
        }
        currentMenuItem = menuItem;

        if (Prefs.getBoolean(R.string.pref_key_voice_assistant)) {
            floatingActionButtonVoice.show();
        } else {
            floatingActionButtonVoice.hide();
        }

        sectionId = sectionModel.getId();
        teacherActionsController.setData(null, sectionId, null);
        teacherActionsController.setVisible(true);
        // checkEnabling receives a one-element list holding only this section.
        teacherActionsController.checkEnabling(Collections.singletonList(sectionModel));

        setupViewPager(menuItem, sectionModel);
        slidingTabLayout.setViewPager(viewPager);
    }

    /**
     * Builds three new fragments that share one argument bundle with the section id, in tab order:
     * students (0), chat (1), timeline (2). The positions used in the page listener, fabClick and
     * onNewIntent depend on this order.
     */
    private void setupViewPager(MenuItem menuItem, SectionModel sectionModel) {
        pagerAdapter.clear();

        menuItem.setChecked(true);
        setTitle(sectionModel.getName());

        Bundle bundle = new Bundle();
        bundle.putString(EXTRAS_SECTION_ID, sectionModel.getId());

        classStudentsFragment = new ClassStudentsFragment();
        classStudentsFragment.setArguments(bundle);
        forumTopicFragment = new ForumTopicFragment();
        forumTopicFragment.setArguments(bundle);
        chatsFragment = new ChatsFragment();
        chatsFragment.setArguments(bundle);

        pagerAdapter.addFragment(classStudentsFragment, 0, getString(R.string.students));
        pagerAdapter.addFragment(chatsFragment, 0, getString(R.string.chat));
        pagerAdapter.addFragment(forumTopicFragment, 0, getString(R.string.timeline));
        pagerAdapter.notifyDataSetChanged();

        // Any open message bar slides away when the section changes.
        enterMessageAnimateHide();

        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                LogHelper.e("TAG", "onPageSelected position = " + position);
                // Tab 0 shows the teacher action controls, tab 2 shows the add fab, and tab 1
                // hides both.
                switch (position) {
                    case 0:
                        floatingActionButton.hide();
                        teacherActionsController.setVisible(true);
                        break;

                    case 1:
                        floatingActionButton.hide();
                        teacherActionsController.setVisible(false);
                        break;

                    case 2:
                        floatingActionButton.show();
                        teacherActionsController.setVisible(false);
                        break;
                }

                initVoiceButton(position);
            }

            // The voice fab shows only on tab 0, and only while the voice-assistant pref is on.
            // With the pref off, its visibility is left as it was.
            public void initVoiceButton(int position) {
                if (Prefs.getBoolean(R.string.pref_key_voice_assistant)) {
                    switch (position) {
                        case 0:
                            floatingActionButtonVoice.show();
                            break;

                        case 1:
                            floatingActionButtonVoice.hide();
                            break;

                        case 2:
                            floatingActionButtonVoice.hide();
                            break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Consumes at most one pending tab request and clears the flag, so later section switches
        // start on tab 0. Example: a FEED intent for another section sets goToFeedTab; this lands
        // on tab 2 and resets the flag.
        if (goToFeedTab) {
            viewPager.setCurrentItem(2);
            goToFeedTab = false;
        } else if (goToChatRoomsTab) {
            viewPager.setCurrentItem(1);
            goToChatRoomsTab = false;
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Makes the bar visible and slides it back to its laid-out position.
     */
    public void enterMessageAnimateShow() {
        linearLayoutEnterMessage.setVisibility(View.VISIBLE);
        linearLayoutEnterMessage
                .animate()
                .translationY(0)
                .setInterpolator(new LinearInterpolator())
                .setDuration(ENTER_MESSAGE_SHOW_HIDE_ANIMATION_DURATION);
    }

    /**
     * Slides the bar down by its own height, out of view. Its visibility is not changed.
     */
    public void enterMessageAnimateHide() {
        hideKeyboard();

        linearLayoutEnterMessage
                .animate()
                .translationY(linearLayoutEnterMessage.getHeight())
                .setInterpolator(new LinearInterpolator())
                .setDuration(ENTER_MESSAGE_SHOW_HIDE_ANIMATION_DURATION);
    }

    private void hideKeyboard() {
        // The keyboard can only be hidden through the window token of the focused view, so nothing
        // happens when no view has focus.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle consumes the home-button tap to open or close the drawer; other items
        // go to the superclass.
        return drawerToggle.onOptionsItemSelected(item) ? true :super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after state restore so the toggle icon matches whether the drawer is open.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; only a second back press leaves the screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. Anything else is ignored without reaching the
        // superclass.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CHANGE_DATA:
                    // Each settings flag triggers its own refresh: a new avatar reloads the header
                    // photo, a connection change updates the unsent count, and a voice change
                    // reapplies the voice fab from the pref.
                    if (data.getBooleanExtra(SettingsActivity.INTENT_EXTRA_AVATAR, false)) {
                        updateData();
                    }
                    if (data.getBooleanExtra(SettingsActivity.INTENT_EXTRA_CONNECTION, false) && classStudentsFragment != null) {
                        classStudentsFragment.updateCountUnsentData();
                    }
                    if (data.getBooleanExtra(SettingsActivity.INTENT_EXTRA_VOICE_ASSISTANT, false)) {
                        if (Prefs.getBoolean(R.string.pref_key_voice_assistant)) {
                            floatingActionButtonVoice.show();
                        } else {
                            floatingActionButtonVoice.hide();
                        }
                    }
                    break;

                case REQUEST_RECOGNIZE_SPEECH:
                    SpeechRecognitionHelper.handleRecognizedSpeech(data, this);
                    break;

                case REQUEST_CODE_CREATE_POST:
                    // A created post refreshes the students list, if a section is open.
                    if (classStudentsFragment != null) {
                        classStudentsFragment.refresh();
                    }
                    break;

                default:
                    // Other codes, such as 0 used for ChooseRecognitionStudentActivity, go to the
                    // superclass.
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    private void updateData() {
        // Loads the photo-URL pref into the header image, cropped to fit, with the account
        // placeholder shown while loading.
        Picasso.with(App.getInstance().getApplicationContext())
                .load(Prefs.getString(R.string.pref_user_photo))
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .into(imageViewUserPhoto);
    }

    @OnClick(R.id.fab)
    void fabClick() {
        // The fab is only shown on tab 2, and only that position creates a forum topic.
        switch (viewPager.getCurrentItem()) {
            case 2:
                if (forumTopicFragment != null) {
                    forumTopicFragment.createForumTopic();
                }
                break;
        }
    }

    @OnClick(R.id.fab_voice_control)
    void fabVoiceControlClick() {
        // Recognition starts at once when checkPermission returns true; otherwise it resumes only
        // if the REQUEST_CODE_RECORD_AUDIO result grants the permission.
        if (RuntimePermissionsHelper.checkPermission(this, Manifest.permission.RECORD_AUDIO, REQUEST_CODE_RECORD_AUDIO)) {
            speechRecognize();
        }
    }

    private void speechRecognize() {
        // Clears any earlier match so the new recognition starts without a student.
        studentModelRecognized = null;
        SpeechRecognitionHelper.speechRecognize(this, REQUEST_RECOGNIZE_SPEECH, getString(R.string.say_take_a_picture_of));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each case checks only the first result, since one permission is asked for under each
        // code; an empty result array counts as denied.
        switch (requestCode) {
            case REQUEST_CODE_READ_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    addPost(CreateContentBaseActivity.PostType.PHOTO_CAMERA);
                } else {
                    Toast.makeText(this, R.string.read_external_storage_denied, Toast.LENGTH_SHORT).show();
                }
                break;

            case REQUEST_CODE_RECORD_AUDIO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    speechRecognize();
                } else {
                    Toast.makeText(this, R.string.record_audio_denied, Toast.LENGTH_SHORT).show();
                }
                break;

            case REQUEST_CODE_READ_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    photoCamera();
                } else {
                    Toast.makeText(this, R.string.camera_denied, Toast.LENGTH_SHORT).show();
                }
                break;

            // storage permission requested by TeacherActionsController
            case 16:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    teacherActionsController.goToPostActivity();
                } else {
                    Toast.makeText(this, R.string.read_external_storage_denied, Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void addPost(CreateContentBaseActivity.PostType postType) {
        // First step of the photo-post chain: it remembers the type, then needs storage permission
        // before photoCamera checks the camera.
        this.postType = postType;
        if (RuntimePermissionsHelper.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_CODE_READ_EXTERNAL_STORAGE)) {
            photoCamera();
        }
    }

    public void photoCamera() {
        // A camera permission that the manifest does not declare is never requested, and the post
        // screen opens directly. If it is declared, the screen opens only once checkPermission
        // reports it granted.
        if (!RuntimePermissionsHelper.hasPermissionInManifest(this, Manifest.permission.CAMERA) ||
                RuntimePermissionsHelper.checkPermission(this, Manifest.permission.CAMERA, REQUEST_CODE_READ_CAMERA)) {
            goToPostActivity();
        }
    }

    private void goToPostActivity() {
        // Uses the recognized student and the current section. The result returns under
        // REQUEST_CODE_CREATE_POST and refreshes the students tab.
        CreatePostActivityNew.runForResult(this, studentModelRecognized.getId(), sectionId, studentModelRecognized.getName(),
                postType, null, REQUEST_CODE_CREATE_POST);
    }

    @Override
    public void recognitionAttendance(Intent data) {
        Toast.makeText(this, "Command Attendance", Toast.LENGTH_LONG).show();
    }

    @Override
    public void recognitionTakePhoto(Intent data) {
        // Matching needs the students fragment to hold a non-empty list; the speech is then
        // matched against those students through findStudent.
        if (classStudentsFragment != null && classStudentsFragment.getStudents() != null && !classStudentsFragment.getStudents().isEmpty()) {
            SpeechRecognitionHelper.findStudent(data, classStudentsFragment.getStudents(), this);
        } else {
            Toast.makeText(this, "You should load students", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void recognitionStudent(Intent data, ArrayList<StudentModel> studentModels) {
        // Exactly one match goes straight to the photo chain. Zero or several matches open
        // ChooseRecognitionStudentActivity with request code 0.
        if (studentModels.size() == 1) {
            studentModelRecognized = studentModels.get(0);
            Toast.makeText(this, "Take a picture of " + studentModelRecognized.getName(), Toast.LENGTH_LONG).show();
            addPost(CreateContentBaseActivity.PostType.PHOTO_CAMERA);
        } else {
            ChooseRecognitionStudentActivity.run(this, studentModels, sectionId, 0);
        }
    }

    @Override
    public void recognitionNumber(Intent data, int number) {

    }

    @Override
    public void updateChatUnreadMessage(int messages) {
        // Tab 1's badge is redrawn only when the count changes; setting the pager on the tab strip
        // again rebuilds the tabs so the new count shows.
        if (pagerAdapter.getPageCount(1) != messages) {
            pagerAdapter.setPageNotificationCount(1, messages);
            slidingTabLayout.setViewPager(viewPager);
        }
    }
}
