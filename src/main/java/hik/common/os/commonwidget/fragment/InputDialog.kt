package hik.common.os.commonwidget.fragment

import hik.common.os.commonwidget.type.EditType

/**
 * A dialog with an edit text for user to input.
 */
class InputDialog private constructor() {
    /**
     * @see InputDialog
     */
    class Builder {
        /** type of edittext  */
        private var editType = EditType.UNDER_LINE
    }
}
