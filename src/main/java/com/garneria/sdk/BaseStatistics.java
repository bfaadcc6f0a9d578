/*
 * Holds the app id, name and initialized flag shared by statistics adapters; setAppIds returns
 * this for chaining.
 */
package com.garneria.sdk;

import com.garneria.bgsdk.statistics.IStatistics;

public abstract class BaseStatistics implements IStatistics {
    public BaseStatistics setAppIds(String appId, String appName){
        this.appId=appId;
        this.appName=appName;
        return this;
    }
    protected boolean initialized;
    protected String appId;
    protected String appName;
}
