/*
 * Lets the logged-in user change their password. A tap on submit reads the three trimmed fields,
 * validates them, disables the button and sends the old and new password with the user's name from
 * App. Success shows a message and closes the screen, and any message from the observer enables
 * the button again.
 */
package net.dorlevik.carmanager.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.request.ModifyPasswordRequest;
import net.dorlevik.carmanager.http.bean.response.ModifyPasswordResponse;
import net.dorlevik.carmanager.util.ToastUtils;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private View submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initViews();
    }

    private void initViews() {
        setTitleTextRes(R.string.modify_modify);
        setTitleLeft(true);
        oldPasswordEdit = findViewById(R.id.modify_password_old_value);
        newPasswordEdit = findViewById(R.id.modify_password_new_value);
        confirmPasswordEdit = findViewById(R.id.modify_password_sure_value);
        submitButton = findViewById(R.id.modify_password_modify);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.modify_password_modify:
                // Trimming means input of only spaces counts as empty, and "abc " matches "abc" in
                // the confirm check.
                String oldPassword = oldPasswordEdit.getText().toString().trim();
                String newPassword = newPasswordEdit.getText().toString().trim();
                String confirmNewPassword = confirmPasswordEdit.getText().toString().trim();
                if (validateInputs(oldPassword, newPassword, confirmNewPassword)) {
                    submitButton.setEnabled(false);
                    modifyPassword(oldPassword, newPassword);
                }
                break;
        }
    }

    // 确保3个输入框都不为空, 并且newPassword和confirmNewPassword要相等
    private boolean validateInputs(String oldPassword, String newPassword, String confirmNewPassword) {
        // Checks run in field order and stop at the first failure, so each tap shows at most one
        // toast.
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.show(getString(R.string.modify_password_old_value));
            return false;
        }
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtils.show(getString(R.string.modify_password_new_value));
            return false;
        }
        if (TextUtils.isEmpty(confirmNewPassword)) {
            ToastUtils.show(getString(R.string.modify_password_sur_value));
            return false;
        }
        // The confirm check compares exact strings, so "Abc" and "abc" differ.
        if (!newPassword.equals(confirmNewPassword)) {
            ToastUtils.show(getString(R.string.modify_password_conflict));
            return false;
        }
        return true;
    }

    private void modifyPassword(String oldPassword, String newPassword) {
        ModifyPasswordRequest request = new ModifyPasswordRequest();
        // The username comes from the stored user info, not from any field on this screen.
        request.setUsername(App.getInstance().getUserInfo().getUsername());
        request.setOldPassword(oldPassword);
        request.setNewPassword(newPassword);
        ApiClient.getInstance()
                .modifyPassword(request)
                .subscribe(new HttpObserver<ModifyPasswordResponse>(this, getString(R.string.modify_modifying)) {
                    @Override
                    public void onSuccess(ModifyPasswordResponse modifyPasswordResponse) {
                        submitButton.setEnabled(true);
                        // 提示修改成功并关闭页面
                        ToastUtils.show(getString(R.string.modify_success));
                        finish();
                    }

                    @Override
                    public void showToast(String showMessage) {
                        // Restores the button disabled in onClick so the user can try again after
                        // the message.
                        super.showToast(showMessage);
                        submitButton.setEnabled(true);
                    }
                });
    }
}
