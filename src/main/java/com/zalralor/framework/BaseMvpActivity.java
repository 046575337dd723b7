/*
 * Binds ButterKnife fields as soon as the layout is inflated.
 */
package com.zalralor.framework;

import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * A screen with a presenter; its @BindView fields are bound when the layout is set.
 */
public abstract class BaseMvpActivity<V extends BaseMvpView, P extends BaseMvpPresenter<V>> extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding after super.setContentView means the views already exist; the View overloads of
        // setContentView are not overridden and do not bind.
        ButterKnife.bind(this);
    }
}
