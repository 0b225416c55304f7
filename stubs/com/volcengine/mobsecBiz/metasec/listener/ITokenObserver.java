/*
 * Stand-in for the Volcengine security SDK's token observer (metasec, not served here).
 */
package com.volcengine.mobsecBiz.metasec.listener;

public interface ITokenObserver {

    void onTokenLoaded(String token);
}
