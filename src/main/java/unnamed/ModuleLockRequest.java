/*
 * Sends a module lock configuration for one device serial to the remote API and reports completion
 * as Null.INSTANCE, since no data comes back. The synchronous overrides and both asyncGet variants
 * call applyLockConfig directly, while asyncRemote hands a RemoteTask to the executor that goes
 * through the inherited remote(). Asynchronous work runs on the inherited mExecutor, and its
 * result or caught exception is posted back with runOnUiThread. When the listener is null, nothing
 * is posted.
 */
package unnamed;

import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ModuleLockResp;
import com.ys.ezdatasource.AsyncFlowListener;
import com.ys.ezdatasource.AsyncListener;
import com.ys.ezdatasource.BaseDataRequest;
import com.ys.ezdatasource.From;
import com.ys.ezdatasource.Null;

public class ModuleLockRequest extends BaseDataRequest {
	public final String serial;
	public final ModuleLockResp lockInfo;

	public ModuleLockRequest(String serial, ModuleLockResp lockInfo) {
		this.serial = serial;
		this.lockInfo = lockInfo;
	}

	/**
	 * A new data source is built on every call, so nothing carries over between requests; any
	 * exception from the API call propagates to the caller.
	 */
	public final Null applyLockConfig() throws Exception {
		new AxiomDataSource(RemoteServiceClientFactory.create())
			.api
			.setModuleLockConfig(serial, lockInfo);

		return Null.INSTANCE;
	}

	@Override
	public final void asyncGet(final AsyncListener listener) {
		// Only the blocking API call runs on the executor thread; the listener callbacks are moved
		// to the UI thread.
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					applyLockConfig();
					if (listener != null) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								listener.onResult(Null.INSTANCE, From.REMOTE);
							}
						});
					}
				} catch (Exception e) {
					// Exceptions are caught and delivered through onError instead of being
					// rethrown, so the executor task ends normally.
					if (listener != null) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								listener.onError(e);
							}
						});
					}
				}
			}
		});
	}

	@Override
	public final void asyncGet(final AsyncFlowListener listener) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					applyLockConfig();
					if (listener != null) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// On success the flow listener gets only onRemote, with the same
								// Null.INSTANCE that the other variant passes to onResult.
								listener.onRemote(Null.INSTANCE);
							}
						});
					}
				} catch (Exception e) {
					if (listener != null) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								listener.onError(e);
							}
						});
					}
				}
			}
		});
	}

	@Override
	public final void asyncRemote(AsyncListener listener) {
		mExecutor.execute(new RemoteTask(this, listener));
	}

	public final Null remote() throws Exception {
		// The cast narrows whatever the base remote() returns to Null; any other type raises
		// ClassCastException here.
		return (Null) super.remote();
	}

	@Override
	public Object rawRemote(Object cacheData) throws Throwable {
		// cacheData is ignored, and the call always goes to the remote API.
		return this.applyLockConfig();
	}

	@Override
	public Object get() throws Throwable {
		// get, remoteLocal and localRemote each perform the same remote write; none of them reads
		// any local copy.
		this.applyLockConfig();
		return Null.INSTANCE;
	}

	@Override
	public Object remoteLocal() throws Throwable {
		this.applyLockConfig();
		return Null.INSTANCE;
	}

	@Override
	public Object localRemote() throws Throwable {
		this.applyLockConfig();
		return Null.INSTANCE;
	}

	/**
	 * Bundles the request with its listener so the executor can run remote() and send the outcome
	 * to the UI thread.
	 */
	public class RemoteTask implements Runnable {

		public final ModuleLockRequest request;
		public final AsyncListener listener;

		public RemoteTask(ModuleLockRequest request, AsyncListener listener) {
			this.request = request;
			this.listener = listener;
		}

		@Override
		public void run() {
			try {
				this.request.remote();
				if (this.listener != null) {
					// Success and failure use separate runnables, and each reads the listener
					// through this task.
					this.request.runOnUiThread(new RemoteSuccessRunnable(this));
				}
			} catch (Exception e) {
				if (this.listener != null) {
					this.request.runOnUiThread(new RemoteErrorRunnable(this, e));
				}
			}
		}

		public class RemoteSuccessRunnable implements Runnable {
			public final RemoteTask task;

			public RemoteSuccessRunnable(RemoteTask task) {
				this.task = task;
			}

			@Override
			public void run() {
				this.task.listener.onResult(Null.INSTANCE, From.REMOTE);
			}
		}

		public class RemoteErrorRunnable implements Runnable {
			public final RemoteTask task;
			public final Exception error;

			public RemoteErrorRunnable(RemoteTask task, Exception e) {
				this.task = task;
				this.error = e;
			}

			@Override
			public void run() {
				this.task.listener.onError(this.error);
			}
		}
	}
}
