/*
 * Shows a risk-protocol confirmation dialog once per user and, on confirm, posts an encrypted
 * trade request and reports acceptance. showProtocolDialog checks the per-user agreement flag in
 * PrefsHelper and replaces any fragment tagged "protocol". It wires the confirm button to an
 * RxJava chain: MapRequestTradeBuilder turns an empty map into a request body, StockApi.postTrade
 * posts it, and the decoded reply calls ProtocolCallback.onAccepted when error_no is "0".
 */
package com.priroren.stock.data.helper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.codec.ResponseDecoder;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.ETFDialogFragment;
import com.teldavan.library.UserSession;
import com.bramevan.library.utils.EncryptUtils;
import com.teldavan.library.network.StockApi;
import com.teldavan.library.trade.TradeTokenHelper;

import io.reactivex.ObservableSource;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolDialogHelper {

    private PrefsHelper prefStore;

    private ProtocolDialogHelper(FragmentActivity activity) {
        this.prefStore = new PrefsHelper(activity);
    }

    public static ProtocolDialogHelper create(FragmentActivity activity) {
        return new ProtocolDialogHelper(activity);
    }

    public void showProtocolDialog(@NonNull FragmentActivity baseActivity, String protocol, String riskTip, ProtocolCallback callback) {
        if (prefStore.isAgreed(UserManager.getUserId())) {
            return;
        }
        // The existing "protocol" fragment is removed in the same transaction that shows the new
        // one, so a second call replaces the dialog instead of stacking another under that tag.
        FragmentTransaction beginTransaction = baseActivity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = baseActivity.getSupportFragmentManager().findFragmentByTag("protocol");
        if (fragment != null) {
            beginTransaction.remove(fragment);
        }
        // The built-in risk-disclosure text is used only when protocol is null or empty.
        String content = TextUtils.isEmpty(protocol) ? "尊敬的投资者: \n "
                + "为明确开通本服务可能带来的风险，根据法律、行政法规和证监会的有关规定，特将风险向您进行揭示，请您务必认真阅读本风险揭示书。"
                + "您签署本风险揭示书，表明您已经充分理解并愿意自行承担本服务可能带来的风险和损失。"
                + "您开通本服务，可能将涉及融资服务，请认真评估自身风险与其匹配性，"
                + "如您无异议或忽略该提示，表明您已经充分知晓并完全理解本服务的所有可能的风险。具体内容见《风险揭示书》，请您务必详细阅读!" : protocol;

        ETFDialogFragment protocolDialog = ETFDialogFragment.newInstance(content, riskTip);
        protocolDialog.setOnConfirmClickListener(() -> {
            // Starts from an empty map, so the body is built from the session tokens and the trade
            // step counter.
            io.reactivex.Observable.just(new HashMap())
                    .map(new MapRequestTradeBuilder())
                    .flatMap((io.reactivex.functions.Function) ((io.reactivex.functions.Function<okhttp3.RequestBody, ObservableSource>) requestBody -> StockApi.postTrade(requestBody)))
                    .subscribe(new io.reactivex.Observer() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                            // Handing the disposable to addDispose lets a SystemBasicActivity
                            // manage the subscription; other FragmentActivity types do not receive
                            // it.
                            if (baseActivity instanceof SystemBasicActivity) {
                                ((SystemBasicActivity) baseActivity).addDispose(disposable);
                            }
                        }

                        @Override
                        public void onNext(Object response) {
                            handleResponse((String) response);
                        }

                        // A failed post ends here silently, and onAccepted is not called.
                        @Override
                        public void onError(Throwable throwable) {
                        }

                        @Override
                        public void onComplete() {
                        }

                        // The reply passes through StringUtils.encode and ResponseDecoder.decode
                        // before JSON parsing, and a reply that is not valid JSON after decoding
                        // is logged and ignored. error_no is compared as a string, so a missing
                        // field ("" from optString) does not count as success.
                        private void handleResponse(String responseStr) {
                            String stripped = StringUtils.encode(responseStr);
                            String decoded = ResponseDecoder.decode(stripped);
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(decoded);
                                String errorNo = obj.optString("error_no");
                                boolean noError = "0".equals(errorNo);
                                if (noError) {
                                    callback.onAccepted();
                                }
                            } catch (JSONException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                    });
            // Runs right after subscribing, before any reply arrives. The agreement is stored and
            // the dialog dismissed even if the post later fails or error_no is not "0".
            prefStore.setAgreed(UserManager.getUserId());
            protocolDialog.getDialog().dismiss();
        });
        // Both branches show the dialog with the same transaction and tag; the DialogFragment
        // branch goes through VdsAgent.showDialogFragment.
        if (!(protocolDialog instanceof DialogFragment)) {
            protocolDialog.show(beginTransaction, "protocol");
        } else {
            VdsAgent.showDialogFragment((DialogFragment) protocolDialog, beginTransaction, "protocol");
        }
    }

    public void showOpenAccountDialog(DialogHelper.ActionCallback callback) {
        DialogHelper.showActionDialog("你暂未开通港美股实盘账户，立即开户体验十倍优选ETF交易", "立即开户", "取消", callback);
    }

    public interface ProtocolCallback {
        void onAccepted();
    }

    /**
     * Builds the encrypted trade request body.
     */
    public static class MapRequestTradeBuilder<T extends Map> implements io.reactivex.functions.Function {

        @Override
        public Object apply(Object input) throws Exception {
            return buildRequestBody((T) (Map) input);
        }

        public okhttp3.RequestBody buildRequestBody(T data) throws Exception {
            JSONObject json = new JSONObject();
            String result = "";
            okhttp3.MediaType parse = okhttp3.MediaType.parse("application/x-www-form-urlencoded");
            try {
                json.put("hyToken", UserSession.getHyToken());
                json.put("tradeToken", TradeTokenHelper.tradeToken);
                // This is a post-increment. With tradeStep 5, this request sends flowno 5 and
                // leaves tradeStep at 6, so each built body uses a new step.
                json.put("flowno", TradeTokenHelper.tradeStep++);
                if (!data.isEmpty()) {
                }
                // The same JSON string is both encrypted into param and signed into check.
                result = "param=" + EncryptUtils.encrypt(json.toString()) + "&check=" + EncryptUtils.sign(json.toString());
                return okhttp3.RequestBody.create(parse, result);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
                return okhttp3.RequestBody.create(parse, result);
            }
        }
    }
}
