package com.netease.ntespmmvp.presenter;

import com.netease.ntespmmvp.factory.RequiresPresenter;

/**
 * Stand-in for the host's MVP library: a presenter holds its view while the screen lives.
 */
public class Presenter<View> {

    private View view;

    public View getView() {
        return view;
    }

    public void takeView(View view) {
        this.view = view;
    }

    public void dropView() {
        this.view = null;
    }

    /**
     * A new presenter of the class the screen's @RequiresPresenter names; null without one.
     */
    public static <P extends Presenter> P create(Class<?> screen) {
        RequiresPresenter requires = screen.getAnnotation(RequiresPresenter.class);
        if (requires == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            P presenter = (P) requires.value().getDeclaredConstructor().newInstance();
            return presenter;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
