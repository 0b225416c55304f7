/*
 * A JsonParamTask created with the flags true and false that stores a context and a try_ config.
 * Its parameter step writes no fields and always reports true after one call to public_.ʻ.
 */
package app.install.util;

import android.content.Context;

import com.bytedance.bdinstall.public_;
import com.bytedance.bdinstall.try_;

import org.json.JSONException;
import org.json.JSONObject;

final class AppTraitReporter extends JsonParamTask {
    private final Context context;
    private final try_ config;

    AppTraitReporter(Context context, try_ config) {
        super(true, false);
        this.context = context;
        this.config = config;
    }

    @Override
    protected boolean fillParams(JSONObject object) throws JSONException, SecurityException {
        public_.ʻ("IAppTraitCallback = " + null);
        return true;
    }
}
