/*
 * Holds process-wide static copies of the application context and the current account. Setting the
 * account also pushes it into ChatRoomConfig, while clearing it does not.
 */
package com.priroren.stock.chatroom;

import android.content.Context;

// CHECKSTYLE:OFF

public class AppContextHolder
{

  private static Context context;

  private static String  account;

  public static void clearAccount()
  {
    account = null;
  }

  public static String getAccount()
  {
    return account;
  }

  public static void setAccount(String account)
  {
    AppContextHolder.account = account;
    ChatRoomConfig.setAccount(account);
  }

  public static Context getContext()
  {
    return context;
  }

  public static void setContext(Context context)
  {
    // Keeps the application context rather than the one passed in, so the static field does not
    // hold an activity alive; a null argument throws.
    AppContextHolder.context = context.getApplicationContext();
  }
}
