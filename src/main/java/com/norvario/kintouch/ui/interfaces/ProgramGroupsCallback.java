/*
 * Single no-argument callback asking its implementer to show groups.
 */
package com.norvario.kintouch.ui.interfaces;

public interface ProgramGroupsCallback extends BaseFragmentInteraction {

    void showGroups();

}
