/*
 * Singleton that tracks the IM SDK's login data sync status and notifies registered observers once
 * sync completes. The SDK calls syncObserver with each status, and the latest status is stored.
 * SYNC_COMPLETED triggers notifySyncCompleted, which cancels a pending timeout task, calls each
 * observer with null, then resets the status and empties the observer list. Nothing is delivered
 * until observeSyncStatus(true) has registered the observer.
 */
package com.priroren.stock.chatroom;

import android.os.Handler;
import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

import java.util.ArrayList;
import java.util.List;

// CHECKSTYLE:OFF

public class LoginSyncManager
{

  private static final String     TAG          = LoginSyncManager.class.getSimpleName();

  private Handler                 handler;

  private Runnable                timeoutTask;

  private LoginSyncStatus         syncStatus   = LoginSyncStatus.NO_BEGIN;

  /**
   * Observers are one-shot: the list is emptied after every completion notification.
   */
  private List<Observer<Void>>    observers    = new ArrayList<Observer<Void>>();

  public void reset()
  {
    syncStatus = LoginSyncStatus.NO_BEGIN;

    observers.clear();
  }

  public void observeSyncStatus(boolean register)
  {
    NIMClient.getService(AuthServiceObserver.class)
             .observeLoginSyncDataStatus(syncObserver, register);
  }

  /**
   * One object per instance, so a later observeSyncStatus(false) can unregister the same observer
   * that was registered.
   */
  Observer<LoginSyncStatus> syncObserver = new Observer<LoginSyncStatus>()
                                         {
                                           @Override
                                           public void onEvent(LoginSyncStatus status)
                                           {
                                             handleSyncStatus(status);
                                           }

                                           public void handleSyncStatus(LoginSyncStatus status)
                                           {
                                             // Every status is recorded, including ones that are
                                             // neither begin nor completed.
                                             syncStatus = status;
                                             if (status == LoginSyncStatus.BEGIN_SYNC)
                                               {
                                                 Log.e("chatroom", "im---LoginSyncStatus.BEGIN_SYNC");
                                               }
                                             else
                                               if (status == LoginSyncStatus.SYNC_COMPLETED)
                                                 {
                                                   Log.e("chatroom", "im---LoginSyncStatus.SYNC_COMPLETED");

                                                   notifySyncCompleted(false);
                                                 }
                                           }
                                         };

  private void notifySyncCompleted(boolean timeout)
  {
    // handler is dereferenced only when a timeout task is set.
    if (timeoutTask != null)
      {
        handler.removeCallbacks(timeoutTask);
      }

    for (Observer<Void> observer : observers)
      {
        observer.onEvent(null);
      }

    // Returns the status to NO_BEGIN and empties the list, so each registered observer is notified
    // at most once per completion.
    reset();
  }

  public static LoginSyncManager getInstance()
  {
    return SingletonHolder.instance;
  }

  /**
   * Holder idiom: the instance is created the first time getInstance touches this class.
   */
  static class SingletonHolder
  {

    static final LoginSyncManager instance = new LoginSyncManager();
  }
}
