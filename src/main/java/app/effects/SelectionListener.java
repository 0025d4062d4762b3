/*
 * Callback for a selected position, which ItemClickListener sets to -1 when it cannot resolve one.
 */
package app.effects;

public interface SelectionListener {
    void onItemSelected(int i);
}
