// Replaces com.cos.frame.bijection.RequiresPresenter of the Beam-style MVP framework (com.cos.frame),
// written from the app's callers: names the presenter class that is created for the annotated view.
package com.cos.frame.bijection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequiresPresenter {
    Class<? extends Presenter> value();
}
