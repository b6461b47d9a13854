package payment.common.res;

public final class R {

    private R() {
    }  ///stops class extensions

}
