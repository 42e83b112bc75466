/*
 * Holds only a private constructor and an empty generic nested Builder type.
 */
package hik.common.os.commonwidget.fragment

class ActionSheet private constructor() {
    /**
     * [ActionSheet]的内部构造器
     */
    class Builder<T>
}
