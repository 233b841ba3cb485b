/*
 * Receives one callback when an action view expands and one when it collapses.
 */
package app.ui.actionview;

public interface ActionViewListener {
    public void onActionViewExpanded();
    public void onActionViewCollapsed();
}
