package sdk.device.info;

/**
 * A hidden table: channel names are put together from its entries by index (see
 * com.g.is.AppChannelUtil). Its real entries are not part of this copy; each entry here is a code
 * that names only its own place.
 */
public class ChannelCodes {

    public static final String[] primaryCodes = new String[26];
    public static final String[] secondaryCodes = new String[2];

    static {
        for (int i = 0; i < primaryCodes.length; i++) {
            primaryCodes[i] = "p" + i + ".";
        }
        for (int i = 0; i < secondaryCodes.length; i++) {
            secondaryCodes[i] = "s" + i + ".";
        }
    }
}
