/*
 * Fills the footer row of an application-status list from one ApplicationModel: the program card,
 * the child's details, the applying user's contact details and the start date. The constructor
 * binds the annotated fields through ButterKnife, so setData must only run after construction.
 * setData shows or hides the program section depending on whether the application has a program.
 * Inside that section it resolves the chosen plan with findPlan. Because a holder is reused for
 * different items, the program title, card, plan and phone views get their visibility set
 * explicitly in each branch that handles them.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ApplicationModel;
import com.norvario.kintouch.api.models.ProviderProgramModel;
import com.norvario.kintouch.ui.fragments.ProviderProgramFragment;
import com.norvario.kintouch.utils.ProgramPeriodHelper;
import com.norvario.kintouch.utils.Utils;

public class FooterApplicationStatusViewHolder extends RecyclerView.ViewHolder {

    /**
     * Fields are package-private rather than private so the injector in the same package can
     * assign and null them.
     */
    @InjectView(R.id.tv_program_title) TextView textViewProgramTitle;
    @InjectView(R.id.card_view_program) View cardViewProgram;
    @InjectView(R.id.tv_program_name) TextView textViewProgramName;
    @InjectView(R.id.prices_container) ViewGroup pricesContainer;
    @InjectView(R.id.tv_years_old) TextView textViewYearsOld;
    @InjectView(R.id.tv_years_old_title) TextView textViewYearsOldTitle;

    @InjectView(R.id.tv_child_name) TextView textViewChildName;
    @InjectView(R.id.tv_date_of_birth) TextView textViewDateOfBirth;

    @InjectView(R.id.tv_user_name) TextView textViewUserName;
    @InjectView(R.id.tv_relationship) TextView textViewRelationship;
    @InjectView(R.id.tv_phone) TextView textViewPhone;
    @InjectView(R.id.tv_email) TextView textViewEmail;
    @InjectView(R.id.tv_plan) TextView textViewPlan;
    @InjectView(R.id.tv_start_date) TextView textViewStartDate;

    public FooterApplicationStatusViewHolder(View views) {
        super(views);
        ButterKnife.inject(this, views);
    }

    public void setData(ApplicationModel applicationModel) {
        if(applicationModel.getProgram() != null) {
            textViewProgramTitle.setVisibility(View.VISIBLE);
            cardViewProgram.setVisibility(View.VISIBLE);

            textViewProgramName.setText(applicationModel.getProgram().getName());
            textViewYearsOld.setText(ProgramPeriodHelper.getPeriod(applicationModel.getProgram()));
            textViewYearsOldTitle.setText(ProgramPeriodHelper
                    .getPeriodTitle(itemView.getContext(), applicationModel.getProgram()));

            // Prices are drawn into pricesContainer by ProviderProgramFragment's static
            // initPrices, with gray_color as the colour resource.
            ProviderProgramFragment.initPrices(itemView.getContext(), applicationModel.getProgram(),
                    pricesContainer, R.color.gray_color);
            // findPlan returns null when no plan of the program has the application's plan id; the
            // plan label is then hidden.
            ProviderProgramModel.PlanModel plan = findPlan(applicationModel);
            if(plan != null) {
                textViewPlan.setText(plan.getName());
                textViewPlan.setVisibility(View.VISIBLE);
            } else {
                textViewPlan.setVisibility(View.GONE);
            }
        } else {
            textViewProgramTitle.setVisibility(View.GONE);
            cardViewProgram.setVisibility(View.GONE);
        }

        // The child's full name is the first and last name joined by a single space.
        String name = applicationModel.getFirstName() + " " + applicationModel.getLastName();
        textViewChildName.setText(name);
        textViewDateOfBirth.setText(itemView.getContext().getString(R.string.date_of_birth_value,
                Utils.getDateForMyApplication(applicationModel.getBirthday())));

        // getUser() is dereferenced here and again below, so every application passed in must
        // carry a user.
        textViewUserName.setText(applicationModel.getUser().getName());
        textViewRelationship.setText(itemView.getContext().getString(R.string.relationship_value,
                applicationModel.getRelationship()));
        // TextUtils.isEmpty treats null and "" alike, so either value hides the phone row.
        if(!TextUtils.isEmpty(applicationModel.getUser().getPhone())) {
            textViewPhone.setText(itemView.getContext().getString(R.string.contact_number_value,
                    applicationModel.getUser().getPhone()));
            textViewPhone.setVisibility(View.VISIBLE);
        } else {
            textViewPhone.setVisibility(View.GONE);
        }
        textViewEmail.setText(itemView.getContext().getString(R.string.email_value,
                applicationModel.getUser().getEmail()));
        textViewStartDate.setText(itemView.getContext().getString(R.string.start_date_value,
                Utils.getDateForMyApplication(applicationModel.getStartDate())));
    }

    /**
     * Linear search over the program's plan list for the first plan whose id equals the
     * application's programPlanId, returning null when none matches. Only called when getProgram()
     * is non-null. Each plan id must be non-null, since equals is called on it.
     */
    @Nullable
    private ProviderProgramModel.PlanModel findPlan(ApplicationModel applicationModel) {
        ProviderProgramModel.PlanModel plan = null;
        for(ProviderProgramModel.PlanModel p : applicationModel.getProgram().getPlans().getData()) {
            if(p.getId().equals(applicationModel.getProgramPlanId())) {
                plan = p;
                break;
            }
        }
        return plan;
    }
}
