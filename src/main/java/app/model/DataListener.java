package app.model;

/**
 * The data checks run from the menus (e.g. the pending-invoice count); its name tags their log lines.
 */
public class DataListener {
}
