package unnamed;

import android.content.DialogInterface;

import com.hikvision.hikconnect.add.localdevice.AddDeviceHomeActivity;

/**
 * Dialog button handler: moves the activity to step 1 when it can go back, otherwise closes it.
 */

public class AddDeviceDialogListener implements DialogInterface.OnClickListener {
    public final AddDeviceHomeActivity activity;
    public AddDeviceDialogListener(AddDeviceHomeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // canGoBack is read when the button is clicked, so the activity's state at that moment
        // decides between step 1 and finish.
        if(activity.canGoBack) {
            AddDeviceHomeActivity.goToStep(activity, 1);
        } else {
            activity.finish();
        }
    }
}
