/*
 * Fetches live-room details, the course list and chat history, and posts chat messages, each
 * through the app's request dispatcher on a background worker, with results delivered through
 * callbacks or observers. Room details are cached in mResponse and mVideoEntity and reused until a
 * forced reload. Courses are cached in mCourses and pushed to every registered course observer by
 * sendCourses. Background work is split across three runners: the injected BackgroundTaskRunner
 * for room info and sending, the shared TaskExecutor for courses, and parallel AsyncTasks for
 * history. Each caught exception is printed and turned into a null result, which the completion
 * step maps to an error callback or a null event.
 */
package com.priroren.stock.chatroom.model;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.os.AsyncTaskCompat;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.chatroom.common.ObservableResult;
import com.priroren.stock.chatroom.common.DataCallback;
import com.priroren.stock.chatroom.common.GsonHelper;
import com.priroren.stock.chatroom.common.ResultHolder;
import com.priroren.stock.chatroom.common.background.BackgroundTaskRunner;
import com.priroren.stock.chatroom.common.task.TaskExecutor;
import com.priroren.stock.chatroom.model.entity.ChatRoomCustomMessage;
import com.priroren.stock.chatroom.model.entity.CommResponse;
import com.priroren.stock.chatroom.model.entity.Course2;
import com.priroren.stock.chatroom.model.entity.HistoryMessage;
import com.priroren.stock.chatroom.model.entity.LiveRoomEntity2;
import com.priroren.stock.chatroom.model.entity.MessageWrap;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.request.KeyValueRequest;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.exception.ApplicationException;
import com.priroren.stock.exception.ApplicationTimeOutException;
import com.priroren.stock.network.RequestDispatcher;
import com.priroren.stock.tool.ToastTool;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

/**
 * Caches live per instance, so callers that want cached room info and courses must reuse the same
 * RoomService.
 */
public class RoomService implements IService {
    private static OkHttpClient mOkHttpClient = new OkHttpClient.Builder().connectTimeout(15L, TimeUnit.SECONDS).readTimeout(15L, TimeUnit.SECONDS)
            .writeTimeout(15L, TimeUnit.SECONDS).build();
    /**
     * Last room-info response stored on completion whatever its code; together with mVideoEntity
     * it forms the cache that getRoomInfo returns without sending a request.
     */
    private CommResponse<LiveRoomEntity2> mResponse;
    /**
     * Data part of the cached response; a response whose data is null leaves this null, so the
     * next call fetches again and roomInfoIsExpire reports true.
     */
    private LiveRoomEntity2 mVideoEntity;
    /**
     * Course cache; this same list instance is handed to observers, so they see it cleared and
     * refilled by later successful fetches.
     */
    private List<Course2> mCourses = new ArrayList<>();
    /**
     * Course listeners in registration order; duplicates are kept, so an observer registered twice
     * is notified twice.
     */
    private List<Observer<List<Course2>>> mCourseObservers = new ArrayList<>();
    private BackgroundTaskRunner executor;

    public RoomService(BackgroundTaskRunner executor) {
        this.executor = executor;
    }

