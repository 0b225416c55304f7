/*
 * Stand-in for Meiqia's conversation screen (Meiqia SDK, not served here). The chat service cannot
 * be had: the screen shows whom it would connect (client id, group, client info), opens and leaves
 * the service to MQManager, and reports each lifecycle step to MQConfig's callback as the SDK does.
 */
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.meiqia.core.MQManager;
import com.meiqia.meiqiasdk.callback.MQActivityLifecycleCallback;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

public class MQConversationActivity extends Activity {

    private MQActivityLifecycleCallback callback() {
        return MQConfig.getActivityLifecycleCallback();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MQManager.getInstance(this).openMeiqiaService();
        TextView text = new TextView(this);
        text.setText("Customer service: " + getIntent().getStringExtra(MQIntentBuilder.CUSTOMIZED_ID)
                + " group " + getIntent().getStringExtra(MQIntentBuilder.SCHEDULED_GROUP)
                + " " + getIntent().getSerializableExtra(MQIntentBuilder.CLIENT_INFO));
        setContentView(text);
        if (callback() != null) {
            callback().onActivityCreated(this, savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (callback() != null) {
            callback().onActivityStarted(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (callback() != null) {
            callback().onActivityResumed(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (callback() != null) {
            callback().onActivityPaused(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (callback() != null) {
            callback().onActivityStopped(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (callback() != null) {
            callback().onActivitySaveInstanceState(this, outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callback() != null) {
            callback().onActivityDestroyed(this);
        }
    }
}
