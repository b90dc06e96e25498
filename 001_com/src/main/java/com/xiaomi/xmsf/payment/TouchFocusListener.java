/*
 * Gives the touched view focus on press and release if it does not already have it. It then
 * returns false, so the view still handles the touch itself.
 */
package com.xiaomi.xmsf.payment;

import android.view.MotionEvent;
import android.view.View;

class TouchFocusListener implements View.OnTouchListener {

  final WebPaymentFragment owner;

  TouchFocusListener(WebPaymentFragment fragment) {
    owner = fragment;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_UP:
        if (!v.hasFocus()) {
          v.requestFocus();
        }
        break;
    }
    return false;
  }
}
