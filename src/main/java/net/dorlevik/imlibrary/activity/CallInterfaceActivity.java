/*
 * Keeps the call screen in step with ImManager's status. onCreate saves the current audio mode and
 * speaker state, switches to communication mode with the speaker on, installs a message listener
 * and, when the status is REGISTERED, calls before showing the status. Each listener callback
 * posts its work with runOnUiThread, so views are only touched and the screen only finished on the
 * main thread. onDestroy removes the listener, hangs up and writes the saved audio settings back,
 * so onCreate must save them before changing them.
 */
package net.dorlevik.imlibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import net.dorlevik.imlibrary.ImManager;
import net.dorlevik.imlibrary.R;
import net.dorlevik.imlibrary.enmus.ImStatus;

/**
 * The call screen. Opened registered (outgoing: calls at once) or on an incoming call (answer or
 * hang up). Hang-up, back and the peer's refuse or hang-up end the call and close the screen.
 */
public class CallInterfaceActivity extends Activity implements View.OnClickListener {

    private TextView statusView;
    private View acceptView;
    private AudioManager audioManager;
    /**
     * Audio mode and speaker state as they were before this screen changed them; onDestroy
     * restores both.
     */
    private int previousAudioMode;
    private boolean previousSpeakerOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The display stays on for as long as this window is shown, so it does not dim or lock
        // during a call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.imlib_activity_call_interface);

        TextView nameView = (TextView) findViewById(R.id.imlib_driver_name);
        statusView = (TextView) findViewById(R.id.imlib_call_status);
        acceptView = findViewById(R.id.imlib_accept);
        acceptView.setOnClickListener(this);
        findViewById(R.id.imlib_hangup).setOnClickListener(this);

        String driverName = getIntent().getStringExtra("driverName");
        // An absent or empty driverName extra falls back to the generic driver label.
        nameView.setText(TextUtils.isEmpty(driverName) ? getString(R.string.imlib_driver) : driverName);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Read before setMode and setSpeakerphoneOn below; in the other order the call settings
        // would be saved and onDestroy would restore those instead.
        previousAudioMode = audioManager.getMode();
        previousSpeakerOn = audioManager.isSpeakerphoneOn();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);

        // Replaces any listener ImManager held; onDestroy sets it back to null, so no callback of
        // this screen stays installed after it is gone.
        ImManager.getInstance().setOnMessageListener(new ImManager.OnMessageListener() {
            @Override
            public void onAccept() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Re-reads the status rather than assuming a talking state, so the accept
                        // button and the text follow whatever ImManager now reports.
                        showStatus();
                    }
                });
            }

            @Override
            public void onRefuse() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CallInterfaceActivity.this, R.string.imlib_refused, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void onHangup() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CallInterfaceActivity.this, R.string.imlib_ended, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        });

        // Only a REGISTERED status starts an outgoing call; any other status, such as CALL_IN,
        // leaves the call alone and the status is just shown.
        if (ImManager.getInstance().getImStatus() == ImStatus.REGISTERED) {
            ImManager.getInstance().call();
        }
        showStatus();
    }

    private void showStatus() {
        ImStatus status = ImManager.getInstance().getImStatus();
        // The accept button is shown only for CALL_IN; in every other state only hang-up is
        // offered.
        acceptView.setVisibility(status == ImStatus.CALL_IN ? View.VISIBLE : View.GONE);
        switch (status) {
            case CALL_OUT:
                statusView.setText(R.string.imlib_calling);
                break;
            case CALL_IN:
                statusView.setText(R.string.imlib_incoming);
                break;
            case CALLING:
                statusView.setText(R.string.imlib_talking);
                break;
            // A status with no call in progress, such as DISCONNECT, UNREGISTERED or REGISTERED,
            // shows the ended text.
            default:
                statusView.setText(R.string.imlib_ended);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imlib_accept) {
            ImManager.getInstance().accept();
            // The view is refreshed from the status right after accept, without waiting for a
            // callback.
            showStatus();
        } else if (id == R.id.imlib_hangup) {
            ImManager.getInstance().hangup();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back ends the call before the default handling closes the screen, as the hang-up button
        // does.
        ImManager.getInstance().hangup();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cleared before hanging up, so this activity's listener is no longer installed when
        // hangup runs.
        ImManager.getInstance().setOnMessageListener(null);
        // A call still going when the screen closes is ended, so audio does not run on unseen.
        ImManager.getInstance().hangup();
        // Speaker state is restored before the mode, the reverse of the order they were changed
        // in.
        audioManager.setSpeakerphoneOn(previousSpeakerOn);
        audioManager.setMode(previousAudioMode);
        super.onDestroy();
    }
}
