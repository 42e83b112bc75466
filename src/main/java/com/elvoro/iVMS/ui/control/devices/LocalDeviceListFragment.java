/*
 * Lists the locally stored devices and, when opened with the GENERATE_QRCODE extra, lets the user
 * select devices and turn them into a password-protected QR code shown in a dialog. onCreateView
 * inflates the list and a reusable dialog layout, and onStart reloads the devices and switches to
 * selection mode when requested. The dialog's confirm button works as a two-step state keyed on
 * its label. At Next it validates the password, fetches server time and renders the code;
 * resetQrDialog then relabels it Save, so the next press writes the image to storage. Bitmaps are
 * recycled when replaced by a logo version or when the dialog is dismissed.
 */
package com.elvoro.iVMS.ui.control.devices;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.hikconnect.utils.Utils;
import com.hikvision.hikconnect.utils.filter.SpecialCharFilter;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.LocalDeviceQRCodeInfo;
import com.elvoro.iVMS.ui.control.main.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import unnamed.AppContext;
import unnamed.GenerateQrClickListener;
import unnamed.QrCodeManager;
import unnamed.LoadingDialog;
import unnamed.LocalDeviceManager;
import unnamed.ServerTimeClient;
import unnamed.DialogBuilder;
import unnamed.QrCodeManagerImpl;
import unnamed.LocalDeviceListCallback;
import unnamed.R;
import unnamed.LocalDeviceAdapter;
import unnamed.DeviceSelectListener;
import unnamed.DeviceItemClickListener;

public class LocalDeviceListFragment extends BaseFragment{

    public ListView deviceListView;
    public ImageView qrcodeImageView;
    public LocalDeviceAdapter deviceAdapter;
    /**
     * Holds the devices shown; this list instance is passed to the adapter's constructor, and
     * onStart refills it in place instead of replacing it.
     */
    public List<LocalDevice> localDevices = new ArrayList();
    public LinearLayout generateQrLayout;
    public TextView titleTextView;
    public TextView scanResultNumTextView;
    public FrameLayout titleBarFrame;
    public DialogBuilder qrcodeDialog;
    public LinearLayout qrcodeDialogLayout;
    public LoadingDialog waitingDialog;
    public CheckBox passwordCheckBox;
    public EditText passwordEditText;

    /**
     * NORMAL for plain browsing; onStart switches to SELECT_DEVICE when the screen opens in QR
     * generation mode.
     */
    public LocalDeviceListState listState = LocalDeviceListState.NORMAL;

    /**
     * Passed to buildQrContent together with the password and server time when the code is
     * generated.
     */
    public List<LocalDeviceQRCodeInfo> qrCodeInfos = new ArrayList<>();
    public boolean generateQrMode = false;



