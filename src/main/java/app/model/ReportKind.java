package app.model;

/**
 * Names the end-of-day report in log lines (its class name is the log tag).
 */
public class ReportKind {
}
