/*
 * A JsonParamTask created with the flags false and true that keeps a try_ config. Its fillParams
 * adds nothing to the object and returns true on every call.
 */
package app.install.util;

import com.bytedance.bdinstall.try_;

import org.json.JSONObject;

public class DeviceIdProvider extends JsonParamTask {

    private final try_ config;

    DeviceIdProvider(try_ config) {
        super(false, true);
        this.config = config;
    }

    @Override
    protected boolean fillParams(JSONObject object) throws SecurityException {
        return true;
    }

}
