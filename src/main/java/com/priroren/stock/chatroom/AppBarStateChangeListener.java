/*
 * Abstract app bar offset listener that carries a three-value state: expanded, collapsed or idle.
 */
package com.priroren.stock.chatroom;

import android.support.design.widget.AppBarLayout;

// CHECKSTYLE:OFF

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener
{
	public enum State
	{
		EXPANDED,
		COLLAPSED,
		IDLE
	}

}
