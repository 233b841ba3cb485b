package app.util;

/**
 * The application settings under another name (printerAddress is AppSettings').
 */
public class AppConfig extends AppSettings {
}
