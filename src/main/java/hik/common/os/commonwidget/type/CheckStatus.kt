package hik.common.os.commonwidget.type

/**
 * Selection state of a checkable item; PART_CHECKED means partly selected.
 */
public enum class CheckStatus{
    //未选中
    UNCHECKED,
    //部分选中
    PART_CHECKED,
    //全选
    CHECKED
}
