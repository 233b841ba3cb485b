package app.util;

/**
 * The application settings under this package's name: the fields are app.model.AppSettings'.
 */
public class AppSettings extends app.model.AppSettings {
}
