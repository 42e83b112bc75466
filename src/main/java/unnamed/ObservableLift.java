package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/** An operator on an upstream source: subclasses subscribe their observer to {@code source}. */
public abstract class ObservableLift<T, U> extends Observable<U> {

    protected final ObservableSource<T> source;

    protected ObservableLift(ObservableSource<T> source) {
        this.source = source;
    }
}
