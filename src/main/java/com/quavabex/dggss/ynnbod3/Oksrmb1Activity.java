/*
 * Displays one fixed layout and does nothing else: onCreate runs the base Activity setup first,
 * then sets that layout as content.
 */
package com.quavabex.dggss.ynnbod3;

import android.app.Activity;
import android.os.Bundle;

import com.quavabex.dggss.R;

public class Oksrmb1Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.dggss_com_quavabex_dggss_ynnbod3_activity_oksrmb1);
    }
}
