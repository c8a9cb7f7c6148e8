/*
 * Empty marker interface that several fragment callback interfaces extend as a shared type.
 */
package com.norvario.kintouch.ui.interfaces;

public interface BaseFragmentInteraction {
}
