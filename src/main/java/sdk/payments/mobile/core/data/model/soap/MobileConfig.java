package sdk.payments.mobile.core.data.model.soap;

/** The mobile configuration answered to request type 3. */
public class MobileConfig extends app.response.soap.MobileConfig {
}
