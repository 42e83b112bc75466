package com.hikvision.hikconnect.axiom2.constant

import unnamed.R

/**
 * The kinds of AX Pro panel as the home card draws them: the picture of the single-panel card
 * ([detailImgResId]) and of the panel's title card ([titleImgResId]).
 */
enum class AX2DeviceModel(val detailImgResId: Int, val titleImgResId: Int) {
    /** A wireless AX Pro panel. */
    AX_PRO(R.drawable.ax_pro_device_detail, R.drawable.ax_pro_device_title),
    /** A hybrid (wired and wireless) AX Pro panel. */
    AX_HYBRID_PRO(R.drawable.ax_hybrid_pro_device_detail, R.drawable.ax_hybrid_pro_device_title);

    companion object {
        /**
         * The kind of the panel of [model] (its device type) and [subModel] (its custom type):
         * a hybrid panel is drawn as one whatever its model; every other panel as an AX Pro.
         */
        @JvmStatic
        fun fromModel(model: String?, isHybrid: Boolean, subModel: String?): AX2DeviceModel =
            if (isHybrid) AX_HYBRID_PRO else AX_PRO
    }
}
