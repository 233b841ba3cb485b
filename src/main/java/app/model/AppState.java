package app.model;

/**
 * The application state saved in RtSessionControl.ApplicationState (2 or 3 after load-out,
 * 4 after load-in).
 */
public class AppState {

    public static byte applicationState = 0;
}
