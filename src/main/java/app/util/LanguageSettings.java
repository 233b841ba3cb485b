package app.util;

/**
 * Language setting: AppSettings.language.
 */
public class LanguageSettings extends AppSettings {
}
