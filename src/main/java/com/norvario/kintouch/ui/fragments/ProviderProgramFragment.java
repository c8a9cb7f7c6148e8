/*
 * Shows one provider program: its title in the collapsing toolbar, the capacity and teacher
 * counts, an introduction with a "see more" toggle, per-plan prices, an optional cover image and
 * an apply button. Both models are read from the arguments in onCreateView, which then installs
 * the toolbar as the action bar and calls setData. The introduction is limited to a resource line
 * count, and a one-time pre-draw listener checks after layout whether the text was cut and appends
 * a coloured label. Tapping the introduction switches between full and limited text. applyNow
 * writes the program id into the application model and starts the application flow for a result.
 */
package com.norvario.kintouch.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ProviderProgramModel;
import com.norvario.kintouch.api.models.internal.ApplicationInternalModel;
import com.norvario.kintouch.ui.activities.ApplicationActivity;
import com.norvario.kintouch.ui.activities.ApplicationChildInfoActivity;
import com.norvario.kintouch.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class ProviderProgramFragment
        extends BaseFragment {

    public static final String TAG = ProviderProgramFragment.class.getSimpleName();
    protected static final String ARG_APPLICATION_MODEL = "registration_model";
    private static final String ARG_PROGRAM_MODEL = "program_model";
    /**
     * Request code that applyNow passes to ApplicationActivity.runForResult.
     */
    private static final int REQUEST_APPLY_NOW = 1;
    @InjectView(R.id.main_collapsing)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.all_prices)
    TableLayout allPrices;

    @InjectView(R.id.tv_students)
    TextView textViewStudents;

    @InjectView(R.id.tv_reviews)
    TextView textViewReviews;

    @InjectView(R.id.tv_teachers)
    TextView textViewTeachers;

    @InjectView(R.id.tv_introduction)
    TextView textViewIntroduction;

    @InjectView(R.id.iv_program_cover_image)
    ImageView imageViewProgramCoverImage;

    private ProviderProgramModel providerProgramModel;
    private ApplicationInternalModel applicationInternalModel;
    /**
     * Kept in a field so the listener can remove itself after its first pass.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    public static ProviderProgramFragment newInstance(ApplicationInternalModel applicationInternalModel,
                                                      ProviderProgramModel providerProgramModel) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_APPLICATION_MODEL, applicationInternalModel);
        args.putParcelable(ARG_PROGRAM_MODEL, providerProgramModel);
        ProviderProgramFragment fragment = new ProviderProgramFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onOptionsItemSelected to receive the up-arrow selection.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_provider_program, container, false);
        ButterKnife.inject(this, view);

        // Both models must be read before setData, which dereferences providerProgramModel.
        applicationInternalModel = getArguments().getParcelable(ARG_APPLICATION_MODEL);
        providerProgramModel = getArguments().getParcelable(ARG_PROGRAM_MODEL);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // The support action bar exists only after setSupportActionBar; enabling home-as-up makes
        // the arrow send android.R.id.home.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setData();
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Up finishes the activity rather than navigating to a parent, and returns true to
            // consume the event.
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

    private void setData() {
        collapsingToolbarLayout.setTitle(providerProgramModel.getName());
        // %d with the default locale formats the count using the device locale's digits.
        textViewStudents.setText(String.format(Locale.getDefault(),
                "%d",
                providerProgramModel.getCapacity()));

        textViewTeachers.setText(String.format(Locale.getDefault(),
                "%d",
                providerProgramModel.getTeacherCount()));

        initIntroduction();
        initAllPrices();

        // The image is shown only when both the cover photo and its 300 thumbnail URL are present;
        // otherwise it is GONE and takes no space. The placeholder shows while Picasso loads.
        if (providerProgramModel.getCoverPhoto() != null && !TextUtils.isEmpty(providerProgramModel.getCoverPhoto().getThumb300())) {
            imageViewProgramCoverImage.setVisibility(View.VISIBLE);
            Picasso.with(getActivity())
                    .load(providerProgramModel.getCoverPhoto().getThumb300())
                    .placeholder(R.drawable.placeholder)
                    .into(imageViewProgramCoverImage);
        } else {
            imageViewProgramCoverImage.setVisibility(View.GONE);
        }
    }

    private void initAllPrices() {
        // Each plan with a non-null, valid, non-empty price list adds one block with the plan name
        // and one "price (period)" line per price. Other plans are skipped. For example, a plan
        // with 2 prices adds one block with 2 lines.
        for (ProviderProgramModel.PlanModel planModel : providerProgramModel.getPlans().getData()) {
            if (planModel.getPrices() != null && planModel.getPrices().isValid()) {
                if (!planModel.getPrices().getData().isEmpty()) {
                    View view = View.inflate(getActivity(), R.layout.item_provider_prices, null);
                    TextView textView = (TextView) view.findViewById(R.id.tv_name);
                    ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.prices_container);

                    textView.setText(planModel.getName());
                    for (ProviderProgramModel.PlanModel.PriceModel priceModel : planModel.getPrices().getData()) {
                        TextView tv = (TextView) View.inflate(getActivity(), R.layout.item_provider_all_price, null);
                        tv.setText(Utils.getFormattedPrice(getActivity(), priceModel.getPrice())
                                + " ("
                                + priceModel.getPeriod().getValue(getContext())
                                + ")");
                        viewGroup.addView(tv);
                    }
                    allPrices.addView(view);
                }
            }
        }
    }


    /**
     * Clears viewGroup, then adds one coloured text view per qualifying plan showing only that
     * plan's first price. For example, 3 plans where one has no prices give 2 views.
     */
    public static void initPrices(Context context,
                                  ProviderProgramModel program,
                                  ViewGroup viewGroup,
                                  @ColorRes int textColorRes) {
        viewGroup.removeAllViews();
        for (ProviderProgramModel.PlanModel planModel : program.getPlans().getData()) {
            if (planModel.getPrices() != null && planModel.getPrices().isValid()) {
                if (!planModel.getPrices().getData().isEmpty()) {
                    TextView textView = (TextView) View.inflate(context, R.layout.item_provider_price, null);
                    textView.setTextColor(ContextCompat.getColor(context, textColorRes));
                    textView.setText(Utils.getFormattedPrice(context,
                            planModel.getPrices().getData().get(0).getPrice()));
                    viewGroup.addView(textView);
                }
            }
        }
    }

    private void initIntroduction() {
        textViewIntroduction.setVisibility(View.VISIBLE);
        // LinkMovementMethod makes links inside the introduction clickable.
        textViewIntroduction.setMovementMethod(LinkMovementMethod.getInstance());
        textViewIntroduction.setText(providerProgramModel.getIntroduction());
        // showAllText compares the current limit against this same resource value to tell whether
        // the text is collapsed.
        textViewIntroduction.setMaxLines(getResources().getInteger(R.integer.provider_announcement_max_lines));

        ViewTreeObserver observer = textViewIntroduction.getViewTreeObserver();
        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // This may already append the label, or disable the view when nothing was cut.
                checkEllipsizedTextView();

                // Removing the listener makes it run once per initIntroduction call.
                if (preDrawListener != null) {
                    textViewIntroduction.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                }
                int maxLines = textViewIntroduction.getHeight()
                        / textViewIntroduction.getLineHeight();
                boolean isEllipsized = textViewIntroduction.getLineCount() > maxLines;
                if (isEllipsized) {
                    addPostfix(maxLines);
                }
                // Returning false cancels this draw pass, so the frame is drawn again with the
                // text set above.
                return false;
            }
        };
        observer.addOnPreDrawListener(preDrawListener);
    }

    @OnClick(R.id.tv_introduction)
    void showAllText() {
        // A limit equal to the resource value means the text is collapsed, so it expands to
        // unlimited lines and restores the plain text without the label. Any other limit collapses
        // it again through initIntroduction, which registers a new pre-draw listener.
        int maxLines = TextViewCompat.getMaxLines(textViewIntroduction);
        if (maxLines == getResources().getInteger(R.integer.provider_announcement_max_lines)) {
            textViewIntroduction.setMaxLines(Integer.MAX_VALUE);
            textViewIntroduction.setText(providerProgramModel.getIntroduction());
        } else {
            initIntroduction();
        }
    }

    @OnClick(R.id.button_apply_now)
    void applyNow() {
        // The program id is written into the application model before it is handed to the
        // application flow.
        applicationInternalModel.setProgramId(providerProgramModel.getId());
        ApplicationActivity.runForResult(this,
                ApplicationChildInfoActivity.class,
                applicationInternalModel,
                providerProgramModel,
                REQUEST_APPLY_NOW);
    }

    private void checkEllipsizedTextView() {
        // The layout is null before the first layout pass; in that case the view falls through to
        // being disabled.
        Layout layout = textViewIntroduction.getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0) {
                // A positive ellipsis count on the last laid-out line means the TextView cut the
                // text there, so the label is added at the end of that line.
                int ellipsisCount = layout.getEllipsisCount(lines - 1);
                if (ellipsisCount > 0) {
                    addPostfix(textViewIntroduction.getLineCount());
                    return;
                }
            }
        }
        // Disabled so taps do not toggle when nothing is hidden. The pre-draw listener may still
        // call addPostfix afterwards, which enables the view again.
        textViewIntroduction.setEnabled(false);
    }

    /**
     * The text is cut at the end of line lineCount - 1, then shortened by the lengths of "... "
     * and the label so both fit. For example, end 200 with a 4-character dots string and an
     * 8-character label keeps 188 characters. When the end is shorter than the combined length,
     * none of the text is kept.
     */
    private void addPostfix(int lineCount) {
        // getLineEnd gives the character offset just past the last character of that line.
        int end = textViewIntroduction.getLayout().getLineEnd(lineCount - 1);
        String dots = "... ";
        String seeMore = getString(R.string.see_more);
        String fullText = textViewIntroduction.getText().subSequence(0, Math.max(0, end - dots.length() - seeMore.length()))
                + dots
                + seeMore;
        Spannable spannable = new SpannableString(fullText);
        // Only the label's final characters are coloured black; the dots keep the normal text
        // colour.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(),
                        android.R.color.black)),
                spannable.length() - seeMore.length(),
                spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewIntroduction.setText(spannable);
        // Enabling the view lets a tap reach showAllText and expand the text.
        textViewIntroduction.setEnabled(true);
    }
}
