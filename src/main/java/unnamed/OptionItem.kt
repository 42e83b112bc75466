package unnamed

/**
 * One row of a settings list (the zone settings screen): its kind (type 1 text with an arrow,
 * 2 switch, 3 action such as a test), title, shown value and the text under it. optionId tells
 * the presenter which setting the row edits; selectedValue carries a value the user picked until
 * the panel has taken it.
 */
class OptionItem(
    var type: Int,
    var titleRes: Int,
    var value: String?,
    /** Whether the text under the row (bottomDesc) is shown. */
    var showBottomDesc: Boolean = false,
    @JvmField var bottomDesc: String? = null
) {
    /** Sets the text under the row. */
    fun setBottomDesc(desc: String?) {
        bottomDesc = desc
    }

    /** The shown value (the same as value). */
    val name: String?
        get() = value

    fun setName(newValue: String?) {
        value = newValue
    }

    /** The row ends its group (isLast). */
    var isGroupEnd: Boolean
        get() = isLast
        set(v) {
            isLast = v
        }

    /** The value shows more than one choice (e.g. two trigger modes). */
    var multiValue: Boolean = false

    /** A switch row that is on (isChecked). */
    fun isSwitchOn(): Boolean = isChecked()

    var optionId: Int? = null
    /** For the zone type row: the zone type its rows were built for. */
    var zoneType: String? = null
    /** A warning shown under the row, or null. */
    var warning: String? = null
    /** A value the user picked (dialog, picker) and that is being saved. */
    var selectedValue: String? = null
    var iconRes: Int = 0
    /** The last row of a group (drawn without a divider). */
    var isLast: Boolean = false
    /** A divider is drawn under the row (the end of the detector's rows). */
    var showDivider: Boolean = false
    /** The row ends the detector's rows (drawn with the tip space under it). */
    var tipVisible: Boolean = false

    /** The shown value (the same as value). */
    var summary: String?
        get() = value
        set(v) {
            value = v
        }

    /** The shown value (the same as value). */
    var subtitle: String?
        get() = value
        set(v) {
            value = v
        }

    /** The shown value (the same as value). */
    var text: String?
        get() = value
        set(v) {
            value = v
        }

    /** The row's id (optionId). */
    var id: Int?
        get() = optionId
        set(v) {
            optionId = v
        }

    /** A switch row that is on (the same as isChecked). */
    var isSelected: Boolean
        get() = isChecked()
        set(v) = setChecked(v)

    /** The value being saved (selectedValue). */
    var pendingValue: String?
        get() = selectedValue
        set(v) {
            selectedValue = v
        }

    /** The last row of a group (isLast). */
    var isLastItem: Boolean
        get() = isLast
        set(v) {
            isLast = v
        }

    /** A hint under the row: the text under it (bottomDesc), shown while it is set. */
    var tips: String?
        get() = bottomDesc
        set(v) {
            bottomDesc = v
            showBottomDesc = v != null
        }

    /** The hint under the row (tips). */
    var tip: String?
        get() = tips
        @JvmName("setTipText")
        set(v) {
            tips = v
        }

    /** A switch row that is on (isChecked). */
    fun isEnabled(): Boolean = isChecked()

    /** A switch row that is on (isChecked), read as a property. */
    val enabled: Boolean
        get() = isChecked()

    /** Sets the hint under the row (tips). */
    fun setTip(tip: String?) {
        tips = tip
    }

    /** Sets the hint under the row (tips). */
    fun setHint(hint: String?) {
        tips = hint
    }

    fun updateText(newValue: String?) {
        value = newValue
    }

    fun updateSummary(newValue: String?) {
        value = newValue
    }

    /** The picked value; the same as selectedValue. */
    var editValue: String?
        get() = selectedValue
        set(v) {
            selectedValue = v
        }

    /** A switch row is on when its value is "on". */
    fun isChecked(): Boolean = value == ON

    fun setChecked(checked: Boolean) {
        value = if (checked) ON else OFF
    }

    fun updateValue(newValue: String?) {
        value = newValue
    }

    fun updateBottomDesc(desc: String?) {
        bottomDesc = desc
    }

    companion object {
        const val ON = "on"
        const val OFF = "off"

        /** The row builder (Builder). */
        @JvmField
        val builder = Builder

        /** A text row with an arrow (or without, when it only shows its value). */
        @JvmStatic
        @JvmOverloads
        fun textItem(optionId: Int, titleRes: Int, value: String?, arrow: Boolean = true): OptionItem =
            OptionItem(if (arrow) 1 else 0, titleRes, value ?: "").also { it.optionId = optionId }

        /** A switch row; a null state is off. */
        @JvmStatic
        fun switchItem(optionId: Int, titleRes: Int, checked: Boolean?): OptionItem =
            OptionItem(2, titleRes, if (checked == true) ON else OFF).also { it.optionId = optionId }

        @JvmStatic
        @JvmOverloads
        fun text(optionId: Int, titleRes: Int, value: String?, arrow: Boolean = true): OptionItem = textItem(optionId, titleRes, value, arrow)

        @JvmStatic
        fun toggle(optionId: Int, titleRes: Int, checked: Boolean?): OptionItem = switchItem(optionId, titleRes, checked)

        /** A text row with an arrow; groupEnd makes it the last row of its group. */
        @JvmStatic
        @JvmOverloads
        fun create(optionId: Int, titleRes: Int, value: String?, groupEnd: Boolean = false): OptionItem =
            textItem(optionId, titleRes, value).also { it.isLast = groupEnd }

        @JvmStatic
        fun createTextOption(optionId: Int, titleRes: Int, value: String?): OptionItem = textItem(optionId, titleRes, value)

        @JvmStatic
        fun createSwitchOption(optionId: Int, titleRes: Int, checked: Boolean?): OptionItem = switchItem(optionId, titleRes, checked)

        @JvmStatic
        fun createTextItem(optionId: Int, titleRes: Int, value: String?): OptionItem = textItem(optionId, titleRes, value)

        @JvmStatic
        fun createSwitchItem(optionId: Int, titleRes: Int, checked: Boolean?): OptionItem = switchItem(optionId, titleRes, checked)
    }

    /** Builds the zone settings' rows, as the companion's factories do. */
    object DefendZoneOptionBuilder {
        @JvmStatic
        fun switchOption(optionId: Int, titleRes: Int, checked: Boolean?): OptionItem = switchItem(optionId, titleRes, checked)

        @JvmStatic
        fun textOption(optionId: Int, titleRes: Int, value: String?): OptionItem = textItem(optionId, titleRes, value)
    }

    /** Builds rows, as the companion's factories do. */
    object Builder {
        @JvmStatic
        @JvmOverloads
        fun buildText(optionId: Int, titleRes: Int, value: String?, arrow: Boolean = true): OptionItem = textItem(optionId, titleRes, value, arrow)

        @JvmStatic
        fun toggle(zone_id: Int, label: Int, value: Boolean?): OptionItem = switchItem(zone_id, label, value)

        @JvmStatic
        fun text(zone_id: Int, label: Int, value: String?): OptionItem = textItem(zone_id, label, value)

        @JvmStatic
        fun buildSwitch(optionId: Int, titleRes: Int, checked: Boolean?): OptionItem = switchItem(optionId, titleRes, checked)

        @JvmStatic
        fun buildBoolean(optionId: Int, titleRes: Int, checked: Boolean?): OptionItem = switchItem(optionId, titleRes, checked)
    }
}
