/*
 * Binds and releases the view fields of MsgRcyViewHolderSell in ButterKnife's Unbinder form. The
 * constructor looks up every annotated id under the source view and assigns the result to the
 * holder, and unbind sets all of them back to null. findRequiredView and findRequiredViewAsType
 * throw if an id is missing or has the wrong type, and the message names the field.
 */
package com.priroren.stock.chatroom.viewholder.recycler;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priroren.stock.R;

public class MsgRcyViewHolderSell_ViewBinding implements Unbinder {
  /**
   * This field becomes null after unbind, and that null state is how a second unbind is detected.
   */
  private MsgRcyViewHolderSell target;

  @UiThread
  public MsgRcyViewHolderSell_ViewBinding(MsgRcyViewHolderSell target, View source) {
    // Each lookup writes directly into a package-visible holder field, so those fields cannot be
    // private.
    this.target = target;

    target.mText1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mText1'", TextView.class);
    target.mText2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'mText2'", TextView.class);
    target.mText3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'mText3'", TextView.class);
    target.mText4 = Utils.findRequiredViewAsType(source, R.id.text4, "field 'mText4'", TextView.class);
    target.mText5 = Utils.findRequiredViewAsType(source, R.id.text5, "field 'mText5'", TextView.class);
    target.mText6 = Utils.findRequiredViewAsType(source, R.id.text6, "field 'mText6'", TextView.class);
    target.mText7 = Utils.findRequiredViewAsType(source, R.id.text7, "field 'mText7'", TextView.class);
    target.mValue1 = Utils.findRequiredViewAsType(source, R.id.value1, "field 'mValue1'", TextView.class);
    target.mValue2 = Utils.findRequiredViewAsType(source, R.id.value2, "field 'mValue2'", TextView.class);
    target.mValue3 = Utils.findRequiredViewAsType(source, R.id.value3, "field 'mValue3'", TextView.class);
    target.mValue4 = Utils.findRequiredViewAsType(source, R.id.value4, "field 'mValue4'", TextView.class);
    target.mValue5 = Utils.findRequiredViewAsType(source, R.id.value5, "field 'mValue5'", TextView.class);
    target.mLayout1 = Utils.findRequiredView(source, R.id.layout1, "field 'mLayout1'");
    target.mLayout2 = Utils.findRequiredView(source, R.id.layout2, "field 'mLayout2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgRcyViewHolderSell target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding no longer holds the holder.
    this.target = null;

    target.mText1 = null;
    target.mText2 = null;
    target.mText3 = null;
    target.mText4 = null;
    target.mText5 = null;
    target.mText6 = null;
    target.mText7 = null;
    target.mValue1 = null;
    target.mValue2 = null;
    target.mValue3 = null;
    target.mValue4 = null;
    target.mValue5 = null;
    target.mLayout1 = null;
    target.mLayout2 = null;
  }
}
