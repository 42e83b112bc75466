/*
 * Lifts an observable source so that each subscriber gets its own FilterObserver placed between it
 * and the source. The observer tests leading items against the predicate and, after the first item
 * fails the test, sets a flag that forwards every later item without calling the predicate. Errors
 * and completion pass straight through. dispose and isDisposed act on the upstream subscription
 * handed over in onSubscribe.
 */
package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.disposables.DisposableHelper;

public final class FilterObservable<T> extends ObservableLift<T, T> {
	public final Predicate<? super T> predicate;

	public FilterObservable(ObservableSource<T> source, Predicate<? super T> predicate) {
		super(source);
		this.predicate = predicate;
	}

	@Override
	public void subscribeActual(Observer<? super T> observer) {
		// A new observer is made per subscription, so the done flag belongs to one subscriber and
		// is never shared.
		this.source
		.subscribe(new FilterObserver<>(observer, this.predicate));
	}

	public static final class FilterObserver<T> implements Observer<T>, Disposable {
		public final Observer<? super T> downstream;
		public final Predicate<? super T> predicate;
		/**
		 * Set in onSubscribe; dispose, isDisposed and the predicate-error path all read it, so
		 * they rely on onSubscribe having run first.
		 */
		public Disposable upstream;
		public boolean done;

		public FilterObserver(Observer<? super T> downstream, Predicate<? super T> predicate) {
			this.downstream = downstream;
			this.predicate = predicate;
		}

		@Override
		public void onSubscribe(Disposable upstream) {
			// validate refuses a second subscription and keeps the first upstream in place.
			if (DisposableHelper.validate(this.upstream, upstream)) {
				this.upstream = upstream;
				// Downstream is given this observer rather than the raw upstream, so its dispose
				// calls route through here.
				this.downstream.onSubscribe(this);
			}
		}

		// Items are dropped while the predicate holds; from the first miss on, everything passes.
		@Override
		public void onNext(T value) {
			if (this.done) {
				this.downstream.onNext(value);
			} else {
				boolean matches;
				try {
					matches = this.predicate.test(value);
				} catch (Throwable e) {
					AppHelpers.rethrowFatal(e);
					// If the predicate throws, the upstream is cancelled before the error is
					// reported, so no further items follow the onError.
					this.upstream.dispose();
					this.downstream.onError(e);
					return;
				}

				// Example: with predicate x < 3 and items 1, 2, 5, 1, the first two are dropped,
				// then 5 and the later 1 are both emitted.
				if (!matches) {
					this.done = true;
					this.downstream.onNext(value);
				}
			}
		}

		@Override
		public void onError(Throwable e) {
			this.downstream.onError(e);
		}

		@Override
		public void onComplete() {
			this.downstream.onComplete();
		}

		@Override
		public void dispose() {
			this.upstream.dispose();
		}

		@Override
		public boolean isDisposed() {
			return this.upstream.isDisposed();
		}
	}
}
