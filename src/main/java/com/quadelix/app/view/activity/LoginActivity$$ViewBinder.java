/*
 * Connects LoginActivity's three view fields to their layout views through the ButterKnife Finder
 * and wires the Facebook and Google image buttons to loginFacebook and loginGmail; unbind clears
 * the fields again.
 */
package com.quadelix.app.view.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.login.widget.LoginButton;
import com.quadelix.app.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent from the layout, and
    // the description string names the field in that error.
    view = finder.findRequiredView(source, R.id.login_button, "field 'mLoginFacebook'");
    target.mLoginFacebook = finder.castView(view, R.id.login_button, "field 'mLoginFacebook'");
    view = finder.findRequiredView(source, R.id.btn_accept, "field 'btFacebookLogin' and method 'loginFacebook'");
    target.btFacebookLogin = finder.castView(view, R.id.btn_accept, "field 'btFacebookLogin'");
    // The debouncing listener ignores taps that arrive before the previous click has been handled,
    // so a quick double tap starts only one login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginFacebook();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_accept2, "field 'btGoogleLogin' and method 'loginGmail'");
    target.btGoogleLogin = finder.castView(view, R.id.btn_accept2, "field 'btGoogleLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginGmail();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mLoginFacebook = null;
    target.btFacebookLogin = null;
    target.btGoogleLogin = null;
  }
}
