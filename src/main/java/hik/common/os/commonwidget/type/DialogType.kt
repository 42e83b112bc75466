package hik.common.os.commonwidget.type

/**
 * Kind of dialog, from plain BASIC to status and question dialogs.
 */
public enum class DialogType {
    //基本类型
    BASIC,
    //错误
    ERROR,
    //警告
    WARN,
    //成功
    SUCCESS,
    //提示
    TIP,
    //问题
    QUESTTION
}
