/*
 * Resolves a callback of type C for the fragment when it attaches, checking the activity first and
 * then the parent fragment.
 */
package com.norvario.kintouch.ui.fragments;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.norvario.kintouch.ui.interfaces.BaseFragmentInteraction;

public abstract class BaseInteractionFragment<C extends BaseFragmentInteraction> extends BaseFragment {

    protected C callback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Because of erasure, this cast is checked only against BaseFragmentInteraction. The
            // error is thrown only when neither the activity nor the parent fragment passes that
            // check.
            callback = (C) activity;
        } catch (ClassCastException e) {
            Fragment fragment = getParentFragment();
            try {
                callback = (C) fragment;
            } catch (ClassCastException ee) {
                throw new ClassCastException(activity.toString() + " or " + fragment.toString() + " must implement " + BaseFragmentInteraction.class.getName());
            }
        }
    }
}
