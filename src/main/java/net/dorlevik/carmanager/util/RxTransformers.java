/*
 * RxJava transformers for HTTP calls. One moves subscription work to the io scheduler and delivery
 * to the Android main thread. The other turns an HttpResponse with a nonzero error code into an
 * error and passes successful responses on.
 */
package net.dorlevik.carmanager.util;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import net.dorlevik.carmanager.http.bean.ApiException;
import net.dorlevik.carmanager.http.bean.LoginTimeoutException;
import net.dorlevik.carmanager.http.bean.response.HttpResponse;

public class RxTransformers {

    public static <T> ObservableTransformer<T, T> applySchedulers () {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Used with compose; subscribeOn sets where the upstream runs, observeOn where
                // downstream callbacks run.
                return upstream
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T extends HttpResponse> ObservableTransformer<T, T> handleHttpResponse () {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.flatMap(new Function<T, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(T response) throws Exception {
                        // Code 103 becomes LoginTimeoutException, any other nonzero code an
                        // ApiException, both carrying errMsg; only code 0 reaches subscribers as
                        // an item.
                        if (response.getErrCode().intValue() == 103)
                            return Observable.error(new LoginTimeoutException(response.getErrMsg()));
                        else if (response.getErrCode().intValue() != 0)
                            return Observable.error(new ApiException(response.getErrMsg()));

                        return createResponseObservable(response);
                    }
                });
            }
        };
    }

    public static <T extends HttpResponse> Observable<T> createResponseObservable (final T data) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                // Emits the one response and completes, so each successful response maps to
                // exactly one item.
                emitter.onNext(data);
                emitter.onComplete();
            }
        });
    }
}
