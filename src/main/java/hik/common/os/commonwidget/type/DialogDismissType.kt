package hik.common.os.commonwidget.type

/**
 * How a dialog may be closed; NONE means it cannot be dismissed.
 */
public enum class DialogDismissType {
    //不可以取消
    NONE,
    //使用右上角关闭
    RIGHT_TOP,
    //使用底部关闭
    BOTTOM;
}
