package com.sigmob.windad;

/** Stand-in for Sigmob's init options: nothing here reads them, so none is kept. */
public class WindAdOptions {

    public WindAdOptions(String appId, String appKey) {
    }

    public void setCustomController(WindCustomController controller) {
    }
}
