package sdk.payments.mobile.core.data.model.service;

import sdk.checkout.mobile.core.data.remote.response.MobileConfig;

/** The configuration answered to request type 2. */
public class ServiceConfigResponse extends MobileConfig {
}
