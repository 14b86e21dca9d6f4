package net.dorlevik.carmanager.util;

import b.a.aa;
import b.a.ac;
import b.a.ad;
import b.a.y;
import b.a.z;

import net.dorlevik.carmanager.http.bean.ApiException;
import net.dorlevik.carmanager.http.bean.LoginTimeoutException;
import net.dorlevik.carmanager.http.bean.response.HttpResponse;

public class RxTransformers {

    public static <T> ad<T, T> applySchedulers () {
        return new ad<T, T>() {
            @Override
            public ac<T> a(y<T> upstream) {
                return upstream
                        .c(b.a.m.a_2.b())
                        .a(b.a.a.b.a_2.a());
            }
        };
    }

    public static <T extends HttpResponse> ad<T, T> handleHttpResponse () {
        return new ad<T, T>() {
            @Override
            public ac a(y upstream) {
                return transformResponse(upstream);
            }

            public y<T> transformResponse(y<T> upstream) {

                return upstream.i(new b.a.f.h<T, ac<T>>() {
                    @Override
                    public ac<T> apply(T response) throws Exception {
                        // Code 103 means the login timed out and becomes a LoginTimeoutException.
                        // Any other nonzero code becomes an ApiException. A null code throws when
                        // unboxed.
                        if (response.getErrCode().intValue() == 103)
                            return y.b(new LoginTimeoutException(response.getErrMsg()));
                        else if (response.getErrCode().intValue() != 0)
                            return y.b(new ApiException(response.getErrMsg()));

                        return createResponseObservable(response);
                    }
                });
            }
        };
    }

    /**
     * Emits the single response and then completes.
     */
    public static <T extends HttpResponse> y<T> createResponseObservable (final T data) {
        return y.a(new aa<T>() {
            @Override
            public void a(z<T> emitter) throws Exception {
                emitter.a(data);
                emitter.G_();
            }
        });
    }
}
