package sdk.checkout.mobile.core.data.remote.session.tracking;

/** Free text that explains an event. */
public class AdditionalDetail {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
