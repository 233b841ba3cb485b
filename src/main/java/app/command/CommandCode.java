package app.command;

/**
 * A command code that printer builders append as text.
 */
public class CommandCode {
}
