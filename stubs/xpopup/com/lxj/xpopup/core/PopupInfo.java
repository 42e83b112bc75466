// Stands in for XPopup's PopupInfo (com.lxj:xpopup, not served): a popup's options.
package com.lxj.xpopup.core;

public class PopupInfo {
    /** open the soft keyboard when shown */
    public boolean D = false;
    /** shown as a view in the window (not in a dialog) */
    public boolean isViewMode = false;
}
