/*
 * Holds a mutable string-to-string map of extra values, empty when created.
 */
package app.chat.ui.filelist;

import java.util.HashMap;
import java.util.Map;

public class ExtraParams {
    public Map<String, String> extras = new HashMap<>();
}
