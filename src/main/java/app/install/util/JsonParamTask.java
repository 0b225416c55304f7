package app.install.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One step of a device registration: puts its parameters into the registration's JSON object, and
 * takes them out again. The two flags are the registration flow's; nothing here reads them.
 */
public abstract class JsonParamTask {

    protected JsonParamTask(boolean flag1, boolean flag2) {
    }

    /** Puts this step's parameters into the object; true when it has done so. */
    protected abstract boolean fillParams(JSONObject object) throws JSONException, SecurityException;

    /** Takes this step's parameters out of the object; a step that keeps none has nothing to take. */
    public void removeParams(JSONObject object) {
    }
}
