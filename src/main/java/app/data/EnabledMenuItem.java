package app.data;

/**
 * One row of a menu list: its text and icon, and whether it can be chosen.
 */
public class EnabledMenuItem {
   public String text;
   public int iconResId;
   public boolean enabled;
   /** Icon shown while the row is disabled; 0 keeps the normal icon. */
   public int disabledIconResId;

   public EnabledMenuItem(String text, int iconResId, boolean enabled, int disabledIconResId) {
      this.text = text;
      this.iconResId = iconResId;
      this.enabled = enabled;
      this.disabledIconResId = disabledIconResId;
   }
}
