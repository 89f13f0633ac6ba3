package com.netease.ntespmmvp.factory;

import com.netease.ntespmmvp.presenter.Presenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the host's MVP library: names the presenter class a screen creates.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequiresPresenter {

    Class<? extends Presenter> value();
}