    /**
     * Returns the holder at once and fills it later: the caller attaches a callback to it, and if
     * none is attached by completion the result is only cached. Example: a first call with isForce
     * false and code -1 caches the response and reports AccessDenied; a second non-forced call
     * returns that cached response without a request and reports AccessDenied again.
     */
    public ResultHolder<CommResponse<LiveRoomEntity2>, ChatRoomErrorCode> getRoomInfo(final boolean isForce, final String userId, final String liveId, final int source) {
        final ResultHolder<CommResponse<LiveRoomEntity2>, ChatRoomErrorCode> aResult = new ResultHolder<>();
        executor.execute(new BackgroundTaskRunner.BackgroundTask<CommResponse<LiveRoomEntity2>>() {
            @Override
            public CommResponse<LiveRoomEntity2> runInBackground() {
                // A cache hit needs both fields set and no forced reload; this check runs on the
                // background worker.
                if (mResponse != null && mVideoEntity != null && !isForce) {
                    return mResponse;
                }
                try {
                    // The source number travels as text, so 3 becomes "3".
                    LivePackage pg = new LivePackage(403, userId, liveId, source + "");
                    RequestDispatcher.sendRequest(pg);
                    return LiveParseUtil.parseLiveRoom((String) pg.getData());
                } catch (ApplicationException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (ApplicationTimeOutException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                // Every caught failure ends here, so onCompleted treats null as a network error.
                return null;
            }

            @Override
            public void onCompleted(CommResponse<LiveRoomEntity2> response) {
                if (response == null) {
                    // The toast is shown even when no callback is attached.
                    ToastTool.showToast("网络连接异常");
                    if (aResult.getCallback() != null) {
                        aResult.getCallback().onError(new ApplicationException("网络连接异常"));
                    }
                } else {
                    // Stored before the code is checked, so non-zero replies are cached too.
                    mResponse = response;
                    mVideoEntity = response.getData();
                    if (aResult.getCallback() != null) {
                        // Codes other than 0, -1 and -2 are reported through onError.
                        if(mResponse.getCode()==0){
                            aResult.getCallback().onSuccess(mResponse);
                        }else if(mResponse.getCode()==-1){
                            aResult.getCallback().onFailure(ChatRoomErrorCode.AccessDenied);
                        }else if(mResponse.getCode()==-2){
                            aResult.getCallback().onFailure(ChatRoomErrorCode.NoVideo);
                        }else{
                            aResult.getCallback().onError(new ApplicationException("异常"));
                        }
                    }
                }
            }
        });
        return aResult;
    }

    /**
     * Delivers courses only through registered observers, not a return value. With a non-empty
     * cache and no forced refresh, observers are called synchronously on the calling thread;
     * otherwise they are called after the fetch completes. An empty cache always triggers a fetch,
     * even without force.
     */
    public void getCourses(final boolean forceRefresh, @NonNull final String userId) {
        if (!mCourses.isEmpty() && !forceRefresh) {
            sendCourses();
            return;
        }
        TaskExecutor.getInstance().execute(new TaskExecutor.TaskCallback<CommResponse<List<Course2>>>() {
            @Override
            public CommResponse<List<Course2>> runInBackground() {
                try {
                    LivePackage pg = new LivePackage(421, userId);
                    RequestDispatcher.sendRequest(pg);
                    return LiveParseUtil.parseCourses2((String) pg.getData());
                } catch (ApplicationException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (ApplicationTimeOutException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                return null;
            }

            @Override
            public void onCompleted(CommResponse<List<Course2>> response) {
                // The cache is replaced only when the fetch succeeds. A failed fetch keeps the
                // previous list, and observers get that list again.
                if (response != null && response.getData() != null) {
                    mCourses.clear();
                    mCourses.addAll(response.getData());
                }
                sendCourses();
            }
        });
    }


    /**
     * Chooses request 496 for the master's messages and 495 otherwise; both paths share the same
     * parameters and callback handling. Returns this so calls can be chained, even when no request
     * was started.
     */
    public RoomService getHistoryMessage(@NonNull String roomId, @NonNull String messageId, boolean isMaster, OnHistoryMsgBack back) {
        if (isMaster) {
            return getMasterSayHistoryMessage(roomId, messageId, back);
        }
        return getHistoryMessage(roomId, messageId, back);
    }

    /**
     * Runs only when messageId, roomId and the user token are all non-empty; otherwise no task
     * starts and the callback is never called, so callers must not wait for it in that case.
     */
    private RoomService getHistoryMessage(
            @NonNull final String roomId,
            @NonNull final String messageId,
            final OnHistoryMsgBack callBack) {
        if (!TextUtils.isEmpty(messageId) && !TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(UserManager.getToken())) {
            // executeParallel uses the thread pool, so several history loads may run at the same
            // time; onPostExecute runs on the main thread.
            AsyncTaskCompat.executeParallel(new AsyncTask<String, String, HistoryMessage>() {
                @Override
                protected HistoryMessage doInBackground(String... params) {

                    List<KeyValueData> keyValueDatas = new ArrayList<>();
                    keyValueDatas.add(new KeyValueData("roomId", roomId));
                    keyValueDatas.add(new KeyValueData("id", messageId ));
                    // direction and order are fixed at -1 for every history request.
                    keyValueDatas.add(new KeyValueData("direction", "-1"));
                    keyValueDatas.add(new KeyValueData("order", "-1"));
                    keyValueDatas.add(new KeyValueData("userToken", UserManager.getToken()));

                    KeyValueRequest httpRequest = new KeyValueRequest(495, keyValueDatas);
                    try {
                        RequestDispatcher.sendRequest(httpRequest);
                        String data = (String) httpRequest.getData();
                        return GsonHelper.getInstance().fromJson(data, HistoryMessage.class);
                    }catch (ApplicationException e){
                        ThrowableExtension.printStackTrace(e);
                    }catch (ApplicationTimeOutException e) {
                        ThrowableExtension.printStackTrace(e);
                    }catch (Exception e){
                        ThrowableExtension.printStackTrace(e);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(HistoryMessage entity) {

                    // A failed request, a null im_data and an empty im_data all reach the callback
                    // as null, so callers cannot tell them apart.
                    if (entity != null && entity.getIm_data() != null && !entity.getIm_data().isEmpty()) {
                        List<MessageWrap> list = new ArrayList<>();
                        for (ChatRoomCustomMessage data : entity.getIm_data()) {
                            // Null entries are dropped, so the list may be shorter than im_data;
                            // if every entry is null the callback gets an empty list rather than
                            // null.
                            if (data == null) {
                                continue;
                            }
                            // Each item becomes a custom room message with no attachment; only the
                            // sender account is set, and the raw item travels alongside it in the
                            // wrapper.
                            ChatRoomMessage m = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, null);
                            m.setFromAccount(data.getUserId());

                            list.add(MessageWrap.getInstance(m, data));
                        }

                        if ( callBack != null) {
                            callBack.onEvent(list);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onEvent(null);
                        }
                    }
                }
            });
        }
        return this;
    }

    /**
     * Same as the private getHistoryMessage except that it sends request type 496.
     */
    private RoomService getMasterSayHistoryMessage(
            @NonNull final String roomId, @NonNull final String messageId, final OnHistoryMsgBack callBack) {
        if (!TextUtils.isEmpty(messageId) && !TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(UserManager.getToken())) {
            AsyncTaskCompat.executeParallel(new AsyncTask<String, String, HistoryMessage>() {
                @Override
                protected HistoryMessage doInBackground(String... params) {
                    List<KeyValueData> keyValueDatas = new ArrayList<>();
                    keyValueDatas.add(new KeyValueData("roomId", roomId));
                    keyValueDatas.add(new KeyValueData("id", messageId ));
                    keyValueDatas.add(new KeyValueData("direction", "-1"));
                    keyValueDatas.add(new KeyValueData("order", "-1"));
                    keyValueDatas.add(new KeyValueData("userToken", UserManager.getToken()));

                    KeyValueRequest httpRequest = new KeyValueRequest(496, keyValueDatas);
                    try {
                        RequestDispatcher.sendRequest(httpRequest);
                        String data = (String) httpRequest.getData();
                        return GsonHelper.getInstance().fromJson(data, HistoryMessage.class);
                    }catch (ApplicationException e){
                        ThrowableExtension.printStackTrace(e);
                    }catch (ApplicationTimeOutException e) {
                        ThrowableExtension.printStackTrace(e);
                    }catch (Exception e){
                        ThrowableExtension.printStackTrace(e);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(HistoryMessage entity) {
                    if (entity != null && entity.getIm_data() != null && !entity.getIm_data().isEmpty()) {
                        List<MessageWrap> list = new ArrayList<>();
                        for (ChatRoomCustomMessage data : entity.getIm_data()) {
                            if (data == null) {
                                continue;
                            }
                            ChatRoomMessage m = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, null);
                            m.setFromAccount(data.getUserId());
                            list.add(MessageWrap.getInstance(m, data));
                        }
                        if (callBack != null) {
                            callBack.onEvent(list);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onEvent(null);
                        }
                    }
                }
            });
        }
        return this;
    }

    /**
     * Passes the shared mCourses instance itself. Observers must not register or unregister while
     * being notified, since the ArrayList iterator would then throw
     * ConcurrentModificationException.
     */
    private void sendCourses() {
        for (Observer<List<Course2>> observer : mCourseObservers) {
            observer.onEvent(mCourses);
        }
    }

    /**
     * true adds, false removes one occurrence; removing an observer that was never added does
     * nothing.
     */
    public void registerCourseObserver(@NonNull Observer<List<Course2>> observer, boolean isRegister) {
        if (isRegister) {
            mCourseObservers.add(observer);
        } else {
            mCourseObservers.remove(observer);
        }
    }

    /**
     * True until a room-info response with non-null data has been stored; nothing in this class
     * clears it again.
     */
    public boolean roomInfoIsExpire() {
        return this.mVideoEntity == null;
    }

    /**
     * Resolves the holder with onSuccess for code 0, with onFailure and the server code otherwise,
     * and with onError when the request or parsing throws.
     */
    public ObservableResult<CommResponse<MessageWrap>, Integer> sendMessage(@NonNull final String msg, @NonNull final String roomId) {
        final ResultHolder<CommResponse<MessageWrap>, Integer> future = new ResultHolder<>();
        executor.execute(new BackgroundTaskRunner.BackgroundTask<CommResponse<MessageWrap>>() {

            @Override
            public CommResponse<MessageWrap> runInBackground() {
                CommResponse<MessageWrap> response = new CommResponse<>();
                try {

                    List<KeyValueData> keyValueDatas = new ArrayList<>();
                    keyValueDatas.add(new KeyValueData("roomId", roomId));
                    keyValueDatas.add(new KeyValueData("content", msg ));
                    keyValueDatas.add(new KeyValueData("usertoken", UserManager.getToken()));

                    KeyValueRequest request = new KeyValueRequest(497, keyValueDatas, true);
                    RequestDispatcher.sendRequest(request);
                    String data = (String) request.getData();
                    JSONObject jsonObjects = new JSONObject(data);
                    // Success needs both code 0 and a non-null im_msg; a code 0 reply without
                    // im_msg falls through to the code below and still reaches onSuccess, but with
                    // no data.
                    if (jsonObjects.has("code") && jsonObjects.getInt("code") == 0) {
                        if (!jsonObjects.isNull("im_msg")) {
                            // getJSONObject throws if im_msg is not an object, which ends in the
                            // catch and a null result.
                            jsonObjects.getJSONObject("im_msg");
                            ChatRoomCustomMessage message = GsonHelper.getInstance().fromJson(jsonObjects.getString("im_msg"), ChatRoomCustomMessage.class);

                            ChatRoomMessage m = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, null);
                            m.setFromAccount(message.getUserId());
                            response.setData(MessageWrap.getInstance(m, message));
                            response.setCode(0);
                            return response;
                        }
                    }
                    // -999 marks a reply with no code field, so the callback gets onFailure(-999).
                    response.setCode(jsonObjects.has("code") ? jsonObjects.getInt("code") : -999);
                    return response;
                }catch (ApplicationException e){
                    ThrowableExtension.printStackTrace(e);
                }catch (ApplicationTimeOutException e) {
                    ThrowableExtension.printStackTrace(e);
                }catch (Exception e){
                    ThrowableExtension.printStackTrace(e);
                }
                // Null here means an exception was thrown; onCompleted reports it through onError.
                return null;
            }

            @Override
            public void onCompleted(CommResponse<MessageWrap> response) {
                DataCallback<CommResponse<MessageWrap>, Integer> callback = future.getCallback();
                if (callback != null) {
                    if (response == null) {
                        callback.onError(new ApplicationException("异常"));
                    } else if (response.getCode() == 0) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFailure(response.getCode());
                    }
                }
            }
        });
        return future;
    }

    /**
     * Receives wrapped messages on the main thread, or null when the load failed or returned
     * nothing.
     */
    public interface OnHistoryMsgBack {
        void onEvent(List<MessageWrap> list);
    }
}
