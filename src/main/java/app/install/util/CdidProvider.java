/*
 * Supplies the "cdid" entry for a JSON parameter object, reading the value from final_.ʻ with the
 * stored context, and removeParams can take that entry out again.
 */
package app.install.util;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.bdinstall.final_;

import org.json.JSONException;
import org.json.JSONObject;

final class CdidProvider extends JsonParamTask {
    private final Context context;

    CdidProvider(Context context) {
        super(true, true);
        this.context = context;
    }

    @Override
    protected boolean fillParams(JSONObject object) throws JSONException, SecurityException {
        String cdid = final_.ʻ(context);
        // A null or empty value leaves the object unchanged and returns false, so the caller can
        // tell that no field was added.
        if (!TextUtils.isEmpty(cdid)) {
            object.put("cdid", cdid);
            return true;
        }
        return false;
    }

    @Override
    public void removeParams(JSONObject object) {
        object.remove("cdid");
    }
}
