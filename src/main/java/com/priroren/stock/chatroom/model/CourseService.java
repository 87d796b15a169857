/*
 * Fetches course data off the main thread and reports the outcome through a callback. Each public
 * method starts an AsyncTask on the parallel executor. Its doInBackground builds a request, sends
 * it through RequestDispatcher, reads the response string and parses it. Its onPostExecute runs on
 * the UI thread and either turns a null result into onError with a fixed message or hands the
 * parsed object to onSucceed. Any exception in the background step is printed and becomes a null
 * result, so callers see network, timeout and parse failures alike through onError.
 */
package com.priroren.stock.chatroom.model;

import android.os.AsyncTask;
import android.support.v4.os.AsyncTaskCompat;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.chatroom.model.entity.CommResponse;
import com.priroren.stock.chatroom.model.entity.PreBuyCourseDetail;
import com.priroren.stock.chatroom.model.entity.UserCourse;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.request.KeyValueRequest;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.exception.ApplicationException;
import com.priroren.stock.exception.ApplicationTimeOutException;
import com.priroren.stock.network.RequestDispatcher;

import java.util.ArrayList;
import java.util.List;

public class CourseService implements IService {


    /**
     * Sends request id 406, which LivePackage turns into a query holding only the user token, and
     * parses the reply into a CommResponse of UserCourse. A null callBack is accepted and the
     * result is then dropped.
     */
    public void getRmdCourses(final RequestCallBack<CommResponse<UserCourse>, String> callBack) {
        AsyncTaskCompat.executeParallel(new AsyncTask<String, String, CommResponse<UserCourse>>() {
            @Override
            protected CommResponse<UserCourse> doInBackground(String... params) {
                try {
                    LivePackage livePackage = new LivePackage(406);
                    RequestDispatcher.sendRequest(livePackage);
                    String json = (String) livePackage.getData();
                    return LiveParseUtil.parseUserCourses(json);
                } catch (ApplicationException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (ApplicationTimeOutException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                // Reached only after one of the catches above; onPostExecute maps this null to
                // onError.
                return null;
            }

            @Override
            protected void onPostExecute(CommResponse<UserCourse> response) {
                if (callBack != null) {
                    if (response == null) {
                        callBack.onError("网络异常");
                    } else {
                        // A parsed envelope without data counts as failure and passes the
                        // envelope's own message to onError, so only a response carrying data
                        // reaches onSucceed.
                        if (response.getData() == null) {
                            callBack.onError(response.getMessage());
                        } else {
                            callBack.onSucceed(response);
                        }
                    }
                }
            }
        });
    }



    /**
     * Sends request id 462 as key-value pairs (action, nrid, userToken) and parses the reply into
     * PreBuyCourseDetail with CommonResponseParser.fromJson2. Unlike getRmdCourses there is no
     * separate data check, so any non-null parse result is a success.
     */
    public void getPerBuyCourse(final String nrid, final RequestCallBack<PreBuyCourseDetail, String> callBack) {
        AsyncTaskCompat.executeParallel(new AsyncTask<String, String, PreBuyCourseDetail>() {
            @Override
            protected PreBuyCourseDetail doInBackground(String... params) {
                try {
                    List<KeyValueData> requestData = new ArrayList<>();
                    requestData.add(new KeyValueData("action", "getcourseshowlist"));
                    requestData.add(new KeyValueData("nrid", nrid));
                    requestData.add(new KeyValueData("userToken", UserManager.getToken()));
                    KeyValueRequest keyNetRequest = new KeyValueRequest(462, requestData);
                    RequestDispatcher.sendRequest(keyNetRequest);
                    String json = (String) keyNetRequest.getData();
                    return CommonResponseParser.fromJson2(json, PreBuyCourseDetail.class);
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
            protected void onPostExecute(PreBuyCourseDetail data) {
                if (callBack != null) {
                    if (data == null) {
                        callBack.onError("网络异常");
                    } else {
                        callBack.onSucceed(data);
                    }
                }
            }
        });
    }


    /**
     * Two-path result callback: R is the success payload and E the error value, which both methods
     * here supply as a String.
     */
    public interface RequestCallBack<R, E> {

        void onSucceed(R responseData);

        void onError(E error);
    }
}
