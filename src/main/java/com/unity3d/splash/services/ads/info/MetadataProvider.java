/*
 * Declares a configuration type that also returns its metadata as a raw Map.
 */
package com.unity3d.splash.services.ads.info;

import com.unity3d.splash.services.core.configuration.CoreConfiguration;

import java.util.Map;

/**
 * 元数据提供者
 */
public interface MetadataProvider extends CoreConfiguration {

    Map getMetadata();

}
