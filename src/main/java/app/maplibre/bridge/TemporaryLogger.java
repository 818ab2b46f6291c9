/*
 * Swaps MapLibre's logger for a ForwardingLogger around the current one while the object is open,
 * then restores the old logger and verbosity in close, which suits try-with-resources. The current
 * logger and verbosity are read through the reflective fields in SnapshotState. If either field is
 * absent, cannot be read, or the logger read is null, nothing is swapped and close does nothing.
 */
package app.maplibre.bridge;

import java.lang.reflect.Field;

import org.maplibre.android.log.Logger;

import logging.MapLogger;

public final class TemporaryLogger implements AutoCloseable {
    public final MapLogger previousLogger;
    public String tag;
    public final int previousVerbosity;

    public TemporaryLogger(String tag) {
        Field loggerField = SnapshotState.loggerDefinitionField;
        MapLogger logger = null;
        int verbosity = 0;
        if (loggerField != null) {
            Field verbosityField = SnapshotState.verbosityField;
            if (verbosityField != null) {
                try {
                    MapLogger current = (MapLogger) loggerField.get(null);
                    verbosity = verbosityField.getInt(null);
                    logger = current;
                } catch (ReflectiveOperationException e) {
                    // Without the current logger there is nothing to restore, so logging stays untouched.
                }
            }
        }
        this.previousLogger = logger;
        this.previousVerbosity = verbosity;
        if (this.previousLogger == null) {
            return;
        }
        Logger.setLoggerDefinition(new ForwardingLogger(this, this.previousLogger, tag));
        // Verbosity is capped at 6 while swapped: 3 stays 3, and 7 becomes 6.
        Logger.setVerbosity(Math.min(this.previousVerbosity, 6));
    }

    @Override
    public final void close() {
        MapLogger logger = this.previousLogger;
        if (logger != null) {
            Logger.setLoggerDefinition(logger);
            Logger.setVerbosity(this.previousVerbosity);
        }
    }
}
