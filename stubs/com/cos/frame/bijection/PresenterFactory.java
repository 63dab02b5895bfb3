// Part of the replacement of the Beam-style MVP framework (com.cos.frame), written from the app's
// callers: creates the presenter that a view's @RequiresPresenter names and attaches the view to it.
package com.cos.frame.bijection;

public final class PresenterFactory {

    private PresenterFactory() {
    }

    /** Returns the presenter named by the view's (or a superclass's) annotation, or null if none. */
    @SuppressWarnings("unchecked")
    public static Presenter create(Object view) {
        for (Class<?> c = view.getClass(); c != null; c = c.getSuperclass()) {
            RequiresPresenter a = c.getAnnotation(RequiresPresenter.class);
            if (a == null) continue;
            Presenter p;
            try {
                p = a.value().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("cannot create presenter " + a.value().getName(), e);
            }
            p.setView(view);
            return p;
        }
        return null;
    }
}
