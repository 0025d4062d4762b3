/*
 * Stores references to the menu screen's views, passed in already found, so MenuFragment reaches
 * them as fields; nothing is inflated or checked here.
 */
package databinding;

import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

/**
 * View binding of fragment_menu. MenuFragment looks every view up and reports a missing one; this
 * holds the ones it uses.
 */
public final class MenuFragmentBinding {
    /**
     * Kept private and reached only through getRoot.
     */
    private final ConstraintLayout rootView;
    public final RelativeLayout appToolbar;
    public final RelativeLayout closeButton;
    public final Group groupContact;
    /**
     * The five Group fields are ConstraintLayout helpers that reference other views by id, so
     * setting one's visibility changes every view it references.
     */
    public final Group groupMoreApps;
    public final Group groupPrivacy;
    public final Group groupReview;
    public final Group groupTerms;

    public MenuFragmentBinding(ConstraintLayout rootView, RelativeLayout appToolbar,
                               RelativeLayout closeButton, Group groupContact, Group groupMoreApps,
                               Group groupPrivacy, Group groupReview, Group groupTerms) {
        this.rootView = rootView;
        this.appToolbar = appToolbar;
        this.closeButton = closeButton;
        this.groupContact = groupContact;
        this.groupMoreApps = groupMoreApps;
        this.groupPrivacy = groupPrivacy;
        this.groupReview = groupReview;
        this.groupTerms = groupTerms;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
