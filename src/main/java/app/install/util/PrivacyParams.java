/*
 * Takes a private_ config in its constructor but has no fields or other members.
 */
package app.install.util;

import com.bytedance.bdinstall.private_;

public class PrivacyParams {

    public PrivacyParams(private_ config) {
    }

}
