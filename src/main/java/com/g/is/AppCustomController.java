package com.g.is;

/**
 * What the app hands the report engine: the ids and user that each event carries, and where log
 * service errors go.
 */
public interface AppCustomController {

    String getOaid();

    String getSmId();

    UserInfo getUserInfo();

    void setLogProducerClientError(int resultCode, int logBytes, String errorMessage, String slsInfo);
}
