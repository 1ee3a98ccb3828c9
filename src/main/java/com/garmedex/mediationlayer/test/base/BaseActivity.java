package com.garmedex.mediationlayer.test.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.ParameterizedType;

/**
 * An activity with a layout and a presenter. The presenter is the class given as P: the activity
 * creates it, binds itself to it on create and unbinds on destroy.
 */
public abstract class BaseActivity<P extends BasePresenter<V>, V extends BaseView> extends Activity {

    private P presenter;

    @LayoutRes
    protected abstract int getLayoutResId();

    @NonNull
    protected P getPresenter() {
        return presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        try {
            Class<P> presenterClass = (Class<P>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            presenter = presenterClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the presenter", e);
        }
        presenter.bind((V) this);
    }

    @Override
    protected void onDestroy() {
        presenter.unbind();
        super.onDestroy();
    }
}
