/*
 * Decodes the picked picture off the main thread and passes it to CropBitmapObserver; on confirm
 * it writes the crop on a background thread, records it and closes. Each area keeps one recorded
 * picture per user and panel: a new crop replaces the row's path and deletes the older file.
 */
package com.hikvision.hikconnect.axiom2.setting.subsystem.picture

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import com.theartofdev.edmodo.cropper.CropImageView
import io.reactivex.Observable
import java.io.File
import java.io.FileOutputStream
import unnamed.AppSession
import unnamed.AreaPicture
import unnamed.CropBitmapObserver
import unnamed.IsapiDataCache
import unnamed.R
import unnamed.SchedulerProvider
import unnamed.UiThread

/**
 * Crops the picture the user picked (uri_key) for the background of area area_id_key. The crop is
 * saved as a file of the app, recorded in the area picture database for the session's user and
 * panel, and the screen ends with RESULT_OK.
 */
class CropActivity : BaseActivity() {

    /**
     * 0 when area_id_key is absent.
     */
    private var areaId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop_axiom2)
        findViewById<TitleBar>(R.id.title_bar).showBackButton()
        areaId = intent.getIntExtra("area_id_key", 0)
        val uri = intent.getParcelableExtra<Uri>("uri_key")
        // Without a uri no picture is loaded.
        if (uri != null) {
            // An exception thrown while decoding reaches CropBitmapObserver as an error instead of
            // ending the app.
            Observable.fromCallable { readBitmap(uri) }
                .subscribeOn(SchedulerProvider.background)
                .observeOn(UiThread.scheduler())
                .subscribe(CropBitmapObserver(this))
        }
        findViewById<Button>(R.id.crop_confirm).setOnClickListener { saveCrop() }
    }

    /**
     * A stream that does not decode throws, so null is never passed on.
     */
    private fun readBitmap(uri: Uri): Bitmap =
        contentResolver.openInputStream(uri).use { input ->
            BitmapFactory.decodeStream(input) ?: throw IllegalArgumentException("not an image")
        }

    private fun saveCrop() {
        // Nothing is saved while the view has no crop.
        val cropped = findViewById<CropImageView>(R.id.crop_image).croppedImage ?: return
        val disposable = Observable.fromCallable { storePicture(cropped) }
            .subscribeOn(SchedulerProvider.background)
            .observeOn(UiThread.scheduler())
            .subscribe({
                setResult(Activity.RESULT_OK)
                finish()
            }, {
                // A failed write or database call shows a toast and keeps the screen open.
                showToast(R.string.load_fail)
            })
        addDisposable(disposable)
    }

    /** Writes the crop into the app's area picture folder and records it for the area. */
    private fun storePicture(bitmap: Bitmap): String {
        val session = AppSession.getInstance()
        val folder = File(filesDir, "area_picture")
        folder.mkdirs()
        // The time in the name gives every crop a new file: the same area saved twice gives two
        // names that differ only in the milliseconds.
        val file = File(folder, "${session.deviceId}_${areaId}_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val dao = IsapiDataCache.getDatabase(this).areaPictureDao()
        // A row for this user, panel and area is reused; otherwise a new one is made, with a null
        // username stored as empty.
        val picture = dao.find(session.getUsername(), session.deviceId, areaId) ?: AreaPicture().apply {
            userName = session.getUsername().orEmpty()
            deviceId = session.deviceId
            subsystemId = areaId
        }
        // The previous picture file is deleted unless it has the new path.
        picture.path?.let { old -> if (old != file.path) File(old).delete() }
        picture.path = file.path
        dao.update(picture)
        return file.path
    }
}
