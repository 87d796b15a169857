/*
 * Builds the error-handling stream in the handler shape that RxJava's retryWhen takes. Each
 * upstream error is paired with an attempt number. Connection and timeout errors get a growing
 * timer whose item triggers a resubscription. Any other error, or the failure after the last
 * retry, is passed on as the final error.
 */
package com.bramevan.library.network;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>> {

    /**
     * Retries at most three times. The attempt range runs one past this so that the failure after
     * the last retry still gets a number and can be passed on.
     */
    private int maxRetries = 3;
    private long retryDelayMs = 3000;

    @Override
    public Observable<?> apply(Observable<? extends Throwable> o) throws Exception {
        return retryWithDelay(o);
    }

    public Observable<?> retryWithDelay(Observable<? extends Throwable> errors) throws Exception {
        // zipWith pairs the n-th error with attempt n, from 1 to maxRetries + 1, which is 1..4 by
        // default.
        return errors.zipWith(
                Observable.range(1, maxRetries + 1), new io.reactivex.functions.BiFunction<Throwable, Integer, RetryAttempt>() {
                    @Override
                    public RetryAttempt apply(Throwable throwable, Integer i) throws Exception {
                        return toAttempt(throwable, i);
                    }

                    public RetryAttempt toAttempt(Throwable throwable, Integer integer) throws Exception {
                        return new RetryAttempt(throwable, integer);
                    }
                }
        ).flatMap(new Function<RetryAttempt, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(RetryAttempt retryAttempt) throws Exception {
                return retryOrFail(retryAttempt);
            }

            public ObservableSource<?> retryOrFail(RetryAttempt retryAttempt) throws Exception {
                //仅对连接和超时异常进行延时重试
                if ((retryAttempt.error instanceof ConnectException || retryAttempt.error instanceof SocketTimeoutException || retryAttempt.error instanceof TimeoutException) && retryAttempt.attempt < maxRetries + 1) {
                    // The delay works out to attempt * retryDelayMs. With the defaults, attempts
                    // 1, 2 and 3 wait 3000, 6000 and 9000 ms; attempt 4 fails the test above and
                    // falls to the error below.
                    return Observable.timer((retryDelayMs + (retryAttempt.attempt - 1) * retryDelayMs), TimeUnit.MILLISECONDS);
                }
                return Observable.error(retryAttempt.error);
            }
        });
    }

    private class RetryAttempt {
        private int attempt;
        private Throwable error;

        public RetryAttempt(Throwable error, int attempt) {
            this.attempt = attempt;
            this.error = error;
        }
    }
}
