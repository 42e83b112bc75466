package kotlin.reflect.jvm.internal.impl.metadata.deserialization;

/*
 * Stands in for the flag fields of kotlin-reflect's metadata reader (org.jetbrains.kotlin:
 * kotlin-reflect, not on this build's class path yet): a field is a run of bits in a flags int.
 * Drop this folder once kotlin-reflect is a dependency.
 */
public class Flags {

    public abstract static class FlagField<E> {
        public final int offset;
        public final int bitWidth;

        protected FlagField(int offset, int bitWidth) {
            this.offset = offset;
            this.bitWidth = bitWidth;
        }

        public abstract E get(int flags);

        public static BooleanFlagField booleanFirst() {
            return new BooleanFlagField(0);
        }

        public static BooleanFlagField booleanAfter(FlagField<?> previousField) {
            return new BooleanFlagField(previousField.offset + previousField.bitWidth);
        }
    }

    public static class BooleanFlagField extends FlagField<Boolean> {
        public BooleanFlagField(int offset) {
            super(offset, 1);
        }

        @Override
        public Boolean get(int flags) {
            return (flags & (1 << offset)) != 0;
        }

        public int toFlags(Boolean value) {
            return value ? 1 << offset : 0;
        }
    }
}
