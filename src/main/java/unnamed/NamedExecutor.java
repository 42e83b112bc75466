/*
 * Creates an executor base under the given name; submit and execute pass the runnable straight to
 * the base implementation.
 */
package unnamed;

import java.util.concurrent.Future;

public class NamedExecutor extends ExecutorBase {
	public NamedExecutor(String name, ExecutorConfig config) {
		super(name, null, true);
	}

	@Override
	public Future<Void> submit(Runnable runnable) {
		return super.submit(runnable);
	}

	@Override
	public void execute(Runnable command) {
		super.execute(command);
	}
}
