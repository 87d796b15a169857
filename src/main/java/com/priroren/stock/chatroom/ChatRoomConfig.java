/*
 * Static chat room configuration holding the application context and account. init stores the
 * context and registers the shared LoginSyncManager observer with the IM SDK, so sync status
 * tracking starts from this call.
 */
package com.priroren.stock.chatroom;

import android.content.Context;

// CHECKSTYLE:OFF

public final class ChatRoomConfig
{

  private static Context context;

  private static String  account;

  public static void init(Context context)
  {
    ChatRoomConfig.context = context.getApplicationContext();
    LoginSyncManager.getInstance().observeSyncStatus(true);
  }

  public static Context getContext()
  {
    return context;
  }

  public static void setAccount(String account)
  {
    ChatRoomConfig.account = account;
  }
}
