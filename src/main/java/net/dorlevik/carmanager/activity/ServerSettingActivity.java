/*
 * Edits the server address and display name the app talks to, and keeps a list of previously saved
 * servers. setupForm fills the inputs from preferences, falling back to entries 0 and 2 of
 * Constants.DEFAULT_SERVERS when no address was saved. Its save button stores the pair, points
 * ApiClient at the address and records it in the history. serverHistory is one list shared by the
 * form and the popup's adapter, and each change to it is written back under
 * "customer_server_list". setupHistoryPopup runs right after setupForm, before any click can reach
 * the listener that shows historyPopup.
 */
package net.dorlevik.carmanager.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.carmanager.Constants;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.adapter.ServerInfoAdapter;
import net.dorlevik.carmanager.bean.ServerInfo;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.util.AndroidUtils;
import net.dorlevik.carmanager.util.PreferenceUtil;
import net.dorlevik.carmanager.util.ToastUtils;

/**
 * 服务器设置
 */

public class ServerSettingActivity extends BaseActivity {

    private ServerInfoAdapter historyAdapter;
    private PopupWindow historyPopup;
    /**
     * Most recently saved server first; the save logic keeps that order.
     */
    private List<ServerInfo> serverHistory = new ArrayList<>();
    private EditText hostInput;
    private EditText nameInput;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_setting);
        setupForm();
        setupHistoryPopup();
    }

    private void setupForm() {
        setTitleText(getString(R.string.server_config));
        setTitleLeft(true);
        hostInput = (EditText) findViewById(R.id.http_ip);
        nameInput = (EditText) findViewById(R.id.server_name);
        findViewById(R.id.server_history_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                historyPopup.showAsDropDown(view);
            }
        });

        String address = PreferenceUtil.getString("customer_server_ip", null, this, true);
        String name = PreferenceUtil.getString("customer_server_name", null, this, true);
        List<ServerInfo> list = PreferenceUtil.getList(this, "customer_server_list");
        serverHistory.addAll(list);
        // Without a saved address, the saved name is ignored too and both fields come from the
        // defaults.
        if (TextUtils.isEmpty(address)) {
            hostInput.setText(Constants.DEFAULT_SERVERS[0]);
            nameInput.setText(Constants.DEFAULT_SERVERS[2]);
        } else {
            hostInput.setText(address);
            nameInput.setText(name);
        }

        findViewById(R.id.save_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                String address = hostInput.getText().toString().trim();
                String name = nameInput.getText().toString().trim();
                // An empty address is rejected before anything is stored; an empty name is
                // allowed.
                if (TextUtils.isEmpty(address)) {
                    ToastUtils.show(getString(R.string.hint_server_url));
                    return;
                }
                PreferenceUtil.putString("customer_server_ip", address, ServerSettingActivity.this, true);
                PreferenceUtil.putString("customer_server_name", name, ServerSettingActivity.this, true);
                // The new host is applied at once, before the screen closes.
                ApiClient.setHost(address);
                int i = 0;
                // Looks for an entry with exactly this address and updates its name in place if it
                // changed; i stops at the match.
                for (i = 0; i < serverHistory.size(); i++) {
                    if (serverHistory.get(i).getServerAddress().equals(address)) {
                        if (!serverHistory.get(i).getServerName().equals(name)) {
                            serverHistory.get(i).setServerName(name);
                        }
                        break;
                    }
                }
                // no saved entry has this address
                if (i >= serverHistory.size()) {
                    i = -1;
                }
                // A new address is inserted at the front and a known one is moved there. Example:
                // with history A, B, C, saving B's address gives B, A, C, while a new address D
                // gives D, A, B, C.
                if (i == -1) {
                    ServerInfo newServer = new ServerInfo();
                    newServer.setServerAddress(address);
                    newServer.setServerName(name);
                    serverHistory.add(0, newServer);
                    PreferenceUtil.saveList(ServerSettingActivity.this, "customer_server_list", serverHistory);
                } else {
                    serverHistory.add(0, serverHistory.remove(i));
                    PreferenceUtil.saveList(ServerSettingActivity.this, "customer_server_list", serverHistory);
                }
                finish();
            }
        });
    }

    private void setupHistoryPopup() {
        View popView = LayoutInflater.from(this).inflate(R.layout.layout_server_list, null);
        RecyclerView historyList = (RecyclerView) popView.findViewById(R.id.server_list);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new ServerInfoAdapter(this, serverHistory);
        historyAdapter.setOnServerActionListener(new ServerInfoAdapter.OnServerActionListener() {
            @Override
            public void onItemClick(final ServerInfo serverInfo) {
                // Choosing an entry only fills the inputs; nothing is stored until the save button
                // is pressed.
                hostInput.setText(serverInfo.getServerAddress());
                nameInput.setText(serverInfo.getServerName());
                historyPopup.dismiss();
            }

            @Override
            public void onItemDelete(final int position) {
                // Deletion is persisted at once, without the save button.
                serverHistory.remove(position);
                historyAdapter.notifyDataSetChanged();
                PreferenceUtil.saveList(ServerSettingActivity.this, "customer_server_list", serverHistory);
            }
        });
        historyList.setAdapter(historyAdapter);
        historyList.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_gray_stroke_corner));

        historyPopup = new PopupWindow(this);
        // Full screen width and 189 dp high, shown as a drop-down below the history button.
        historyPopup.setWidth(AndroidUtils.getScreenWidth(this));
        historyPopup.setHeight(AndroidUtils.dipToPx(189, this));
        historyPopup.setContentView(popView);
        historyPopup.setBackgroundDrawable(new BitmapDrawable());
        historyPopup.setOutsideTouchable(false);
        // Focusable, so the popup receives key events such as back while it is open.
        historyPopup.setFocusable(true);
        historyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

}
