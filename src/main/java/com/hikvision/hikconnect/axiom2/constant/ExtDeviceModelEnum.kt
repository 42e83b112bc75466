package com.hikvision.hikconnect.axiom2.constant

import unnamed.R

/**
 * Device models a panel reports for its attached devices (the model text of a zone or external
 * device), with the kind each belongs to and its pictures. userGuide is the address of the model's
 * guide page where one is known.
 */
enum class ExtDeviceModelEnum(
    val model: String,
    val devType: ExtDevType,
    val smallImg: Int,
    val largeImg: Int,
    val userGuide: String? = null,
) {
    DS_PDQP15AM_LM_WE("DS-PDQP15AM-LM-WE", ExtDevType.Detector, R.drawable.ax2_180_pircam_list_img, R.drawable.ax2_180_pircam_list_img),
    DS_PDQP15AM_LM_WB("DS-PDQP15AM-LM-WB", ExtDevType.Detector, R.drawable.ax2_180_pircam_list_img, R.drawable.ax2_180_pircam_list_img),
    DS_PS1_E_WE("DS-PS1-E-WE", ExtDevType.Siren, R.drawable.p03_ext_siren, R.drawable.p03_ext_siren),
    DS_PS1_E_WB("DS-PS1-E-WB", ExtDevType.Siren, R.drawable.p03_ext_siren, R.drawable.p03_ext_siren);

    /**
     * The model text to show. Under a custom project the maker's "DS-" prefix is left out, so the
     * panel's own brand shows.
     */
    fun getDisplayModel(hasCustomProject: Boolean): String =
        if (hasCustomProject) model.removePrefix("DS-") else model

    companion object {
        /** The entry of the model text [model] (case is ignored), or null for an unknown model. */
        @JvmStatic
        fun fromModel(model: String?): ExtDeviceModelEnum? =
            if (model.isNullOrEmpty()) null else values().firstOrNull { it.model.equals(model, ignoreCase = true) }

        @JvmStatic
        fun getByModel(model: String?): ExtDeviceModelEnum? = fromModel(model)

        /** The entry of the model an upgrade reply names as its module model. */
        @JvmStatic
        fun findByModuleModel(moduleModel: String?): ExtDeviceModelEnum? =
            if (moduleModel.isNullOrEmpty()) null else values().firstOrNull { it.model.equals(moduleModel, ignoreCase = true) }

        /** The models of the kind [type] a model list can offer. */
        @JvmStatic
        fun modelsOf(type: ExtDevType): List<ExtDeviceModelEnum> = values().filter { it.devType == type }
    }
}
