package unnamed

/** The picture the settings home shows for a panel model. */
enum class Ax2Model(val settingImgResId: Int) {
    Hub(R.drawable.home_card_setting)
}
