/*
 * Base RxJava observer for API calls, with the loading dialog and error display built in.
 * onSubscribe keeps the Disposable and shows a loading dialog when a message was given. onNext and
 * onComplete dismiss the dialog, and onNext then hands the result to the subclass's onSuccess.
 * onError dismisses the dialog and picks a reaction by exception type: a forced re-login dialog, a
 * toast with the API's message, or a generic request-error toast.
 */
package net.dorlevik.carmanager.http;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.dao.AlarmDao;
import net.dorlevik.carmanager.http.bean.ApiException;
import net.dorlevik.carmanager.http.bean.LoginTimeoutException;
import net.dorlevik.carmanager.http.bean.response.HttpResponse;
import net.dorlevik.carmanager.util.LoadingDialogUtil;
import net.dorlevik.carmanager.util.ToastUtils;
import net.dorlevik.carmanager.widget.CustomAlertDialog;

/**
 * observer
 *
 */
public abstract class HttpObserver<T extends HttpResponse> implements Observer<T> {
    /**
     * Passing NONE as messageRes skips getString, so loadingMessage stays null and onSubscribe
     * shows no dialog.
     */
    public static final int NONE = 0;
    private Context context;
    private String loadingMessage;
    /**
     * Set in onSubscribe when the subscription starts; stays null until then, so getDisposable()
     * returns null if called earlier.
     */
    private Disposable disposable;

    public HttpObserver(Context context, int messageRes) {
        this.context = context;
        if (messageRes != HttpObserver.NONE) {
            this.loadingMessage = context.getString(messageRes);
        }
    }

    /**
     * A null or empty message also suppresses the dialog, because onSubscribe tests
     * TextUtils.isEmpty.
     */
    public HttpObserver(Context context, String loadingMessage) {
        this.context = context;
        this.loadingMessage = loadingMessage;
    }

    public HttpObserver(Context context) {
        this.context = context;
    }

    public Disposable getDisposable() {
        return disposable;
    }

    public abstract void onSuccess(T result);

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        if (!TextUtils.isEmpty(loadingMessage)) {
            LoadingDialogUtil.showLoading(context, loadingMessage);
        }
    }

    /**
     * Item callback: the response goes to handleResponse.
     */
    @Override
    public void onNext(T result) {
        handleResponse(result);
    }

    public void handleResponse(T result) {
        // The dialog is dismissed before onSuccess, so the subclass's UI work runs with the
        // loading dialog already gone.
        LoadingDialogUtil.dismissLoading();
        onSuccess(result);
    }

    @Override
    public void onError(Throwable e) {
        LoadingDialogUtil.dismissLoading();
        if (e instanceof LoginTimeoutException) {
            // The dialog can't be closed by tapping outside or with back. The positive button is
            // the only way out; it clears stored alarms and then starts the login flow.
            new CustomAlertDialog(context).build().setCanceledOnTouchOutside(false).setCancelable(false)
                    .setTitle(e.getMessage())
                    .setMessage(context.getString(R.string.login_time_out))
                    .setPositiveButton(context.getString(R.string.dialog_positive), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlarmDao.clearAll();
                            App.getInstance().startLogin(context);
                        }
                    }).show();
        } else if (e instanceof ApiException) {//api error
            showToast(e.getMessage());
        } else {//request error
            e.printStackTrace();
            showToast(context.getString(R.string.tip_request_error));
        }
    }

    @Override
    public void onComplete() {
        LoadingDialogUtil.dismissLoading();
    }

    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }
}
