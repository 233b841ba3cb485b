package app;

/**
 * The application settings under this package's name: the fields are app.model.AppSettings'.
 */
public class AppConfig extends app.model.AppSettings {
}
