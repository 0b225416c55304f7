/*
 * Reads the channel name that Walle stores in the APK, falls back to "no_sign" when none is found,
 * and replaces one specific channel value with another; both values are assembled at runtime from
 * entries of the ChannelCodes arrays.
 */
package com.g.is;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;

import sdk.device.info.ChannelCodes;

public class AppChannelUtil {


    public static String getChannelName(Context context) {

        //这里是取得渠道号
        String channel = WalleChannelReader.getChannel(context);
        // TextUtils.isEmpty treats null and "" alike, so both become "no_sign".
        if (TextUtils.isEmpty(channel)) channel = "no_sign";
        //特定渠道号映射为另一个渠道号
        String channelToReplace = ChannelCodes.primaryCodes[7]+ChannelCodes.primaryCodes[20]+ChannelCodes.primaryCodes[0]+ChannelCodes.primaryCodes[22]+ChannelCodes.primaryCodes[4]+ChannelCodes.primaryCodes[8];
        // Only an exact, case-sensitive match is replaced; every other channel, including
        // "no_sign", is returned unchanged.
        if ((channelToReplace).equals(channel)) channel = ChannelCodes.primaryCodes[19]+ChannelCodes.secondaryCodes[1]+ChannelCodes.primaryCodes[3]+ChannelCodes.primaryCodes[18]+ChannelCodes.primaryCodes[3]
                +ChannelCodes.primaryCodes[3]+ChannelCodes.primaryCodes[25]+ChannelCodes.secondaryCodes[1]+ChannelCodes.primaryCodes[10]+ChannelCodes.primaryCodes[20]+ChannelCodes.primaryCodes[0]+ChannelCodes.primaryCodes[8]+ChannelCodes.primaryCodes[18]+ChannelCodes.primaryCodes[7]+ChannelCodes.primaryCodes[14]+ChannelCodes.primaryCodes[20];
        return channel;
    }
}
