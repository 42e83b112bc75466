/*
 * Defines the two visual styles of an edit field: underline or gray background.
 */
package hik.common.os.commonwidget.type

public enum class EditType {
    //下划线
    UNDER_LINE,
    //底色
    GRAY_BG
}
