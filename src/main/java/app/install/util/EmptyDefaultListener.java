/*
 * Implements default_ with a callback that ignores both its string and its JSON argument.
 */
package app.install.util;

import com.bytedance.bdinstall.default_;

import org.json.JSONObject;

final class EmptyDefaultListener implements default_ {
    @Override
    public void a(String s, JSONObject jsonObject) {

    }
}
