// Replaces com.cos.frame.bijection.Presenter of the Beam-style MVP framework (com.cos.frame),
// written from the app's callers. A presenter is created for its view by PresenterFactory and keeps
// that view for its whole life: getView() is never cleared, late callbacks still reach the view.
package com.cos.frame.bijection;

public class Presenter<V> {

    private V view;

    /** The view this presenter was created for; stays set after the view is destroyed. */
    protected V getView() {
        return view;
    }

    /** Called once the view's content exists (activity: inside setContentView; fragment: onCreateView). */
    protected void onCreateView(V view) {
    }

    void setView(V view) {
        this.view = view;
    }

    /** Framework entry point (the views live in other packages): hands over the view, then onCreateView. */
    public final void dispatchCreateView(V view) {
        this.view = view;
        onCreateView(view);
    }
}
