/*
 * Tests two RxJava transformers. handleHttpResponse turns an HttpResponse into either the response
 * itself or an error built from its code and message. applySchedulers moves delivery onto the
 * Android main thread, which is checked under Robolectric by idling the main looper.
 */
package net.dorlevik.carmanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import net.dorlevik.carmanager.http.bean.ApiException;
import net.dorlevik.carmanager.http.bean.LoginTimeoutException;
import net.dorlevik.carmanager.http.bean.response.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RxTransformersTest {

    /**
     * Builds a response with only the error code and message set.
     */
    private static HttpResponse response(int code, String msg) {
        HttpResponse response = new HttpResponse();
        response.setErrCode(code);
        response.setErrMsg(msg);
        return response;
    }

    @Test
    public void responseCodeDecidesBetweenValueAndError() {
        HttpResponse ok = response(0, null);
        // Code 0 passes the same response object through and then completes.
        Observable.just(ok).compose(RxTransformers.<HttpResponse>handleHttpResponse()).test().assertValue(ok).assertComplete();

        // Code 103 becomes a LoginTimeoutException whose message is the response's errMsg.
        TestObserver<HttpResponse> timeout = Observable.just(response(103, "expired"))
                .compose(RxTransformers.<HttpResponse>handleHttpResponse()).test();
        timeout.assertError(LoginTimeoutException.class);
        assertEquals("expired", timeout.errors().get(0).getMessage());

        // Code 1 gives an ApiException instead, again with errMsg as its message.
        TestObserver<HttpResponse> failed = Observable.just(response(1, "wrong password"))
                .compose(RxTransformers.<HttpResponse>handleHttpResponse()).test();
        failed.assertError(ApiException.class);
        assertEquals("wrong password", failed.errors().get(0).getMessage());
    }

    @Test
    public void resultsArriveOnTheMainThread() throws Exception {
        // A one-element array, so the lambda below can record the thread that delivered the value.
        final Thread[] seen = new Thread[1];
        // The first doOnNext runs before applySchedulers and asserts that the source is not on the
        // main thread, so the later same-thread check proves the switch took place.
        TestObserver<HttpResponse> observer = Observable.just(response(0, null))
                .doOnNext(r -> assertNotSame(Looper.getMainLooper().getThread(), Thread.currentThread()))
                .compose(RxTransformers.<HttpResponse>applySchedulers())
                .doOnNext(r -> seen[0] = Thread.currentThread())
                .test();
        // Waits up to 100 rounds of 20 ms, about 2 s; each round idles the main looper so
        // Robolectric runs the delivery posted to it.
        for (int i = 0; i < 100 && seen[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        observer.assertValueCount(1);
        assertSame(Looper.getMainLooper().getThread(), seen[0]);
        assertTrue(observer.isTerminated());
    }
}
