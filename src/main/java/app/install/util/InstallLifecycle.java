/*
 * Declares lifecycle calls: init with the Application, start, set a static_ config, start with a
 * try_ instance and config, and read back the int_ config.
 */
package app.install.util;

import android.app.Application;

import com.bytedance.bdinstall.int_;
import com.bytedance.bdinstall.static_;
import com.bytedance.bdinstall.try_;

public interface InstallLifecycle {
    void init(Application app);

    void start();

    void setConfig(static_ config);

    void startWith(try_ instance, static_ config);

    int_ getInstallConfig();
}
