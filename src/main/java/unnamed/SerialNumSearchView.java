package unnamed;

import android.content.Context;

import com.hikvision.hikconnect.sdk.pre.model.device.add.SearchDeviceInfo;

/**
 * The add-by-serial search screen as its presenter and the search's observers see it. The observers'
 * words (device info, error, message, result, done) lead to the screen's own members.
 */
public interface SerialNumSearchView {

    Context getContext();

    void showWaitingDialog();

    void dismissWaitingDialog();

    /** A failed search: the message shown on the error page. */
    void showQueryError(String errorMessage);

    /** The device the search found (it becomes the page's current device). */
    void onSearchDeviceResult(SearchDeviceInfo deviceInfo);

    /** The search for serialNo ended with errorCode. */
    void handleQueryCameraFail(String serialNo, int errorCode);

    /** Shows the current device as the result. */
    void showSearchResult();

    /** The typed serial number was refused before any request (the error code of LocalValidate). */
    void handleLocalValidateSerialNoFail(int errorCode);

    /** Replaces the current device (e.g. by the one a repair returned). */
    void updateSearchDevice(SearchDeviceInfo deviceInfo);

    default void showDeviceInfo(SearchDeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            onSearchDeviceResult(deviceInfo);
        }
    }

    default void showError(String serialNo, int errorCode) {
        handleQueryCameraFail(serialNo, errorCode);
    }

    default void showMessage(String message) {
        showQueryError(message);
    }

    default void showSearchResult(SearchDeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            onSearchDeviceResult(deviceInfo);
            showSearchResult();
        }
    }

    /** The search has ended, with or without a result. */
    default void onSearchDone() {
        dismissWaitingDialog();
    }
}
