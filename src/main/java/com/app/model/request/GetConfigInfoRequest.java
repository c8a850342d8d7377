/*
 * Empty request body; its class alone selects the /setting/getConfigInfo path.
 */
package com.app.model.request;

public class GetConfigInfoRequest {
}
