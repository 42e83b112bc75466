package unnamed;

/** RxJava's value consumer, under the name the code implements. */
public interface Consumer<T> extends io.reactivex.functions.Consumer<T> {
}
