/*
 * Shows a logout dialog as soon as the activity is created. Confirming or pressing back sends the
 * user to the login route. Cancel does nothing, and neither route calls finish here.
 */
package com.zaltanix.fishingboats.ui;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zaltanix.common.listener.OnDialogListener;
import com.zaltanix.common.utils.DialogUtils;
import com.zaltanix.fishingboats.R;

public class LogOutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
        showDialogView();
    }

    public void showDialogView() {
        DialogUtils.showLogoutDialog(this,
                getString(R.string.logout_activity_ok),
                getString(R.string.logout_activity_content),
                new OnDialogListener() {
                    @Override
                    public void confirm() {
                        ARouter.getInstance()
                                .build("/activity_login/login")
                                .navigation();
                    }

                    @Override
                    public void cancel() {
                        //不处理
                    }
                });
    }

    @Override
    public void onBackPressed() {
        ARouter.getInstance()
                .build("/activity_login/login")
                .navigation();
    }
}
