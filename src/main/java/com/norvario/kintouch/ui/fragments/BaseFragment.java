/*
 * An empty Fragment subclass that the interaction fragments extend.
 */
package com.norvario.kintouch.ui.fragments;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
