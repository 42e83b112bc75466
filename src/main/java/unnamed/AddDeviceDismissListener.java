/*
 * When a popup window closes, removes the host activity's overlay view from its content container;
 * the listener keeps the activity it was built with.
 */
package unnamed;

import android.widget.PopupWindow;

import com.hikvision.hikconnect.add.localdevice.AddDeviceHomeActivity;

public class AddDeviceDismissListener implements PopupWindow.OnDismissListener {
	public final AddDeviceHomeActivity activity;

	public AddDeviceDismissListener(AddDeviceHomeActivity host) {
		this.activity = host;
	}

	@Override
	public void onDismiss() {
		AddDeviceHomeActivity activity = this.activity;
		activity.contentContainer.removeView(activity.overlayView);
	}
}
