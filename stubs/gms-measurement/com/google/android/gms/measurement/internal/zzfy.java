package com.google.android.gms.measurement.internal;

import android.util.Log;

/*
 * Stands in for the measurement (analytics) service host of Google Play services, which this
 * build has not: no data is collected or sent. Its log levels write to the Android log.
 */
public class zzfy {

    private final Logger logger = new Logger();

    /** The host's logger. */
    public Logger zzay() {
        return logger;
    }

    public static class Logger {
        private final Level error = new Level(Log.ERROR);
        private final Level verbose = new Level(Log.VERBOSE);
        private final Level warning = new Level(Log.WARN);

        public Level zzd() {
            return error;
        }

        public Level zzj() {
            return verbose;
        }

        public Level zzk() {
            return warning;
        }
    }

    public static class Level {
        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public void zza(String message) {
            Log.println(priority, "Measurement", String.valueOf(message));
        }
    }
}
