/*
 * Adds itself to the named logger when built and removes itself on close, so it belongs in
 * try-with-resources; each record's raw, unformatted message is appended in order.
 */
package kd.bos.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Collects the messages written to one java.util.logging logger until closed.
 */
public class LoggedLines extends Handler implements AutoCloseable {
    public final List<String> lines = new ArrayList<>();
    /**
     * Keeps a strong reference because the log manager holds loggers only weakly.
     */
    private final Logger logger;

    public LoggedLines(String loggerName) {
        logger = Logger.getLogger(loggerName);
        logger.addHandler(this);
    }

    @Override
    public void publish(LogRecord record) {
        lines.add(record.getMessage());
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
        logger.removeHandler(this);
    }
}
