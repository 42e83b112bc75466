/*
 * Pushes phone-messaging advanced settings for one channel of a device serial to the remote API
 * and reports completion as Null.INSTANCE, because nothing is returned. The synchronous overrides
 * and both asyncGet variants call applyConfig directly, while asyncRemote schedules a RemoteTask
 * that goes through the inherited remote(). Asynchronous work runs on the inherited mExecutor. Its
 * outcome reaches the listener through runOnUiThread, and nothing is posted when the listener is
 * null.
 */
package unnamed;

import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.MessageSendPhoneAdvancedInfo;
import com.ys.ezdatasource.AsyncFlowListener;
import com.ys.ezdatasource.AsyncListener;
import com.ys.ezdatasource.BaseDataRequest;
import com.ys.ezdatasource.From;
import com.ys.ezdatasource.Null;

public class PhoneAdvancedConfigRequest extends BaseDataRequest {
	public final String serial;
	public final int channel;
	public final MessageSendPhoneAdvancedInfo advancedInfo;

	public PhoneAdvancedConfigRequest(String serial, int channel, MessageSendPhoneAdvancedInfo advancedInfo) {
		this.serial = serial;
		this.channel = channel;
		this.advancedInfo = advancedInfo;
	}

	/**
	 * The serial, channel and settings object are passed to the API unchanged. A fresh data source
	 * is built for each call, and any exception from the API call reaches the caller.
	 */
	public final Null applyConfig() throws Exception {
		new AxiomDataSource(RemoteServiceClientFactory.create())
			.api
			.setMessageSendPhoneAdvancedConfig(this.serial, this.channel, this.advancedInfo);

		return Null.INSTANCE;
	}

	@Override
	public final void asyncGet(final AsyncListener listener) {
		// The network call runs on the executor, and every listener callback is posted back to the
		// UI thread.
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					applyConfig();
					if (listener != null) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								listener.onResult(Null.INSTANCE, From.REMOTE);
							}
						});
					}
				} catch (Exception e) {
					// Any Exception from applyConfig is caught and posted to onError; with a null
					// listener, a failure goes unreported.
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
					applyConfig();
					if (listener != null) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The flow variant's only success callback is onRemote, which
								// receives the same Null.INSTANCE.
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
		return (Null) super.remote();
	}

	@Override
	public Object rawRemote(Object cacheData) throws Throwable {
		// cacheData is never read, so a cached value cannot replace the remote write.
		return this.applyConfig();
	}

	@Override
	public Object get() throws Throwable {
		// get, remoteLocal and localRemote all do the same remote write and ignore any local data.
		this.applyConfig();
		return Null.INSTANCE;
	}

	@Override
	public Object remoteLocal() throws Throwable {
		this.applyConfig();
		return Null.INSTANCE;
	}

	@Override
	public Object localRemote() throws Throwable {
		this.applyConfig();
		return Null.INSTANCE;
	}

	public class RemoteTask implements Runnable {

		public final PhoneAdvancedConfigRequest request;
		public final AsyncListener listener;

		public RemoteTask(PhoneAdvancedConfigRequest request, AsyncListener listener) {
			this.request = request;
			this.listener = listener;
		}

		@Override
		public void run() {
			try {
				// remote() comes from the base class. Its exceptions are caught below and passed
				// to the listener on the UI thread.
				this.request.remote();
				if (this.listener != null) {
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
