/*
 * A single shared consumer that casts each value it receives to kotlin Unit and then writes an
 * empty debug log entry.
 */
package unnamed;

import android.util.Log;

import kotlin.Unit;

public final class UnitLogConsumer implements Consumer {
	public static final UnitLogConsumer INSTANCE = new UnitLogConsumer();
	
	private UnitLogConsumer() {}

	@Override
	public final void accept(Object obj) {
		// A non-Unit argument throws ClassCastException here, while null passes the cast.
		Unit unit = (Unit) obj;
		Log.d("", "");
	}
}
