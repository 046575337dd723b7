/*
 * Binds the title, description and checkbox views found in a source onto a TwoLinesCheckBoxView
 * target, and routes checkbox toggles to the target's onCheckedChanged. bind looks up each view by
 * id, casts it into the target's field, then puts a listener on the checkbox. The returned
 * InnerUnbinder holds the target and the checkbox, so that unbind can later null the fields and
 * remove that listener. Each bind allows one unbind.
 */
package com.zalralor.views;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalralor.app_61347.R;

public class TwoLinesCheckBoxView$$ViewBinder<T extends TwoLinesCheckBoxView>
    implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'mTextViewTitle'");
    target.mTextViewTitle = finder.castView(view, R.id.text_title, "field 'mTextViewTitle'");
    view = finder.findRequiredView(source, R.id.text_description, "field 'mTextViewDescription'");
    target.mTextViewDescription = finder.castView(view, R.id.text_description, "field 'mTextViewDescription'");
    view = finder.findRequiredView(source, io.rover.R.id.checkbox, "field 'mCheckBoxView' and method 'onCheckedChanged'");
    target.mCheckBoxView = finder.castView(view, io.rover.R.id.checkbox, "field 'mCheckBoxView'");
    // The unbinder keeps the checkbox view itself, because it must still reach it to clear the
    // listener after the target's field is nulled.
    unbinder.checkboxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
            // Only the new checked state is passed on; the button argument is dropped.
            target.onCheckedChanged(p1);
          }
        });
    return unbinder;
  }

  /**
   * Subclasses can override this to return an unbinder with extra cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TwoLinesCheckBoxView> implements Unbinder {
    private T target;

    View checkboxView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target also marks whether the bindings are live: it is null after the first unbind, so a
      // second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mTextViewTitle = null;
      target.mTextViewDescription = null;
      ((CompoundButton) checkboxView).setOnCheckedChangeListener(null);
      target.mCheckBoxView = null;
    }
  }
}
