/*
 * Plays video full screen with a player view handed over through the App singleton. Taking the
 * player clears that slot, and releasePlayer puts it back, sets RESULT_OK and finishes. If no
 * player is waiting, the activity closes at once. Back and the player's close-full-screen control
 * both end in releasePlayer, so the caller gets the same player back either way.
 */
package net.dorlevik.carmanager.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.util.AndroidUtils;
import net.dorlevik.videolibrary.widget.CustomerPlayer;

/**
 * 全屏播放
 */

public class FullScreenActivity extends BaseActivity {
    private CustomerPlayer player;
    private ViewGroup playerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen);

        // Clearing the shared slot makes this activity the player's holder until releasePlayer
        // hands it back.
        player = App.getInstance().getCustomerPlayer();
        App.getInstance().setCustomerPlayer(null);

        if (player == null) {
            finish();
            return;
        }

        setupPlayer();
    }

    private void setupPlayer() {
        playerContainer = findViewById(R.id.full_screen_player_container);
        // Deferred with post, so sizing and adding happen after onCreate has returned.
        playerContainer.post(new Runnable() {
            @Override
            public void run() {
                int screenWidth = AndroidUtils.getScreenWidth(FullScreenActivity.this);
                int screenHeight = AndroidUtils.getScreenHeight(FullScreenActivity.this);

                // Fits a 16:9 box inside the screen. On 2340 x 1080, 9 * 2340 / 16 = 1316 is
                // taller than 1080, so the height is kept and the width becomes 16 * 1080 / 9 =
                // 1920. On 1920 x 1080 the width is kept and the height works out to 1080.
                boolean useHeight = (9 * screenWidth / 16) > screenHeight;
                screenWidth = useHeight ? 16 * screenHeight / 9 : screenWidth;
                screenHeight = useHeight ? screenHeight : 9 * screenWidth / 16;

                // Reuses the player's own layout params and changes only the size.
                ViewGroup.LayoutParams playerLp = player.getLayoutParams();
                playerLp.width = screenWidth;
                playerLp.height = screenHeight;
                player.setLayoutParams(playerLp);

                player.setScreenState(CustomerPlayer.FULL_SCREEN);
                playerContainer.addView(player);
            }
        });
        player.setControlListener(new CustomerPlayer.ControlListener() {
            @Override
            public void onOpenFullScreen(CustomerPlayer customerPlayer) {

            }

            @Override
            public void onCloseFullScreen(CustomerPlayer customerPlayer) {
                releasePlayer();
            }

            @Override
            public void onZoomIn(CustomerPlayer customerPlayer) {

            }

            @Override
            public void onZoomOut(CustomerPlayer customerPlayer) {

            }
        });
    }

    @Override
    protected void refreshStatusBar() {
        // 全屏播放页不处理状态栏
    }

    @Override
    public void onBackPressed() {
        // The player is switched back to LARGE_SCREEN before it is returned. super is not
        // called, because releasePlayer finishes the activity itself.
        player.setScreenState(CustomerPlayer.LARGE_SCREEN);
        releasePlayer();
    }

    /**
     * Removing the view first frees the player from this container, so the caller can add it to
     * its own layout; RESULT_OK tells the caller the player is back in the App slot.
     */
    private void releasePlayer() {
        playerContainer.removeView(player);
        App.getInstance().setCustomerPlayer(player);
        setResult(Activity.RESULT_OK);
        finish();
    }
}
