package hik.common.os.qualitystatics.record

import java.util.Comparator

/**
 * <p>
 * Description: cpu使用率排序处理器
 */
class CpuInfoSortComparator<T> : Comparator<T> {
    /**
     * Casts both items to Number and compares them as Doubles, so any non-Number element throws
     * ClassCastException.
     */
    override fun compare(o: T, o1: T): Int {
        return compareValues((o as Number).toDouble(), (o1 as Number).toDouble())
    }
}
