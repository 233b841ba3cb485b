package norribex.service;

/**
 * Marks the reader that a connection is built for; the connections use no member of it.
 */
public interface ReaderConfig {
}
