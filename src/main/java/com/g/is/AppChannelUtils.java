/*
 * Returns the Walle channel name, or "no_sign" when it is null or empty, without the remapping
 * done in AppChannelUtil.
 */
package com.g.is;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;

public class AppChannelUtils {


    public static String getChannelName(Context context) {

        //这里是取得渠道号
        String channel = WalleChannelReader.getChannel(context);
        if (TextUtils.isEmpty(channel)) {
            channel = "no_sign";
        }
        return channel;
    }
}
