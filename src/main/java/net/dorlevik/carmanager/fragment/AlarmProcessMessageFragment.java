/*
 * Lets the user type a text message for the alarm passed in the "alarm_info" argument and sends it
 * to the server. onCreateView reads the argument, BaseFragment then calls initViews to wire the
 * send button and input field, and onClick checks the trimmed text before sendMessage issues the
 * request.
 */
package net.dorlevik.carmanager.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.AlarmInfo;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.HttpResponse;
import net.dorlevik.carmanager.util.ToastUtils;

public class AlarmProcessMessageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read in onCreateView; sendMessage takes the alarm id, type and mdt number from it.
     */
    private AlarmInfo alarmInfo;
    private EditText messageInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_alarm_process_message, container, false);
        if (getArguments() != null) {
            alarmInfo = (AlarmInfo) getArguments().getSerializable("alarm_info");
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initViews() {
        findView(R.id.send).setOnClickListener(this);
        messageInput = findView(R.id.message);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send) {
            // Trimming makes whitespace-only input count as empty, which shows a prompt toast
            // instead of sending.
            String message = messageInput.getText().toString().trim();
            if (TextUtils.isEmpty(message))
                ToastUtils.show(getString(R.string.send_message_message));
            else
                sendMessage(message);
        }
    }

    private void sendMessage(final String message) {
        // HttpObserver shows a progress dialog with R.string.progress_default; only success is
        // handled here, with a toast, and the typed text is kept.
        ApiClient.getInstance().processAlarmMessage(alarmInfo.getAlarmId(), alarmInfo.getType(), alarmInfo.getMdtNo(), message)
                .subscribe(new HttpObserver<HttpResponse>(getContext(), R.string.progress_default) {

                    @Override
                    public void onSuccess(HttpResponse data) {
                        ToastUtils.show(getString(R.string.send_message_success));
                    }
                });
    }

    /**
     * Empty so this fragment skips BaseFragment's default white status bar.
     */
    @Override
    protected void initImmersionBar() {
    }
}
