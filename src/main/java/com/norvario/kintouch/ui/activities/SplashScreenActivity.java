/*
 * Chooses the first screen at launch from stored preferences and, for parents without full access,
 * from a fresh user lookup. A user who is not logged in goes to program group selection. A
 * logged-in user of any other type, or a parent whose saved access status is FULL, goes straight
 * to the profile screen. Otherwise checkParentAccessStatus fetches the user, stores the returned
 * data and routes by the new access status. A failed or invalid response shows a message with a
 * retry button that repeats the same request. gif serves as the loading indicator and
 * linearLayoutInfo as the error panel.
 */
package com.norvario.kintouch.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.UserModel;
import com.norvario.kintouch.api.response.UserResponse;
import com.norvario.kintouch.utils.Prefs;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashScreenActivity extends BaseActivity {

    @InjectView(R.id.gif)
    View gif;
    @InjectView(R.id.ll_info)
    LinearLayout linearLayoutInfo;
    @InjectView(R.id.tv_info_message)
    TextView textViewInfoMessage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        ButterKnife.inject(this);
        // Leaving from onCreate also finishes the splash, so Back does not return to it.
        if (!SignInActivity.isLogged()) {
            ProgramGroupsActivity.run(this);
            finish();
        } else {
            UserModel.UserType userType = UserModel.UserType.fromString(Prefs.getString(R.string.pref_user_type));
            // Only parents without a saved FULL status are checked online; all others are routed
            // without a request.
            if (userType == UserModel.UserType.PARENT && !isFullAccessStatus()) {
                checkParentAccessStatus();
            } else {
                SignInActivity.startProfile(this, userType);
                finish();
            }
        }
    }

    @OnClick(R.id.button_retry)
    void retry() {
        checkParentAccessStatus();
    }

    /**
     * Returns false when no status is stored or when the stored one is anything other than FULL.
     * For example, a missing key sends a parent to the network check.
     */
    private boolean isFullAccessStatus() {
        if (Prefs.contains(R.string.pref_user_access_status)) {
            UserModel.AccessStatus accessStatus = UserModel.AccessStatus.fromString(Prefs.getString(R.string.pref_user_access_status));
            if (accessStatus == UserModel.AccessStatus.FULL) {
                return true;
            }
        }
        return false;
    }

    private void checkParentAccessStatus() {
        // Shows the loading view and hides the error panel, so a retry starts from the same state
        // as the first attempt.
        gif.setVisibility(View.VISIBLE);
        linearLayoutInfo.setVisibility(View.GONE);
        String uid = Prefs.getString(R.string.pref_uid);
        App.getInstance().getApiService().users(uid, null, new Callback<UserResponse>() {
            @Override
            public void success(UserResponse userResponse, Response response) {
                // A response is used only when both the access status and the type are present.
                // Anything else shows invalid_data with the retry button.
                if (userResponse.isValid()
                        && userResponse.getData().getAccessStatus() != null
                        && userResponse.getData().getType() != null) {
                    // The returned user data is stored through SignInActivity before the route is
                    // chosen.
                    SignInActivity.savedUserData(userResponse.getData());
                    UserModel.AccessStatus accessStatus = userResponse.getData().getAccessStatus();
                    if (accessStatus == UserModel.AccessStatus.FULL) {
                        UserModel.UserType userType = userResponse.getData().getType();
                        SignInActivity.startProfile(SplashScreenActivity.this, userType);
                    } else {
                        // A parent without full access who has no saved program-group selection is
                        // sent to pick one first. Otherwise the providers map opens.
                        if (!ProgramGroupsActivity.containsSavedSelection(SplashScreenActivity.this)) {
                            ProgramGroupsActivity.run(SplashScreenActivity.this);
                            finish();
                        } else {
                            SearchProvidersMapActivity.run(SplashScreenActivity.this);
                            finish();
                        }
                    }
                } else {
                    gif.setVisibility(View.GONE);
                    textViewInfoMessage.setText(R.string.invalid_data);
                    linearLayoutInfo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                gif.setVisibility(View.GONE);
                int errorMessage = R.string.internal_server_error;
                // Only network-kind errors get the connectivity text. Other failures show the
                // server error.
                if (error.getKind() == RetrofitError.Kind.NETWORK) {
                    errorMessage = R.string.check_your_network_connection;
                }
                textViewInfoMessage.setText(errorMessage);
                linearLayoutInfo.setVisibility(View.VISIBLE);
            }
        });
    }
}
