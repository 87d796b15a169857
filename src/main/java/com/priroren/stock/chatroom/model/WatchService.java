/*
 * Tracks whether the current user follows one other user and lets the UI flip that state. A caller
 * first sets a Relation. operateAttention then sends a follow or unfollow request for it, and
 * whatever the outcome, updateAttention queries the server for the real state, replaces mRelation
 * and pushes it to every relation observer. Both methods do nothing while the relation or its user
 * id is missing.
 */
package com.priroren.stock.chatroom.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.chatroom.manager.FollowManager;
import com.priroren.stock.chatroom.common.task.TaskExecutor;
import com.priroren.stock.data.request.RelationRequest;
import com.priroren.stock.data.entity.FriendData;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.network.RequestDispatcher;

import java.util.ArrayList;
import java.util.List;

public class WatchService implements IService {
    /**
     * Current target user and follow flag; this class replaces it only after a successful status
     * query and never changes it in place.
     */
    private Relation mRelation;


    private List<Observer<Relation>> mRelationStateObservers = new ArrayList<>();

    public void operateAttention() {
        if (this.mRelation == null) {
            return;
        }

        final String userId = this.mRelation.getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Chooses the opposite of the cached state: a followed user gets "del", an unfollowed one
        // gets "add".
        final boolean isAdd = !mRelation.isWatch();
        TaskExecutor.getInstance().execute(new TaskExecutor.TaskCallback<String>() {
            @Override
            public String runInBackground() {
                String op = isAdd ? "add" : "del";
                try {
                    RequestDispatcher.sendRequest(new RelationRequest(46, op, userId));
                } catch (Exception e) {
                    // Failures are only printed; the status query that follows reports the real
                    // outcome.
                    ThrowableExtension.printStackTrace(e);
                }
                return null;
            }

            @Override
            public void onCompleted(String result) {
                // Runs after success or failure, so observers receive the server's state rather
                // than the assumed toggle.
                updateAttention();
            }
        });
    }

    //关注状态
    public void updateAttention() {
        if (this.mRelation == null) {
            return;
        }

        final String userId = this.mRelation.getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        TaskExecutor.getInstance().execute(new TaskExecutor.TaskCallback<FriendData>() {

            @Override
            public FriendData runInBackground() {
                FriendData data = null;
                try {
                    RelationRequest httpRequest = new RelationRequest(68, userId);
                    RequestDispatcher.sendRequest(httpRequest);
                    data = ApiResponseParser.parseRelationSigns((String) httpRequest.getData());

                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                return data;
            }

            // A failed query yields null and leaves mRelation and the observers untouched.
            @Override
            public void onCompleted(FriendData data) {
                if (data != null) {
                    // A new Relation object replaces the old one, so holders of the previous
                    // instance keep the old flag.
                    mRelation = new Relation(userId, FollowManager.isWatch(data.getRelation()));
                    sendRelationState(mRelation);
                }
            }
        });
    }

    private void sendRelationState(Relation data) {
        for (Observer<Relation> observable : mRelationStateObservers) {
            observable.onEvent(data);
        }
    }


    /**
     * Duplicates are allowed and each copy is notified; false removes one occurrence.
     */
    public void registerRelationStateObserver(@NonNull Observer<Relation> observer, boolean isRegister) {
        if (isRegister) {
            mRelationStateObservers.add(observer);
        } else {
            mRelationStateObservers.remove(observer);
        }

    }


    public Relation getRelation() {
        return mRelation;
    }

    public void setRelation(Relation mRelation) {
        this.mRelation = mRelation;
    }

    public static class Relation {
        private String userId;
        private boolean isWatch;

        public Relation(String userId, boolean isWatch) {
            this.userId = userId;
            this.isWatch = isWatch;
        }

        public boolean isWatch() {
            return isWatch;
        }

        public void setWatch(boolean watch) {
            isWatch = watch;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
