package hik.common.os.qualitystatics.record

import java.util.Comparator

/**
 * <p>
 * Description: 内存使用率排序处理器
 */
class MemInfoSortComparator<T> : Comparator<T> {
    /**
     * Truncates both values to Int before comparing, so 45.9 and 45.2 compare as equal.
     */
    override fun compare(o: T, o1: T): Int {
        return compareValues((o as Number).toInt(), (o1 as Number).toInt())
    }
}
