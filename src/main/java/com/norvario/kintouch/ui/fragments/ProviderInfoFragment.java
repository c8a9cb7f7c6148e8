/*
 * Shows a provider's profile: name, review score, images, programs or categories, features, media,
 * location, about text and contacts, plus actions to claim the profile, read a disclaimer or start
 * an application. A ProviderProfileModel arrives through the fragment arguments and is read in
 * onCreateView after the views are bound; setData then fills or hides each section from it. Taps
 * on programs, media, the map and the buttons reuse that stored model to start other activities.
 * The embedded LocationView receives the fragment's lifecycle calls and asks for location
 * permission through locationPermissionGranted.
 */
package com.norvario.kintouch.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.MediaModel;
import com.norvario.kintouch.api.models.ProgramGroupModel;
import com.norvario.kintouch.api.models.ProviderProfileModel;
import com.norvario.kintouch.api.models.ProviderProgramModel;
import com.norvario.kintouch.api.models.internal.ApplicationInternalModel;
import com.norvario.kintouch.api.response.ProviderCategoriesResponse;
import com.norvario.kintouch.ui.activities.ApplicationActivity;
import com.norvario.kintouch.ui.activities.ApplicationChildInfoActivity;
import com.norvario.kintouch.ui.activities.ClaimActivity;
import com.norvario.kintouch.ui.activities.HtmlTextActivity;
import com.norvario.kintouch.ui.activities.MapActivity;
import com.norvario.kintouch.ui.activities.MediaViewerActivity;
import com.norvario.kintouch.ui.activities.ProviderProgramActivity;
import com.norvario.kintouch.ui.adapters.ProviderMediaAdapter;
import com.norvario.kintouch.ui.adapters.ProviderProgramAdapter;
import com.norvario.kintouch.ui.adapters.viewholders.ItemProviderMediaViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemProviderProgramViewHolder;
import com.norvario.kintouch.ui.views.LocationView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProviderInfoFragment extends BaseFragment
        implements ItemProviderProgramViewHolder.ItemProviderProgramListener,
        ItemProviderMediaViewHolder.ItemProviderMediaListener, LocationView.MapClickListener {

    public static final String TAG = ProviderInfoFragment.class.getSimpleName();
    /**
     * Request codes let onActivityResult tell results apart; only REQUEST_CLAIM has a branch
     * there.
     */
    private static final int REQUEST_APPLY_NOW = 1;
    private static final int REQUEST_CLAIM = 2;
    public static final String ARG_PROVIDER_PROFILE_MODEL = "provider_profile_model";

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int ACCESS_LOCATION_PERMISSION = 0;

    @InjectView(R.id.main_collapsing)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.tv_provider_name)
    TextView textViewProviderName;
    @InjectView(R.id.tv_title_description)
    TextView textViewDescription;
    @InjectView(R.id.ll_description)
    LinearLayout linearLayoutDescription;
    @InjectView(R.id.tv_review_score)
    TextView textViewReviewScore;
    @InjectView(R.id.iv_provider_image)
    ImageView imageViewProviderAvatar;
    @InjectView(R.id.iv_header)
    ImageView imageViewProviderCoverImage;
    @InjectView(R.id.tv_programs_title)
    TextView textViewProgramsTitle;
    @InjectView(R.id.tv_features_title)
    TextView textViewFeaturesTitle;
    @InjectView(R.id.features_container)
    ViewGroup featuresContainer;
    @InjectView(R.id.features_container_first_column)
    ViewGroup featuresContainerFirstColumn;
    @InjectView(R.id.features_container_second_column)
    ViewGroup featuresContainerSecondColumn;
    @InjectView(R.id.rv_programs)
    RecyclerView recyclerViewPrograms;
    @InjectView(R.id.program_categories)
    ViewGroup programCategories;
    @InjectView(R.id.tv_media_title)
    TextView textViewMediaTitle;
    @InjectView(R.id.rv_media)
    RecyclerView recyclerViewMedia;
    @InjectView(R.id.location_view)
    LocationView locationView;
    /**
     * Holds the profile's photos followed by its videos. The same list object backs the media
     * adapter and is handed to the media viewer, so an adapter position points at the same item in
     * both.
     */
    private ArrayList<MediaModel> mediaModels = new ArrayList<>();
    @InjectView(R.id.tv_about_title)
    TextView textViewAboutTitle;
    @InjectView(R.id.tv_about)
    TextView textViewAbout;
    @InjectView(R.id.tv_contacts)
    TextView textViewContacts;
    @InjectView(R.id.tv_claim)
    TextView textViewClaim;
    @InjectView(R.id.tv_disclaimer)
    TextView textViewDisclaimer;
    @InjectView(R.id.bottom_invite_container)
    ViewGroup bottomInviteContainer;

    /**
     * Set in onCreateView from the arguments. setData and every click handler read it, so none of
     * them may run before the view is created.
     */
    private ProviderProfileModel providerProfileModel;

    /**
     * The model travels as a Parcelable in the arguments bundle, so it is restored along with the
     * fragment when the system recreates it.
     */
    public static ProviderInfoFragment newInstance(ProviderProfileModel model) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_PROVIDER_PROFILE_MODEL, model);
        ProviderInfoFragment fragment = new ProviderInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onOptionsItemSelected receives the toolbar's up arrow.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_provider_info, container, false);
        // Must come after inflation and before any field access, because it fills all @InjectView
        // fields from view.
        ButterKnife.inject(this, view);
        providerProfileModel = getArguments().getParcelable(ARG_PROVIDER_PROFILE_MODEL);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        collapsingToolbarLayout.setTitle(providerProfileModel.getName());

        // getCompoundDrawables returns four slots (left, top, right, bottom), with null for unset
        // ones, hence the null check. SRC_ATOP keeps each icon's shape and paints it in
        // gray_color.
        for (Drawable drawable : textViewClaim.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.gray_color), PorterDuff.Mode.SRC_ATOP));
            }
        }

        for (Drawable drawable : textViewDisclaimer.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.gray_color), PorterDuff.Mode.SRC_ATOP));
            }
        }

        // The map is initialised with the saved state before setData can call showMap on it.
        locationView.initMap(savedInstanceState);
        locationView.setMapClickListener(this);

        setData();
        return view;
    }

    /**
     * Each section is filled from providerProfileModel or set to GONE when the model has nothing
     * for it, so an empty section's title does not appear on its own.
     */
    private void setData() {
        textViewProviderName.setText(providerProfileModel.getName());

        // The score arrives as a string, and a missing or unparsable value leaves 0 and hides the
        // label. For "87.5", parsing gives 87.5, which is above 0, so the label reads "87.5%"
        // using the original text. "abc" throws, is logged and stays 0; "0" and "-3" also hide the
        // label.
        float reviewScore = 0;
        try {
            if (providerProfileModel.getReviewScore() != null) {
                reviewScore = Float.parseFloat(providerProfileModel.getReviewScore());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (reviewScore <= 0) {
            textViewReviewScore.setVisibility(View.GONE);
        } else {
            textViewReviewScore.setText(providerProfileModel.getReviewScore() + "%");
            textViewReviewScore.setVisibility(View.VISIBLE);
        }

        Picasso.with(getActivity()).load(providerProfileModel.getAvatar().getThumb300()).placeholder(R.drawable.placeholder).into(imageViewProviderAvatar);
        Picasso.with(getActivity()).load(providerProfileModel.getCoverPhoto().getThumb1080()).placeholder(R.drawable.placeholder).into(imageViewProviderCoverImage);

        // Claimed and unclaimed profiles show different content. A claimed profile lists its
        // programs; an unclaimed one hides that list, shows the invite container and summarises
        // its categories instead.
        if (!providerProfileModel.isUnclaimed()) {
            if (providerProfileModel.getPrograms() != null && providerProfileModel.getPrograms().isValid() && !providerProfileModel.getPrograms().getData().isEmpty()) {
                // With three programs, the title becomes the programs string followed by " (3)".
                textViewProgramsTitle.setText(getString(R.string.programs) + " (" + providerProfileModel.getPrograms().getData().size() + ")");

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerViewPrograms.setLayoutManager(linearLayoutManager);

                List<ProviderProgramModel> providerProgramModelList = providerProfileModel.getPrograms().getData();
                ProviderProgramAdapter providerProgramAdapter = new ProviderProgramAdapter(providerProgramModelList, this);
                recyclerViewPrograms.setAdapter(providerProgramAdapter);
                // Turned off so the list scrolls with the surrounding page instead of on its own.
                recyclerViewPrograms.setNestedScrollingEnabled(false);
            }
        } else {
            bottomInviteContainer.setVisibility(View.VISIBLE);

            recyclerViewPrograms.setVisibility(View.GONE);
            if (providerProfileModel.getCategories() != null && providerProfileModel.getCategories().isValid() && !providerProfileModel.getCategories().getData().isEmpty()) {
                programCategories.setVisibility(View.VISIBLE);
                parseCategories(providerProfileModel.getCategories());
            }
        }

        if (providerProfileModel.getFeatures() != null && providerProfileModel.getFeatures().isValid() && !providerProfileModel.getFeatures().getData().isEmpty()) {
            List<ProviderProfileModel.FeatureModel> featureModels = providerProfileModel.getFeatures().getData();

            // Features alternate between the two columns by index parity. With five features,
            // indices 0, 2 and 4 go to the first column and 1 and 3 to the second, so the first
            // column is never shorter.
            for (int i = 0; i < featureModels.size(); i++) {
                ProviderProfileModel.FeatureModel featureModel = featureModels.get(i);
                // Inflated with a null parent, so addView gives each check box default layout
                // params from its column.
                CheckBox checkBox = (CheckBox) View.inflate(getActivity(), R.layout.item_provider_feature, null);
                checkBox.setText(featureModel.getName());
                if (i % 2 == 0) {
                    featuresContainerFirstColumn.addView(checkBox);
                } else {
                    featuresContainerSecondColumn.addView(checkBox);
                }
            }
        } else {
            textViewFeaturesTitle.setVisibility(View.GONE);
            featuresContainer.setVisibility(View.GONE);
        }

        // Photos are added before videos, which fixes the order both in the strip and in the
        // viewer.
        if (providerProfileModel.getMedia() != null && providerProfileModel.isValid()) {
            if (providerProfileModel.getMedia().getPhoto() != null) {
                mediaModels.addAll(providerProfileModel.getMedia().getPhoto().getData());
            }
            if (providerProfileModel.getMedia().getVideo() != null) {
                mediaModels.addAll(providerProfileModel.getMedia().getVideo().getData());
            }
            if (!mediaModels.isEmpty()) {
                LinearLayoutManager linearLayoutManagerMedia = new LinearLayoutManager(getActivity());
                linearLayoutManagerMedia.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerViewMedia.setLayoutManager(linearLayoutManagerMedia);

                ProviderMediaAdapter providerMediaAdapter = new ProviderMediaAdapter(mediaModels, this);
                recyclerViewMedia.setAdapter(providerMediaAdapter);
                recyclerViewMedia.setNestedScrollingEnabled(false);
            } else {
                textViewMediaTitle.setVisibility(View.GONE);
                recyclerViewMedia.setVisibility(View.GONE);
            }
        } else {
            textViewMediaTitle.setVisibility(View.GONE);
            recyclerViewMedia.setVisibility(View.GONE);
        }

        // The address is shown as text and as a map pin built from the model's latitude and
        // longitude; a null address hides the whole location block.
        if (providerProfileModel.getAddress() != null) {
            locationView.setVisibility(View.VISIBLE);
            locationView.setLocationTitle(getString(R.string.location));
            locationView.setLocation(providerProfileModel.getAddress().getAddress());
            Address address = new Address(Locale.getDefault());
            address.setLatitude(providerProfileModel.getAddress().getLatitude());
            address.setLongitude(providerProfileModel.getAddress().getLongitude());
            locationView.showMap(address);
        } else {
            locationView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(providerProfileModel.getMotto())) {
            textViewDescription.setText(providerProfileModel.getMotto());
            textViewDescription.setVisibility(View.VISIBLE);
        } else {
            textViewDescription.setVisibility(View.GONE);
        }

        // Must run after both the score and the motto visibilities are decided above, because it
        // hides their shared container only when both are GONE.
        if (textViewReviewScore.getVisibility() == View.GONE && textViewDescription.getVisibility() == View.GONE) {
            linearLayoutDescription.setVisibility(View.GONE);
        } else {
            linearLayoutDescription.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(providerProfileModel.getAbout())) {
            textViewAbout.setText(providerProfileModel.getAbout());
            textViewAbout.setVisibility(View.VISIBLE);
            textViewAboutTitle.setVisibility(View.VISIBLE);
        } else {
            textViewAbout.setVisibility(View.GONE);
            textViewAboutTitle.setVisibility(View.GONE);
        }

        // Builds one "label: value" line per contact. The phone and website lines appear only when
        // non-empty, while the email line is always appended.
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(providerProfileModel.getPhone())) {
            stringBuilder.append(getString(R.string.phone));
            stringBuilder.append(": ");
            stringBuilder.append(providerProfileModel.getPhone());
        }

        if (!TextUtils.isEmpty(providerProfileModel.getWebsite())) {
            stringBuilder.append("\n");
            stringBuilder.append(getString(R.string.website));
            stringBuilder.append(": ");
            stringBuilder.append(providerProfileModel.getWebsite());
        }

        stringBuilder.append("\n");
        stringBuilder.append(getString(R.string.email));
        stringBuilder.append(": ");
        stringBuilder.append(providerProfileModel.getEmail());

        textViewContacts.setText(stringBuilder);
        // LinkMovementMethod lets link spans in the text respond to taps.
        textViewContacts.setMovementMethod(LinkMovementMethod.getInstance());

        // The claim and disclaimer actions appear only for unclaimed profiles.
        if (providerProfileModel.isUnclaimed()) {
            textViewClaim.setVisibility(View.VISIBLE);
            textViewDisclaimer.setVisibility(View.VISIBLE);
        } else {
            textViewClaim.setVisibility(View.GONE);
            textViewDisclaimer.setVisibility(View.GONE);
        }
    }

    // Groups the provider's categories under their program groups
    private void parseCategories(ProviderCategoriesResponse categoriesResponse) {
        // groupModels keeps groups in the order their first category appears. For categories A
        // (group 1), B (group 2) and C (group 1), A creates group 1, B creates group 2 and C joins
        // group 1, giving [1: A, C] and [2: B].
        List<ProgramGroupModel> groupModels = new ArrayList<>();
        for (ProgramGroupModel.ProviderCategoryModel model : categoriesResponse.getData()) {
            boolean isNewGroup = true;
            for (ProgramGroupModel model1 : groupModels) {
                if (model1.getId().equals(model.getGroupId())) {
                    model1.getCategories().getData().add(model);
                    isNewGroup = false;
                }
            }

            // A category whose group is not yet listed takes the group object it carries and calls
            // setGroup(null) on itself. It then starts that group's fresh category list. If that
            // group is null or not valid, the category is left out of the display.
            if (isNewGroup) {
                ProgramGroupModel programGroupModel = model.getProgramGroupModel();
                model.setGroup(null);
                if (programGroupModel != null && programGroupModel.isValid()) {
                    ProviderCategoriesResponse categoriesResponse1 = new ProviderCategoriesResponse();
                    categoriesResponse1.setData(new ArrayList<ProgramGroupModel.ProviderCategoryModel>());
                    programGroupModel.setCategories(categoriesResponse1);
                    programGroupModel.getCategories().getData().add(model);
                    groupModels.add(programGroupModel);
                }
            }
        }
        initCategories(groupModels);
    }

    private void initCategories(List<ProgramGroupModel> groupModels) {
        // Cleared first so the block holds only the groups passed in, even if this runs again.
        programCategories.removeAllViews();

        for (ProgramGroupModel programGroup : groupModels) {
            View view = View.inflate(getActivity(), R.layout.layout_group_categories, null);
            TextView textViewGroup = (TextView) view.findViewById(R.id.tv_group);
            textViewGroup.setText(programGroup.getName() + ":");
            TextView textViewCategories = (TextView) view.findViewById(R.id.tv_categories);
            StringBuilder stringBuilder = new StringBuilder();
            // Puts ", " between names but not before the first, so A and C give "A, C"; the group
            // row above it reads the group name plus ":".
            boolean firstTime = true;
            for (ProgramGroupModel.ProviderCategoryModel model : programGroup.getCategories().getData()) {
                if (firstTime) {
                    firstTime = false;
                } else {
                    stringBuilder.append(", ");
                }
                stringBuilder.append(model.getName());
            }

            textViewCategories.setText(stringBuilder.toString());
            programCategories.addView(view);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The home id is the up arrow enabled in onCreateView, and it closes the host activity;
        // other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onItemProviderProgramClick(ProviderProgramModel providerProgramModel) {
        // The program screen receives the profile wrapped in an ApplicationInternalModel, together
        // with the tapped program.
        ApplicationInternalModel applicationInternalModel = new ApplicationInternalModel();
        applicationInternalModel.setProviderProfileModel(providerProfileModel);
        ProviderProgramActivity.run(getActivity(), applicationInternalModel, providerProgramModel);
    }

    @Override
    public void onItemProviderMediaClick(MediaModel mediaModel, int position) {
        // position comes from the media adapter, which shares mediaModels, so the viewer opens at
        // the tapped item.
        MediaViewerActivity.run(getActivity(), mediaModels, position, false);
    }

    @Override
    public void onResume() {
        // LocationView needs the fragment's lifecycle events, and each override below forwards
        // one. This one forwards before super; the others forward after it.
        locationView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        locationView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        locationView.onLowMemory();
    }

    @Override
    public void onStart() {
        super.onStart();
        locationView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        locationView.onStop();
    }

    /**
     * Returns true only when both fine and coarse location are already granted. Otherwise it
     * requests both under ACCESS_LOCATION_PERMISSION and returns false, so the caller must not use
     * location on this call. With no activity attached, it returns false and requests nothing.
     */
    @Override
    public boolean locationPermissionGranted() {
        boolean result = false;
        if (getActivity() != null) {
            result = (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);

            if (!result) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        ACCESS_LOCATION_PERMISSION);
            }
        }

        return result;
    }

    @Override
    public void onMapClick(Address address) {
        // Opens the full map at the address the LocationView reports, titled with the provider's
        // name.
        MapActivity.run(getActivity(), providerProfileModel.getName(), address);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case ACCESS_LOCATION_PERMISSION:
                // Only the first result is checked, which is fine location as listed in the
                // request, before asking LocationView for the current position. An empty result
                // array, as when the request is cancelled, does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationView.getCurrentLocation();
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.tv_claim)
    void claim() {
        // Started for a result, so a successful claim comes back to onActivityResult under
        // REQUEST_CLAIM.
        ClaimActivity.runForResult(this, providerProfileModel.getId(), REQUEST_CLAIM);
    }

    @OnClick(R.id.tv_disclaimer)
    void disclaimer() {
        // Shows the disclaimer title and body strings in a text screen; nothing comes back.
        HtmlTextActivity.run(getContext(), getString(R.string.disclaimer), getString(R.string.disclaimer_text));
    }

    @OnClick(R.id.button_apply_now)
    void applyNow() {
        ApplicationInternalModel applicationInternalModel = new ApplicationInternalModel();
        applicationInternalModel.setProviderProfileModel(providerProfileModel);

        // Starts the application flow at the child-info step with the profile attached. Its result
        // arrives under REQUEST_APPLY_NOW, which has no branch in onActivityResult.
        ApplicationActivity.runForResult(this, ApplicationChildInfoActivity.class, applicationInternalModel, null, REQUEST_APPLY_NOW);
    }

    @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful claim, the fragment passes RESULT_OK on to its host activity and
        // closes it, so whoever started that activity learns of the claim. Other codes and results
        // are ignored.
        switch (requestCode) {
            case REQUEST_CLAIM:
                if (resultCode == Activity.RESULT_OK) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
                break;
        }
    }
}
