package app.model;

/**
 * Settings held for the whole app. beatTargetType 1 shows the beat's own targets (or the generic ones); any other
 * value shows the targets of the current route week and day.
 */
public class AppGlobals {
    public static int beatTargetType;
}
