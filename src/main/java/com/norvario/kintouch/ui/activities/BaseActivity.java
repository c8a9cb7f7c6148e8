package com.norvario.kintouch.ui.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.norvario.kintouch.utils.UpdateAppHelper;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;

/**
 * Base of the app's screens. A subclass that declares an onEvent method receives EventBus events
 * between onStart and onStop; permission results are handed on to the fragments, which often ask
 * through the activity.
 */
public class BaseActivity extends AppCompatActivity {

    private final UpdateAppHelper updateAppHelper = new UpdateAppHelper();

    private boolean activityDestroyed;

    /**
     * EventBus refuses a subscriber without onEvent methods, so only subclasses that declare one
     * are registered.
     */
    private boolean eventSubscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (Method method : getClass().getMethods()) {
            if (method.getName().startsWith("onEvent")) {
                eventSubscriber = true;
                break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (eventSubscriber) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        if (eventSubscriber) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        activityDestroyed = true;
        super.onDestroy();
    }

    /**
     * True once onDestroy has run. Network callbacks check it before touching the views.
     */
    public boolean isActivityDestroyed() {
        return activityDestroyed;
    }

    /**
     * Asks the server for the current version at most once per screen and offers the update when
     * this build is older.
     */
    public void checkNeedUpdate() {
        updateAppHelper.checkNeedUpdate(this);
    }

    /**
     * Fragments that request permissions through ActivityCompat with this activity get the answer
     * here, so it is passed on to every attached fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
