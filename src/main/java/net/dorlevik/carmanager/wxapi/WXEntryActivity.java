/*
 * Adds no behavior of its own; everything is inherited from WXCallbackActivity.
 */
package net.dorlevik.carmanager.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
