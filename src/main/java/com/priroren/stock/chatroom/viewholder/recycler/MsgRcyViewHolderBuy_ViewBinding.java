/*
 * Connects the buy holder's twelve annotated fields to views under a source view, and clears them
 * again. The constructor looks each one up by id with the required-view helpers, which fail with
 * the quoted field name when an id is missing or has the wrong type. unbind nulls the fields and
 * the stored target, so a second unbind throws IllegalStateException.
 */
package com.priroren.stock.chatroom.viewholder.recycler;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priroren.stock.R;

public class MsgRcyViewHolderBuy_ViewBinding implements Unbinder {
  private MsgRcyViewHolderBuy target;

  @UiThread
  public MsgRcyViewHolderBuy_ViewBinding(MsgRcyViewHolderBuy target, View source) {
    this.target = target;

    target.mText1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mText1'", TextView.class);
    target.mText2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'mText2'", TextView.class);
    target.mText3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'mText3'", TextView.class);
    target.mValue1 = Utils.findRequiredViewAsType(source, R.id.value1, "field 'mValue1'", TextView.class);
    target.mValue2 = Utils.findRequiredViewAsType(source, R.id.value2, "field 'mValue2'", TextView.class);
    target.mValue3 = Utils.findRequiredViewAsType(source, R.id.value3, "field 'mValue3'", TextView.class);
    target.mValue4 = Utils.findRequiredViewAsType(source, R.id.value4, "field 'mValue4'", TextView.class);
    target.mText4 = Utils.findRequiredViewAsType(source, R.id.text4, "field 'mText4'", TextView.class);
    target.mText5 = Utils.findRequiredViewAsType(source, R.id.text5, "field 'mText5'", TextView.class);
    target.mButton1 = Utils.findRequiredViewAsType(source, R.id.button1, "field 'mButton1'", Button.class);
    target.mLayout1 = Utils.findRequiredView(source, R.id.layout1, "field 'mLayout1'");
    target.mLayout2 = Utils.findRequiredView(source, R.id.layout2, "field 'mLayout2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgRcyViewHolderBuy target = this.target;
    // The target field doubles as the bound flag, and null means the bindings were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks the binding spent before the holder's fields are nulled.
    this.target = null;

    target.mText1 = null;
    target.mText2 = null;
    target.mText3 = null;
    target.mValue1 = null;
    target.mValue2 = null;
    target.mValue3 = null;
    target.mValue4 = null;
    target.mText4 = null;
    target.mText5 = null;
    target.mButton1 = null;
    target.mLayout1 = null;
    target.mLayout2 = null;
  }
}