    /**
     * Exact, case-sensitive match against six fixed strings, so a password that differs from one
     * of them only in letter case passes.
     */
    public static boolean isCommonWeakPassword(String strPassword) {
        String[] commonWeakPasswords = {"1qaz2wsx","1qaz@WSX","!@#$QWER", "p@ssword", "passw0rd", "p@ssw0rd"};
        List<String> weakPasswordsList = Arrays.asList(commonWeakPasswords);
        for (String weakPassword : weakPasswordsList) {
            if (strPassword.equals(weakPassword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the password holds four digits in a row that rise or fall by one at each step.
     * Trace for "1234": the steps 1-2, 2-3 and 3-4 raise nCountAsc to 3, which is above 2, so the
     * loop breaks and the method returns true; "123" alone reaches only 2. Positions holding a
     * non-digit are skipped without changing either count.
     */
    public static boolean hasSequentialDigits(String strPassword) {
        String strDuplicate = new String(strPassword);
        char[] numbers=strDuplicate.toCharArray();

        int nCountAsc = 0;
        int nCountDesc = 0;
        for(int i=0;i<numbers.length-1;i++){
            if(numbers[i]>='0'&&numbers[i]<='9') {
                if(numbers[i+1]-numbers[i]==1) {
                    nCountAsc++;
                }else {
                    nCountAsc = 0;
                }
                if(numbers[i+1]-numbers[i]==-1) {
                    nCountDesc++;
                }else {
                    nCountDesc = 0;
                }
                if(nCountAsc>2 || nCountDesc>2) {
                    break;
                }
            }
        }
        if ((nCountAsc > 2) || (nCountDesc > 2)) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Slides a four-character window along the password and counts equal neighbouring pairs inside
     * it. Three equal pairs means all four characters match, as in "aaaa", and returns true. The
     * count resets for each window, so "aaab" reaches only 2. Strings shorter than four characters
     * never enter the loop and return false.
     */
    public static boolean hasTripleRepeatedChar(String strPassword) {
        String duplicate = new String(strPassword);
        int length = duplicate.length();
        char[] stringToArray = duplicate.toCharArray();
        int count = 0;
        for (int i = 0; i + 4 <= length; i++) {
            for (int j = 0; j < 3; j++) {
                if (stringToArray[i + j] == stringToArray[(i + j + 1)]) {
                    count++;
                    if (count == 3) {
                        return true;
                    }
                }
            }
            count = 0;
        }
        return false;
    }


    /**
     * Returns null for null or empty content, which callers treat as a failure. The square side
     * comes from getQrCodeSize: callers pass true for the on-screen image and false for the saved
     * one. When addLogo yields a bitmap, the plain code bitmap is recycled because only the logo
     * version is returned; when it yields null, the plain bitmap is returned instead.
     */
    public final Bitmap createQrBitmap(String strQrContent, int drawableIcon, boolean zoomIn) {
        if (null == strQrContent || strQrContent.isEmpty()) {
            return null;
        }

        int length = ((QrCodeManagerImpl)QrCodeManagerImpl.getInstance()).getQrCodeSize(zoomIn);
        Bitmap qrBmp = ((QrCodeManagerImpl)QrCodeManagerImpl.getInstance()).createQrCodeBitmap(strQrContent, length, length, zoomIn);
        Bitmap iconBmp = BitmapFactory.decodeResource(AppContext.context.getResources(), drawableIcon);
        Bitmap resultBmp = ((QrCodeManagerImpl)QrCodeManagerImpl.getInstance()).addLogo(qrBmp, iconBmp);
        if (null != resultBmp) {
            if (!qrBmp.isRecycled()) {
                qrBmp.recycle();
            }
        }
        else {
            resultBmp = qrBmp;
        }

        return resultBmp;
    }

    /**
     * Does nothing when no waiting dialog was ever created or it is already hidden.
     */
    public final void dismissWaitingDialog()
    {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    /**
     * Moves the dialog to its second step. Hiding the password views and relabelling the confirm
     * button Save makes the next onQrDialogButtonClick take the save branch; the password text is
     * also cleared and the image restored to full opacity.
     */
    public final void resetQrDialog()
    {
        passwordCheckBox.setVisibility(View.GONE);
        qrcodeDialog.confirmButton.setText(R.string.kSave);
        passwordEditText.setVisibility(View.GONE);
        passwordEditText.setText("");
        qrcodeImageView.setAlpha(1.0f);
    }

    /**
     * Frees the bitmap shown in the dialog when it closes. It expects the image view to hold a
     * BitmapDrawable and skips a bitmap that is already recycled.
     */
    public void onQrDialogDismiss(DialogInterface dialog, int id) {
        if (((BitmapDrawable)qrcodeImageView.getDrawable()).getBitmap() != null && !((BitmapDrawable) qrcodeImageView.getDrawable()).getBitmap().isRecycled()) {
            ((BitmapDrawable)qrcodeImageView.getDrawable()).getBitmap().recycle();
        }
    }

    /**
     * 获取服务器时间期间，显示等待框
     */
    public Unit showWaitingDialog() {
        // Returns Unit as null so the method can serve as a Kotlin function callback. The dialog
        // is non-cancelable, so it stays up until dismissWaitingDialog runs in the result
        // callback.
        waitingDialog = new LoadingDialog(getMainActivity(), R.style.hc_waiting_dialog);
        waitingDialog.setCancelable(false);
        waitingDialog.show();
        return null;
    }

    /**
     * Chooses its action from the confirm button's current label rather than a separate flag, so
     * the label set by resetQrDialog is the state.
     */
    public void onQrDialogButtonClick(View v) {
        if (qrcodeDialog.confirmButton.getText().toString().equals(getContext().getString(R.string.kNext))) {

            Editable editable = passwordEditText.getText();
            if (editable == null) {
                Utils.showToast(getContext(), R.string.password_limite_reg);
                return;
            }
            String password = editable.toString();
            if (TextUtils.isEmpty(password)) {
                Utils.showToast(getContext(), R.string.password_limite_reg);
                return;
            }
            // The length filter set in onCreateView caps input at eight characters, so together
            // with this check the password must be exactly eight characters long.
            if ((password.length() < 8)) {
                Utils.showToast(getContext(), R.string.password_limite_reg);
                return;
            }
            // Each negative lookahead rejects a password made only of uppercase letters, only
            // lowercase letters, only digits or only symbols, and \S+ forbids whitespace;
            // "abcdefgh" fails while "abcdefg1" passes.
            String lowerCasePasswd = "^(?![A-Z]*$)(?![a-z]*$)(?![0-9]*$)"
                    + "(?![^a-zA-Z0-9]*$)\\S+$";
            if (!password.matches(lowerCasePasswd)) {
                Utils.showToast(getContext(), R.string.password_limite_reg);
                return;
            }
            // Checked on a lowercased copy, so "ADMIN" and "Admin" are rejected just like "admin".
            if (password.toLowerCase().contains("123")
                    || password.toLowerCase().contains("admin")) {
                Utils.showToast(getContext(), R.string.password_limite_admin123);
                return;
            }
            if (hasTripleRepeatedChar(password)) {
                Utils.showToast(getContext(), R.string.password_limite_aaaa);
                return;
            }

            if (hasSequentialDigits(password)) {
                Utils.showToast(getContext(), R.string.password_limite_1234);
                return;
            }

            if (isCommonWeakPassword(password)) {
                Utils.showToast(getContext(), R.string.password_weak_code);
                return;
            }

            // The first callback shows the waiting dialog and the second receives the server time.
            // A value of zero or below is treated as failure and cancels the QR dialog.
            ServerTimeClient.INSTANCE.fetchServerTime(() -> showWaitingDialog(), (serverTime) -> {
                dismissWaitingDialog();
                if (serverTime <= 0) {
                    Utils.showToast(getContext(), R.string.kGenerateQRCodeFail);
                    qrcodeDialog.cancel();
                }
                else {
                    QrCodeManager qrCodeManager = QrCodeManagerImpl.getInstance();
                    // Content is built from the selected device infos, the password and the server
                    // time, then rendered with the lock icon at the zoomed-in size.
                    String qrContent = ((QrCodeManagerImpl) qrCodeManager).buildQrContent(qrCodeInfos, password, serverTime);
                    Bitmap qrBmp = createQrBitmap(qrContent, R.drawable.qrcode_lock_icon, true);
                    if (null == qrBmp) {
                        Utils.showToast(getContext(), R.string.kGenerateQRCodeFail);
                        qrcodeDialog.cancel();
                    }
                    else {
                        qrcodeImageView.setImageBitmap(qrBmp);
                        // Relabelling happens only on success; every failure path above cancels
                        // the dialog instead.
                        resetQrDialog();
                    }
                }
                return null;
            });

        }
        else if (qrcodeDialog.confirmButton.getText().toString().equals(getContext().getString(R.string.kSave))) {
            // Save re-renders from the lastQrContent held by the manager instead of reusing the
            // on-screen bitmap, and passes false for zoomIn.
            String fileName = ((QrCodeManagerImpl)QrCodeManagerImpl.getInstance()).lastQrContent;
            QrCodeManager qrCodeManager = QrCodeManagerImpl.getInstance();
            Bitmap qrBmp = createQrBitmap(fileName, R.drawable.qrcode_lock_icon, false);
            // saveBitmap yields a path on success or null on failure; the dialog is cancelled in
            // both cases.
            String savePath = ((QrCodeManagerImpl)qrCodeManager).saveBitmap(qrBmp);
            if (null != savePath) {
                String strMsg = getString(R.string.kSaveSucess) + savePath;
                Utils.showToastMessage(getContext(), strMsg);
            }
            else {
                Utils.showToast(getContext(), R.string.save_fail);
            }
            qrcodeDialog.cancel();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Static fragment type kept in BaseFragment, set before the view is built.
        BaseFragment.fragmentType = 1;
        View root = inflater.inflate(R.layout.local_devices_fragment, container, false);

        // The dialog layout is inflated once with no parent and reused for each QR dialog.
        qrcodeDialogLayout = (LinearLayout)inflater.inflate(R.layout.localdevice_show_qrcode_dialog2,null);
        qrcodeImageView = (ImageView)qrcodeDialogLayout.findViewById(R.id.qrcode_iv);
        passwordEditText = (EditText)qrcodeDialogLayout.findViewById(R.id.qrcode_password_edittext);
        // SpecialCharFilter runs first, then the eight-character cap.
        InputFilter[] filters = {new SpecialCharFilter(), new InputFilter.LengthFilter(8)};
        passwordEditText.setFilters(filters);
        passwordCheckBox = (CheckBox)qrcodeDialogLayout.findViewById(R.id.checkbox_password_edittext);
        // Checked masks the password; unchecked shows it in clear text.
        passwordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                else {
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
        // Set after the listener is attached, so if this changes the state, the listener applies
        // the masking.
        passwordCheckBox.setChecked(true);
        passwordCheckBox.setStateListAnimator(null);

        titleBarFrame = getMainActivity().titleBar.container;
        titleBarFrame.setVisibility(View.VISIBLE);
        titleTextView = (TextView)root.findViewById(R.id.device_title_textview);
        titleTextView.setText(getString(R.string.kDeviceManage));
        generateQrLayout = (LinearLayout)root.findViewById(R.id.device_generateQR_ll);
        generateQrLayout.setVisibility(View.GONE);
        scanResultNumTextView = (TextView) root.findViewById(R.id.tv_scan_result_num);
        deviceListView = (ListView)root.findViewById(R.id.local_device_listview);
        deviceAdapter = new LocalDeviceAdapter(getMainActivity(), localDevices);
        deviceListView.setAdapter(deviceAdapter);

        deviceListView.setOnItemClickListener(new DeviceItemClickListener(this));

        generateQrLayout.setOnClickListener(new GenerateQrClickListener(this));

        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 10001 finishes the activity held by the callback's
        // owner; other results leave it open.
        if ((requestCode == 10001) && (resultCode == Activity.RESULT_OK)) {
            ((LocalDeviceListCallback)callback).owner.activity.finish();
        }
        if (data != null) {
            TextUtils.isEmpty(data.getStringExtra("two_dimension_code_key"));
        }
    }

    public enum LocalDeviceListState {
        NORMAL,
        SELECT_DEVICE;
    }


    @Override
    public void onStart() {
        super.onStart();
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // Re-read on every start, so the mode follows the current intent; with no intent the
            // previous value is kept.
            generateQrMode = intent.getBooleanExtra("GENERATE_QRCODE", false);
        }
        // Reloading here refreshes the devices each time the fragment starts.
        localDevices.clear();
        localDevices.addAll(LocalDeviceManager.getInstance().getLocalDeviceList());
        if (generateQrMode) {
            listState = LocalDeviceListState.SELECT_DEVICE;
            generateQrLayout.setVisibility(View.VISIBLE);
            titleTextView.setText(getString(R.string.please_select_device));
            deviceAdapter.selectListener = new DeviceSelectListener(this);
            // 为每个设备生成一条二维码信息
            deviceAdapter.qrCodeInfos.clear();
            for (LocalDevice device : deviceAdapter.devices) {
                LocalDeviceQRCodeInfo info = new LocalDeviceQRCodeInfo(device);
                deviceAdapter.qrCodeInfos.add(info);
            }
            deviceAdapter.notifyDataSetChanged();
            scanResultNumTextView.setText("(0)");
        }
        else {
            deviceAdapter.notifyDataSetChanged();
        }
    }

}
