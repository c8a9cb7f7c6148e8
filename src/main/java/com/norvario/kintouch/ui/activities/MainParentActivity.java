/*
 * Runs the parent's main screen: a navigation drawer listing the parent's students plus fixed
 * actions, and a tabbed pager showing the timeline, chats, calendar, portfolio and, when enabled,
 * payments for one student or for all of them. onCreate reads notification extras into one-shot
 * go-to-tab flags and a studentId, then calls getStudents. A successful load runs
 * checkServiceSettingsPayments and then setNavMenu, whose itemClick calls createFeedFragment and
 * setupViewPager to rebuild every tab and consume the pending flag. The students list,
 * menuComponents, prevPosition and studentId are shared by all of these steps; with several
 * students a "my kids" entry leads the menu, so student i sits at menu index i + 1. onNewIntent
 * and onActivityResult re-enter the same flow for notifications, settings changes, new children
 * and QR scans.
 */
package com.norvario.kintouch.ui.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.QrCodeInfoModel;
import com.norvario.kintouch.api.models.SectionModel;
import com.norvario.kintouch.api.models.ServiceSettingModel;
import com.norvario.kintouch.api.models.StudentModel;
import com.norvario.kintouch.api.models.internal.RegistrationInternalModel;
import com.norvario.kintouch.api.response.StudentsResponse;
import com.norvario.kintouch.ui.adapters.MainMenuParentAdapter;
import com.norvario.kintouch.ui.adapters.ParentContentPagerAdapter;
import com.norvario.kintouch.ui.fragments.ChatsFragment;
import com.norvario.kintouch.ui.fragments.EventsTimelineFragment;
import com.norvario.kintouch.ui.fragments.ParentTimelineFragment;
import com.norvario.kintouch.ui.fragments.PaymentEventsFragment;
import com.norvario.kintouch.ui.fragments.PortfolioFragment;
import com.norvario.kintouch.ui.views.SlidingTabLayout;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;
import com.norvario.kintouch.utils.QrCodeHelper;
import com.google.zxing.integration.android.IntentIntegrator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainParentActivity extends BaseActivity implements MainMenuParentAdapter.AddChildListener, QrCodeHelper.QrCodeListener, ChatsFragment.ChatsFragmentInteraction, PaymentEventsFragment.PaymentEventsFragmentInteraction {

    /**
     * Request codes for startActivityForResult; onActivityResult hands every other request code to
     * the QR result parser.
     */
    public static final int REQUEST_CHANGE_USER_DATA = 1;
    public static final int REQUEST_ADD_EVENT = 2;
    public static final int REQUEST_ADD_CHILD = 3;

    /**
     * Values sent under EXTRAS_TYPE to say which tab an incoming intent should open; CHAT and FEED
     * also carry EXTRAS_STUDENT_ID.
     */
    public enum ExtrasType {
        CHAT,
        FEED,
        EVENT,
        PAYMENT_EVENT
    }

    private static final int ITEM_MENU_SETTING_ID = 4444;
    public static final int ITEM_MENU_LOGOUT_ID = 4445;
    public static final int ITEM_MENU_TRY_LOAD_STUDENTS_ID = 4446;

    public static final String EXTRAS_TYPE = "type";
    public static final String EXTRAS_STUDENT_ID = "student_id";
    public static final String EXTRAS_SECTION_ID = "section_id";
    /**
     * Marker stored in studentId while "my kids" is shown, so onNewIntent refreshes the open tabs
     * instead of switching to a single student.
     */
    public static final String STUDENT_ID_ALL = "student_id_all_4444";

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
    @InjectView(R.id.lv_main_menu)
    ListView listViewMainMenu;

    /**
     * This button and the three views below live in the drawer header layout, so they are looked
     * up by hand after that header is added in onCreate.
     */
    Button buttonAddChild;

    TextView textViewUserName;
    TextView textViewVersion;
    ImageView imageViewUserPhoto;

    @InjectView(R.id.viewpager)
    ViewPager viewPager;
    @InjectView(R.id.fab)
    FloatingActionButton floatingActionButton;
    @InjectView(R.id.sliding_tabs)
    SlidingTabLayout slidingTabLayout;

    private ActionBarDrawerToggle drawerToggle;

    private MainMenuParentAdapter mainMenuAdapter;
    private ParentContentPagerAdapter pagerAdapter;

    /**
     * Backing list of the drawer adapter, rebuilt in place by setNavMenu. The page listener
     * removes and reinserts the student entries, which are also kept in menuStudentComponents.
     */
    private List<MainMenuParentAdapter.MenuComponent> menuComponents = new ArrayList<>();
    private List<MainMenuParentAdapter.MenuComponent> menuStudentComponents = new ArrayList<>();
    /**
     * Replaced, not filled, by each successful load in getStudents.
     */
    private List<StudentModel> students = new ArrayList<>();

    /**
     * These point at the pages of the current pager and are recreated on each setupViewPager call.
     * Callers check them for null because they stay unset until the first entry is selected.
     */
    private ChatsFragment chatsFragment;
    private ParentTimelineFragment feedFragment;
    private EventsTimelineFragment eventsFragment;
    private PaymentEventsFragment paymentEventsFragment;

    private String studentId;
    private String uid;

    /**
     * Menu index of the selected student or "my kids" entry, or -1 when nothing is selected or the
     * pager must be rebuilt after a reload.
     */
    private int prevPosition = -1;

    /**
     * One-shot requests for the tab to open after the next pager rebuild; setupViewPager honours
     * the first one set, in declaration order, and clears only that one.
     */
    private boolean goToChatRoomsTab;
    private boolean goToFeedTab;
    private boolean goToCalendarTab;
    private boolean goToPaymentEventsTab;

    /**
     * Whether the payments tab is added; recomputed from the students' sections after each
     * successful load.
     */
    private boolean enabledSettingsPayments = true;

    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.e(LogHelper.getTag(MainParentActivity.class), "onCreate");
        setContentView(R.layout.activity_main_parent);
        // Must follow setContentView so the annotated views can be found.
        ButterKnife.inject(this);

        checkNeedUpdate();
        DialogHelper.showDeliveryDialog(this);

        // A notification launch only sets the tab flag and student here; the tab itself is chosen
        // later, once the students are loaded and the pager is built.
        if (getIntent() != null && getIntent().getExtras() != null) {
            ExtrasType extrasType = (ExtrasType) getIntent().getSerializableExtra(EXTRAS_TYPE);
            switch (extrasType) {
                case CHAT:
                    goToChatRoomsTab = true;
                    studentId = getIntent().getExtras().getString(EXTRAS_STUDENT_ID);
                    break;
                case FEED:
                    goToFeedTab = true;
                    studentId = getIntent().getExtras().getString(EXTRAS_STUDENT_ID);
                    break;
                case EVENT:
                    goToCalendarTab = true;
                    break;
                case PAYMENT_EVENT:
                    goToPaymentEventsTab = true;
                    break;
            }
        }

        // The drawer header is added to the menu list, which shifts every menu entry down by one
        // list position; the item click listener below subtracts that one again.
        LayoutInflater inflater =
                (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View footerView = inflater.inflate( R.layout.layout_navigation_header, null, false);
        listViewMainMenu.addHeaderView(footerView);
        textViewUserName = (TextView) findViewById(R.id.tv_user_name);
        buttonAddChild = (Button) findViewById(R.id.button_add_child);
        buttonAddChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addChild();
            }
        });
        textViewVersion = (TextView) findViewById(R.id.tv_version);
        initVersion(textViewVersion);
        imageViewUserPhoto = (ImageView) findViewById(R.id.iv_user_photo);

        setSupportActionBar(toolbar);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.setDrawerListener(drawerToggle);

        uid = Prefs.getString(R.string.pref_uid);
        // The full name is shown only when both parts are stored, otherwise the user name is used;
        // if neither is stored the text view keeps its layout value.
        if (!TextUtils.isEmpty(Prefs.getString(R.string.pref_user_first_name)) &&
                !TextUtils.isEmpty(Prefs.getString(R.string.pref_user_last_name))) {
            String name =
                    Prefs.getString(R.string.pref_user_first_name) + " " +
                            Prefs.getString(R.string.pref_user_last_name);
            textViewUserName.setText(name);
        } else if (!TextUtils.isEmpty(Prefs.getString(R.string.pref_user_name))) {
            textViewUserName.setText(Prefs.getString(R.string.pref_user_name));
        }

        // With at most five pages, a limit of 4 keeps every tab alive from any position, so the
        // fragment references stay attached for the refresh calls.
        viewPager.setOffscreenPageLimit(4);
        pagerAdapter = new ParentContentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        slidingTabLayout.setSelectedIndicatorColors(ContextCompat.getColor(this, R.color.white));
        slidingTabLayout.setSlidingTabTextColorStateList(R.color.sliding_tab_text_color);
        slidingTabLayout.setDistributeEvenly(true);

        mainMenuAdapter = new MainMenuParentAdapter(this, menuComponents, this);
        listViewMainMenu.setAdapter(mainMenuAdapter);
        listViewMainMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                LogHelper.e("TAG", "position = " + position);
                // A click on the header arrives here as -1, which itemClick handles by restoring
                // the checked entry.
                itemClick(position - 1);
            }
        });

        // getStudents drives the first pager build; until it succeeds the pager adapter stays
        // empty.
        updateData();
        getStudents();
    }

    public static void initVersion(TextView textViewVersion) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogHelper.e(LogHelper.getTag(MainParentActivity.class), "onNewIntent");
        if (intent != null && intent.getExtras() != null) {
            ExtrasType extrasType = (ExtrasType) intent.getSerializableExtra(EXTRAS_TYPE);
            switch (extrasType) {
                case CHAT:
                    String studentIdN = intent.getExtras().getString(EXTRAS_STUDENT_ID);
                    viewPager.setCurrentItem(1);
                    // No id, the same student, or the all-kids view all mean the open chats
                    // already cover the message. Example: with studentId "s1", an incoming "s1"
                    // refreshes the chats; an incoming "s2" sets goToChatRoomsTab and calls
                    // itemClick for the first student whose id matches.
                    if (studentIdN == null ||
                            studentIdN.equals(studentId) ||
                            (studentId != null && studentId.equals(STUDENT_ID_ALL))) {
                        if (chatsFragment != null) {
                            chatsFragment.refresh();
                        }
                    } else {
                        goToChatRoomsTab = true;
                        for (int i = 0; i < students.size(); i++) {
                            if (studentIdN.equals(students.get(i).getId())) {
                                itemClick(i + 1);
                                LogHelper.d(LogHelper.getTag(MainParentActivity.class), "itemClick ni = " + i);
                                break;
                            }
                        }
                    }
                    break;
                case FEED:
                    studentIdN = intent.getExtras().getString(EXTRAS_STUDENT_ID);
                    // Unlike CHAT, nothing happens when there is no id or the students are not
                    // loaded yet.
                    if (studentIdN != null && students.size() > 0) {
                        viewPager.setCurrentItem(0);
                        if (studentIdN.equals(studentId) ||
                                (studentId != null && studentId.equals(STUDENT_ID_ALL))) {
                            if (feedFragment != null) {
                                feedFragment.refresh();
                            }
                        } else {
                            goToFeedTab = true;
                            for (int i = 0; i < students.size(); i++) {
                                if (studentIdN.equals(students.get(i).getId())) {
                                    itemClick(i + 1);
                                    LogHelper.d(LogHelper.getTag(MainParentActivity.class), "itemClick ni = " + i);
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case EVENT:
                    viewPager.setCurrentItem(2);
                    if (eventsFragment != null) {
                        eventsFragment.refresh();
                    }
                    if (paymentEventsFragment != null) {
                        paymentEventsFragment.refresh();
                    }
                    break;
                case PAYMENT_EVENT:
                    // The payments tab exists only when enabledSettingsPayments was true at the
                    // last rebuild, and then it is the fifth page.
                    if (viewPager.getAdapter().getCount() >= 5) {
                        viewPager.setCurrentItem(4);
                    }
                    if (paymentEventsFragment != null) {
                        paymentEventsFragment.refresh();
                    }
                    if (eventsFragment != null) {
                        eventsFragment.refresh();
                    }
                    break;
            }
        }
    }

    @OnClick(R.id.button_retry)
    void retry() {
        getStudents();
    }

    /**
     * Drops the loaded students before reloading; the drawer keeps its entries until the reload's
     * setNavMenu rebuilds them.
     */
    private void refresh() {
        clearData();
        retry();
    }

    private void clearData() {
        students.clear();
    }

    /**
     * Loads the parent's students with their sections, providers and service settings, blocking
     * the screen with a progress dialog. Each callback first checks isActivityDestroyed, because
     * the response can arrive after the screen is gone, when its views and dialog must not be
     * touched.
     */
    private void getStudents() {
        final android.app.ProgressDialog progressDialog = new android.app.ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        App.getInstance().getApiService().students(false, "sections,sections.provider,sections.provider.serviceSettings", null,
                new Callback<StudentsResponse>() {
                    @Override
                    public void success(StudentsResponse studentsResponse, Response response) {
                        LogHelper.e(LogHelper.getTag(MainParentActivity.class), "success");

                        if (!isActivityDestroyed()) {
                            progressDialog.dismiss();

                            if (studentsResponse.isValid()) {
                                students = studentsResponse.getData();

                                for (StudentModel studentModel : students) {
                                    LogHelper.e(LogHelper.getTag(MainParentActivity.class),
                                            "id = " + studentModel.getId() + ", name = " + studentModel.getName());
                                }

                                // Must run before setNavMenu, whose selection rebuilds the pager
                                // and reads the payments flag.
                                checkServiceSettingsPayments();

                                setNavMenu(true);
                            } else {
                                // A response flagged invalid shows the info panel with a retry
                                // button and leaves the drawer as it was.
                                textViewInfoMessage.setText(R.string.invalid_data);
                                buttonRetry.setVisibility(View.VISIBLE);
                                linearLayoutInfo.setVisibility(View.VISIBLE);
                                DialogHelper.invalidDataDialog(MainParentActivity.this);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        LogHelper.e(LogHelper.getTag(MainParentActivity.class),
                                "failure. " + error.getKind() + ", m - " + error.getMessage());

                        if (!isActivityDestroyed()) {
                            progressDialog.dismiss();

                            int errorMessage;
                            // Only network-level failures get the connection message; HTTP and
                            // every other kind of error report a server error.
                            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                                errorMessage = R.string.check_your_network_connection;
                            } else {
                                errorMessage = R.string.internal_server_error;
                            }
                            textViewInfoMessage.setText(errorMessage);
                            buttonRetry.setVisibility(View.VISIBLE);
                            linearLayoutInfo.setVisibility(View.VISIBLE);
                            DialogHelper.showErrorDialog(MainParentActivity.this, errorMessage);
                            // Rebuilds the drawer with a "try again" entry in place of the
                            // students.
                            setNavMenu(false);
                        }
                    }
                });
    }

    /**
     * Decides whether the payments tab is shown. All sections of all students are flattened into
     * one list and passed to ServiceSettingModel.getEnabledSections with "2", and the tab is shown
     * only if some come back. Each section is tagged with its student's id and name on the way.
     */
    private void checkServiceSettingsPayments() {
        if (students == null) {
            enabledSettingsPayments = true;
        }

        ArrayList<SectionModel> sections = new ArrayList<>();
        for (StudentModel iterationStudentModel : students) {
            for (SectionModel sectionModel : iterationStudentModel.getSections().getData()) {
                sectionModel.setStudentId(iterationStudentModel.getId());
                sectionModel.setStudentName(iterationStudentModel.getName());
                sections.add(sectionModel);
            }
        }
        ArrayList<SectionModel> enabledSectionsPayments = ServiceSettingModel.getEnabledSections(sections, "2");

        // With no students the section list is empty, so the payments tab is left out.
        if (enabledSectionsPayments.isEmpty()) {
            enabledSettingsPayments = false;
        } else {
            enabledSettingsPayments = true;
        }
    }

    /**
     * Rebuilds the drawer entries. Example with two students: [my kids, s0, s1, search, my
     * application, settings, logout], at list positions 1 to 7 below the header. With one student
     * the "my kids" entry is left out and that student is index 0. When loaded is false, a single
     * "try again" entry comes before the fixed entries.
     */
    private void setNavMenu(boolean loaded) {
        menuComponents.clear();
        menuStudentComponents.clear();

        if (!loaded) {
            menuComponents.add(new MainMenuParentAdapter.MenuComponent(null,
                    getString(R.string.try_again), MainMenuParentAdapter.MenuComponent.Type.ONE_LINE, false));
        } else {
            if (students.size() > 0) {
                linearLayoutInfo.setVisibility(View.GONE);
                if (students.size() != 1) {
                    MainMenuParentAdapter.MenuComponent menuComponentAllKids = new MainMenuParentAdapter.MenuComponent(null,
                            getString(R.string.my_kids), MainMenuParentAdapter.MenuComponent.Type.MY_KIDS, false);
                    menuComponents.add(menuComponentAllKids);
                    buttonAddChild.setVisibility(View.GONE);
                }
                // setMenuItemId records each student's position in students. The same component
                // also goes into menuStudentComponents so the page listener can remove and
                // reinsert the student block.
                for (int i = 0; i < students.size(); i++) {
                    StudentModel student = students.get(i);
                    student.setMenuItemId(i);
                    MainMenuParentAdapter.MenuComponent menuComponent = new MainMenuParentAdapter.MenuComponent(student, null,
                            MainMenuParentAdapter.MenuComponent.Type.USER, false);
                    menuComponents.add(menuComponent);
                    menuStudentComponents.add(menuComponent);
                }
            } else {
                linearLayoutInfo.setVisibility(View.VISIBLE);
                textViewInfoMessage.setText(getString(R.string.no_sections));
                buttonRetry.setVisibility(View.GONE);
            }
        }

        menuComponents.add(new MainMenuParentAdapter.MenuComponent(null,
                getString(R.string.search), MainMenuParentAdapter.MenuComponent.Type.ONE_LINE, true, getString(R.string.market)));
        menuComponents.add(new MainMenuParentAdapter.MenuComponent(null,
                getString(R.string.my_application), MainMenuParentAdapter.MenuComponent.Type.ONE_LINE, false));
        menuComponents.add(new MainMenuParentAdapter.MenuComponent(null,
                getString(R.string.settings), MainMenuParentAdapter.MenuComponent.Type.ONE_LINE, true));
        menuComponents.add(new MainMenuParentAdapter.MenuComponent(null,
                getString(R.string.logout), MainMenuParentAdapter.MenuComponent.Type.ONE_LINE, true));

        mainMenuAdapter.notifyDataSetChanged();

        if (loaded) {
            // Reselects the previous student by id. If none matches, as when studentId is
            // STUDENT_ID_ALL, index 0 is chosen, which is "my kids" with several students or the
            // only student. With zero students nothing is selected and the pager is not built.
            boolean findStudentId = false;
            // The pager must be rebuilt with the reloaded data even if the same entry is selected.
            prevPosition = -1;
            if (studentId != null) {
                // With several students "my kids" is at index 0, so student i is at index i + 1;
                // a single student is at index 0.
                for (int i = 0; i < students.size(); i++) {
                    if (studentId.equals(students.get(i).getId())) {
                        itemClick(students.size() != 1 ? i + 1 : i);
                        findStudentId = true;
                        break;
                    }
                }
            }
            if (!findStudentId && !students.isEmpty()) {
                itemClick(0);
            }
        }
    }


    /**
     * Acts on a drawer entry by its menu index. Student entries and "my kids" rebuild the pager
     * and become prevPosition. The other entries are matched by their displayed title and open
     * screens or reload, so these titles must stay distinct from each other.
     */
    public void itemClick(int position) {
        // -1 is a click on the drawer header. It only moves the check mark back to the selected
        // entry: list position 1 on the calendar tab, otherwise prevPosition + 1.
        if (position == -1) {
            if (viewPager.getCurrentItem() == 2) {
                listViewMainMenu.setItemChecked(1, true);
            } else {
                listViewMainMenu.setItemChecked(prevPosition + 1, true);
            }
        } else {
            LogHelper.d("TAG", "itemClick.position = " + position);
            // On the calendar tab the drawer shows only "my kids" (see onPageSelected). With
            // several students, picking it again just closes the drawer; with one student,
            // reselecting the same entry does. After a reload (prevPosition -1) it rebuilds.
            if (viewPager.getCurrentItem() == 2) {
                if (students.size() == 1) {
                    if (position == prevPosition) {
                        drawerLayout.closeDrawers();
                        return;
                    }
                } else if (prevPosition != -1 && menuComponents.get(position).getTitle().equals(getString(R.string.my_kids))) {
                    drawerLayout.closeDrawers();
                    return;
                }
                listViewMainMenu.setItemChecked(1, true);
            } else {
                if (position == prevPosition) {
                    drawerLayout.closeDrawers();
                    return;
                }
                listViewMainMenu.setItemChecked(prevPosition + 1, true);
            }
            // By now the check mark is back on the current selection, so an action entry such as
            // settings does not stay checked; a student or "my kids" selection moves it again
            // below.
            drawerLayout.closeDrawers();
            // Entries that are neither ONE_LINE nor MY_KIDS are the per-student entries built in
            // setNavMenu.
            if (menuComponents.get(position).getType() != MainMenuParentAdapter.MenuComponent.Type.ONE_LINE &&
                    menuComponents.get(position).getType() != MainMenuParentAdapter.MenuComponent.Type.MY_KIDS) {
                prevPosition = position;
                listViewMainMenu.setItemChecked(position + 1, true);
                createFeedFragment(menuComponents.get(position).getStudentModel(), false);
            } else if (menuComponents.get(position).getTitle().equals(getString(R.string.settings))) {
                Intent intent = new Intent(this, SettingsActivity.class);
                // Settings receives the loaded students; its result comes back under
                // REQUEST_CHANGE_USER_DATA.
                intent.putParcelableArrayListExtra(SettingsActivity.EXTRAS_STUDENTS, (ArrayList<StudentModel>) students);
                startActivityForResult(intent, REQUEST_CHANGE_USER_DATA);
            } else if (menuComponents.get(position).getTitle().equals(getString(R.string.search))) {
                SearchProvidersMapActivity.run(this);
            } else if (menuComponents.get(position).getTitle().equals(getString(R.string.my_application))) {
                MyApplicationsActivity.run(this);
            } else if (menuComponents.get(position).getTitle().equals(getString(R.string.logout))) {
                logout(this);
            } else if (menuComponents.get(position).getTitle().equals(getString(R.string.try_again))) {
                getStudents();
            } else if (menuComponents.get(position).getTitle().equals(getString(R.string.my_kids))) {
                prevPosition = position;
                listViewMainMenu.setItemChecked(position + 1, true);
                createFeedFragment(null, true);
            }

        }
    }

    /**
     * Static, so any activity can log the user out. The stored device token is sent to the logout
     * call. Only on success are notifications cleared, IntentFilterSendImageActivity disabled, the
     * logout preferences cleared and the program groups screen started in place of the caller. On
     * failure the user stays logged in and sees an error dialog.
     */
    public static void logout(final Activity activity) {
        final android.app.ProgressDialog progressDialog = new android.app.ProgressDialog(activity);
        progressDialog.setMessage(activity.getResources().getString(R.string.loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        App.getInstance().getApiService().logout(Prefs.getString(R.string.pref_device_token),
                new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        LogHelper.e(LogHelper.getTag(MainParentActivity.class), "logout success");
                        progressDialog.dismiss();

                        NotificationManager notificationManager =
                                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancelAll();

                        PackageManager pm = activity.getPackageManager();
                        ComponentName componentName = new ComponentName(activity, IntentFilterSendImageActivity.class);
                        // DONT_KILL_APP keeps the process alive while the component is disabled,
                        // so the rest of this callback still runs.
                        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        Prefs.clearLogout();

                        Intent intentLogout = new Intent(activity, ProgramGroupsActivity.class);
                        activity.startActivity(intentLogout);
                        activity.finish();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        LogHelper.e(LogHelper.getTag(MainParentActivity.class),
                                "logout failure. " + error.getKind() + ", m - " + error.getMessage());
                        progressDialog.dismiss();

                        int errorMessage;
                        if (error.getKind() == RetrofitError.Kind.NETWORK) {
                            errorMessage = R.string.check_your_network_connection;
                        } else {
                            errorMessage = R.string.internal_server_error;
                        }
                        DialogHelper.showErrorDialog(activity, errorMessage);
                    }
                });
    }

    /**
     * Sets the title and studentId, shows the FAB, rebuilds the pages and re-attaches the tab
     * strip so it picks up the new tabs. studentModel may be null only when allKids is true,
     * because the title otherwise reads its name.
     */
    private void createFeedFragment(StudentModel studentModel, boolean allKids) {
        if (allKids) {
            setTitle(R.string.my_kids);
        } else {
            setTitle(studentModel.getName());
        }
        if (studentModel != null) {
            studentId = studentModel.getId();
        } else {
            studentId = STUDENT_ID_ALL;
        }
        floatingActionButton.setVisibility(View.VISIBLE);
        setupViewPager(studentModel, allKids);
        slidingTabLayout.setViewPager(viewPager);
    }

    /**
     * Replaces every page with fresh fragments for the selection: timeline, chats, calendar and
     * portfolio at tabs 0 to 3, and payments at tab 4 only when enabledSettingsPayments is true.
     */
    private void setupViewPager(StudentModel studentModel, boolean allKids) {
        pagerAdapter.clear();

        // One bundle object is handed to the timeline, chats, events and portfolio fragments. For
        // all kids it holds every student's sections and a null student id; otherwise it holds the
        // chosen student's sections, id and name.
        Bundle bundle = new Bundle();
        String sectionId = null;
        bundle.putString(EXTRAS_SECTION_ID, sectionId);
        ArrayList<SectionModel> sections = new ArrayList<>();

        if (allKids) {
            for (StudentModel iterationStudentModel : students) {
                for (SectionModel sectionModel : iterationStudentModel.getSections().getData()) {
                    sectionModel.setStudentId(iterationStudentModel.getId());
                    sectionModel.setStudentName(iterationStudentModel.getName());
                    sections.add(sectionModel);
                }
            }
            bundle.putString(EXTRAS_STUDENT_ID, null);
        } else {
            for (SectionModel sectionModel : studentModel.getSections().getData()) {
                sectionModel.setStudentId(studentModel.getId());
                sectionModel.setStudentName(studentModel.getName());
                sections.add(sectionModel);
            }
            bundle.putString(EXTRAS_STUDENT_ID, studentModel.getId());
            bundle.putString("user_name", studentModel.getName());
        }
        bundle.putParcelableArrayList("sections", sections);

        feedFragment = new ParentTimelineFragment();
        feedFragment.setArguments(bundle);
        chatsFragment = new ChatsFragment();
        chatsFragment.setArguments(bundle);
        eventsFragment = new EventsTimelineFragment();
        eventsFragment.setArguments(bundle);

        pagerAdapter.addFragment(feedFragment, ContextCompat.getDrawable(this, R.drawable.ic_library_books_white_24dp), getString(R.string.timeline));
        pagerAdapter.addFragment(chatsFragment, ContextCompat.getDrawable(this, R.drawable.ic_chat_white_24dp), getString(R.string.chat));
        pagerAdapter.addFragment(eventsFragment, ContextCompat.getDrawable(this, R.drawable.ic_date_range_white_24dp), getString(R.string.calendar));

        // For all kids the portfolio gets the first student, so this path needs at least one
        // loaded student; setNavMenu makes a selection only when students is not empty.
        if (studentModel != null) {
            bundle.putParcelable("student", studentModel);
        } else {
            bundle.putParcelable("student", students.get(0));
        }

        PortfolioFragment portfolioFragment = new PortfolioFragment();
        portfolioFragment.setArguments(bundle);
        pagerAdapter.addFragment(portfolioFragment, ContextCompat.getDrawable(this, R.drawable.ic_collections_white_24dp), getString(R.string.portfolio));

        if (enabledSettingsPayments) {
            paymentEventsFragment = new PaymentEventsFragment();
            pagerAdapter.addFragment(paymentEventsFragment, ContextCompat.getDrawable(this, R.drawable.ic_shopping_cart_white_24dp), getString(R.string.payments));
        }
        pagerAdapter.notifyDataSetChanged();

        // The previous listener is removed so that repeated rebuilds do not stack listeners acting
        // on old state.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                LogHelper.e("TAG", "onPageSelected position = " + position);
                switch (position) {
                    case 0:
                    case 1:
                    case 2:
                        floatingActionButton.show();
                        break;
                    default:
                        floatingActionButton.hide();
                        break;
                }
                invalidateOptionsMenu();
                // With several students the calendar tab covers all kids, so the student entries
                // leave the drawer and "my kids" (list position 1) is checked. Leaving that tab
                // puts them back after "my kids" and restores the title of the selected entry.
                // Example: prevPosition 2 gives the title of students.get(1) and checks list
                // position 3.
                if (position == 2) {
                    if (students.size() != 1) {
                        setTitle(R.string.my_kids);
                        menuComponents.removeAll(menuStudentComponents);
                        listViewMainMenu.setItemChecked(1, true);
                    }
                } else {
                    if (students.size() != 1) {
                        if (prevPosition != 0) {
                            setTitle(students.get(prevPosition - 1).getName());
                        } else {
                            setTitle(R.string.my_kids);
                        }
                        // Calling removeAll first keeps addAll(1, ...) from duplicating the
                        // entries when the students are already present.
                        menuComponents.removeAll(menuStudentComponents);
                        menuComponents.addAll(1, menuStudentComponents);
                        listViewMainMenu.setItemChecked(prevPosition + 1, true);
                    }
                }
                mainMenuAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Only the first pending flag is honoured and cleared; with none set, the timeline opens.
        // The payments flag is dropped without effect when the tab is absent.
        if (goToChatRoomsTab) {
            viewPager.setCurrentItem(1);
            goToChatRoomsTab = false;
        } else if (goToFeedTab) {
            viewPager.setCurrentItem(0);
            goToFeedTab = false;
        } else if (goToCalendarTab) {
            viewPager.setCurrentItem(2);
            goToCalendarTab = false;
        } else if (goToPaymentEventsTab) {
            if (viewPager.getAdapter().getCount() >= 5) {
                viewPager.setCurrentItem(4);
            }
            goToPaymentEventsTab = false;
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (viewPager.getCurrentItem() == 2) {
            getMenuInflater().inflate(R.menu.menu_main_events, menu);
        } else if (viewPager.getCurrentItem() == 4) {
            getMenuInflater().inflate(R.menu.menu_main_payments, menu);
        } else {
            menu.clear();
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first look, so the home button opens and closes the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.action_timetable:
                Intent intent = new Intent(this, TimetableActivity.class);
                startActivityForResult(intent, REQUEST_ADD_EVENT);
                return true;
            case R.id.action_payment_options:
                PaymentOptionsActivity.run(this, true);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle's indicator with the drawer state once the saved state has been
        // restored.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataString) {
        LogHelper.e(LogHelper.getTag(TimetableActivity.class), "onActivityResult");
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            switch(requestCode) {
                case REQUEST_CHANGE_USER_DATA:
                    // A new parent avatar only reloads the header photo. A changed child avatar
                    // clears and reloads the students, which rebuilds both the drawer and the
                    // pager.
                    if (dataString.getBooleanExtra(SettingsActivity.INTENT_EXTRA_AVATAR, false)) {
                        updateData();
                    }
                    if (dataString.getBooleanExtra(SettingsActivity.INTENT_EXTRA_CHILD_AVATAR, false)) {
                        refresh();
                    }
                    break;
                case REQUEST_ADD_EVENT:
                    LogHelper.e(LogHelper.getTag(MainParentActivity.class), "onActivityResult.REQUEST_ADD_EVENT");
                    if (eventsFragment != null) {
                        eventsFragment.refresh();
                    }
                    break;
                case REQUEST_ADD_CHILD:
                    // The new child's id is stored so that the reload's setNavMenu selects that
                    // child and the timeline tab opens.
                    goToFeedTab = true;
                    studentId = dataString.getStringExtra(EXTRAS_STUDENT_ID);
                    getStudents();
                    break;
                default:
                    // Every other request code is taken as a barcode scan started by addChild.
                    // QrCodeHelper reports a code it reads to success() below, and any exception
                    // is printed and swallowed.
                    try {
                        QrCodeHelper.onResultQr(this, dataString, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, dataString);
        }
    }

    /**
     * Loads the stored photo URL into the drawer header image, scaled to fill and centre-cropped,
     * showing a placeholder until it loads.
     */
    private void updateData() {
        Picasso.with(App.getInstance().getApplicationContext())
                .load(Prefs.getString(R.string.pref_user_photo))
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .into(imageViewUserPhoto);
    }

    @OnClick(R.id.fab)
    void fabClick() {
        // Each of the first three tabs has its own create action. The FAB is hidden on the other
        // tabs, so they do nothing here.
        switch (viewPager.getCurrentItem()) {
            case 0:
                if (feedFragment != null) {
                    feedFragment.createForumTopic();
                }
                break;
            case 1:
                if (chatsFragment != null) {
                    chatsFragment.addP2PChat();
                }
                break;
            case 2:
                if (eventsFragment != null) {
                    eventsFragment.addNewEvent();
                }
                break;
        }
    }

    /**
     * Обновить информацию с событиями на вкладке "События"
     */
    public void refreshEventsFragment() {
        if (eventsFragment != null) {
            eventsFragment.refresh();
        }
    }

    @Override
    public void addChild() {
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setCaptureActivity(CaptureActivityAnyOrientation.class);
        integrator.setOrientationLocked(false);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
        integrator.setPrompt(getString(R.string.qrcode_scan_hint));
        integrator.initiateScan();
    }

    @Override
    public void success(QrCodeInfoModel qrCodeInfoModel) {
        Intent intent = new Intent(this, RegistrationChildInfoActivity.class);
        RegistrationInternalModel registrationInternalModel = new RegistrationInternalModel();
        registrationInternalModel.setQrCodeInfoModel(qrCodeInfoModel);
        registrationInternalModel.setAddChild(true);
        if (!TextUtils.isEmpty(Prefs.getString(R.string.pref_user_last_name))) {
            registrationInternalModel.setChildLastName(Prefs.getString(R.string.pref_user_last_name));
        }
        intent.putExtra("registration_model", registrationInternalModel);
        startActivityForResult(intent, REQUEST_ADD_CHILD);
    }

    @Override
    public void updateChatUnreadMessage(int unreadMessages) {
        if (pagerAdapter.getCount() >= 2) {
            Drawable drawable;
            if (unreadMessages > 0) {
                drawable = FeedTeacherActivity.getNotifyIcon(this, unreadMessages, R.drawable.ic_chat_white_24dp);
            } else {
                drawable = ContextCompat.getDrawable(this, R.drawable.ic_chat_white_24dp);
            }
            if (!pagerAdapter.getPageIcon(1).getConstantState().equals(drawable.getConstantState())) {
                pagerAdapter.setPageIcon(1, drawable);
                slidingTabLayout.setViewPager(viewPager);
            }
        }
    }

    @Override
    public void updateNotPaidInvoices() {
        // Fetches the students again without includes only to total their unpaid invoices; the
        // result goes into a local list and does not replace students. Example: counts of 2 and 1
        // give a badge of 3 on the payments tab. The icon is updated only when that fifth tab
        // exists and the icon changed. Failures are only logged.
        App.getInstance().getApiService().students(false, null, null,
                new Callback<StudentsResponse>() {
                    @Override
                    public void success(StudentsResponse studentsResponse, Response response) {
                        LogHelper.e(LogHelper.getTag(MainParentActivity.class), "updateNotPaidInvoices get students success");
                        if (studentsResponse.isValid()) {
                            List<StudentModel> students = studentsResponse.getData();
                            int notPaidInvoices = 0;
                            for (StudentModel studentModel : students) {
                                LogHelper.e(LogHelper.getTag(MainParentActivity.class),
                                        "id = " + studentModel.getId() + ", name = " + studentModel.getName());
                                notPaidInvoices += studentModel.getNotPaidInvoices();
                            }
                            Drawable drawable;
                            if (notPaidInvoices > 0) {
                                drawable = FeedTeacherActivity.getNotifyIcon(MainParentActivity.this, notPaidInvoices, R.drawable.ic_shopping_cart_white_24dp);
                            } else {
                                drawable = ContextCompat.getDrawable(MainParentActivity.this, R.drawable.ic_shopping_cart_white_24dp);
                            }
                            if (pagerAdapter.getCount() >= 5 && !pagerAdapter.getPageIcon(4).getConstantState().equals(drawable.getConstantState())) {
                                pagerAdapter.setPageIcon(4, drawable);
                                slidingTabLayout.setViewPager(viewPager);
                            }

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        LogHelper.e(LogHelper.getTag(MainParentActivity.class),
                                "updateNotPaidInvoices get students failure. " + error.getKind() + ", m - " + error.getMessage());
                    }
                });
    }
}
