/*
 * Checks payment rules under Robolectric: card-number and expiry validation, error-code and mode
 * lookups, preference cycling, an event queue and a certificate stream. Most tests call static
 * helpers directly, and Robolectric supplies the Context that the preference and queue tests need.
 * Lookups outside their range are expected to give either null or a NullPointerException, the
 * latter checked by the local assertThrows.
 */
package payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics.events.CertificateProvider;
import analytics.events.EventQueue;
import lookup.StringDecoder;
import payment.api.ErrorCodes;
import payment.api.PaymentPrefs;
import payment.api.SdkMode;
import sdk.checkout.mobile.core.data.remote.session.tracking.AnalyticsEvent;
import sdk.checkout.mobile.core.data.remote.session.tracking.ClientSessionInfo;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void cardNumbersPassTheLuhnCheckAndTypeLengths() {
        // Luhn worked: from the right, doubling every second digit of 79927398713 and summing the
        // digits of the products gives 3+2+7+7+9+6+7+4+9+9+7 = 70, a multiple of 10; ending in 0
        // instead gives 67.
        assertTrue(CardValidator.isValidCardNumber("79927398713", 0));
        assertFalse(CardValidator.isValidCardNumber("79927398710", 0));
        assertTrue(CardValidator.isValidCardNumber("4111111111111111", 1));
        // The same number passes under 1 and fails under 3 although it passes the Luhn check, so
        // the second argument limits which numbers are accepted.
        assertFalse(CardValidator.isValidCardNumber("4111111111111111", 3));
        assertFalse(CardValidator.isValidCardNumber("4111x", 0));
        assertFalse(CardValidator.isValidCardNumber("", 0));
    }

    @Test
    public void expiryNeedsFiveCharactersAndAMonth() {
        // Four characters fail; "13/30" and "ab/30" have five but no valid month.
        assertFalse(ExpiryValidator.isValidExpiry("1/30"));
        assertFalse(ExpiryValidator.isValidExpiry("13/30"));
        assertFalse(ExpiryValidator.isValidExpiry(""));
        assertFalse(ExpiryValidator.isValidExpiry("ab/30"));
    }

    @Test
    public void errorCodesAndModesMapTheirRanges() {
        assertEquals("3003", ErrorCodes.createError(12).getErrorCode());
        assertEquals(StringDecoder.decode("bqu"), ErrorCodes.createError(12).getErrorDetail());
        // Input 6 maps to 1006 but 7 maps to 2001, so the numbering changes between these two
        // inputs.
        assertEquals(1006, ErrorCodes.toSdkCode(6));
        assertEquals(2001, ErrorCodes.toSdkCode(7));
        assertNull(ErrorCodes.getErrorCodeName(24));
        assertThrows(() -> ErrorCodes.createError(24));
        assertThrows(() -> ErrorCodes.getErrorCodeName(0));
        assertEquals(StringDecoder.decode("bqbC"), SdkMode.getModeName(2));
        assertNull(SdkMode.getModeName(3));
        assertThrows(() -> SdkMode.getModeName(0));
    }

    /**
     * Only a NullPointerException passes. Any other exception propagates and fails the test, and a
     * call that returns normally fails with an AssertionError.
     */
    private static void assertThrows(Runnable call) {
        try {
            call.run();
        } catch (NullPointerException expected) {
            return;
        }
        throw new AssertionError("expected NullPointerException");
    }

    @Test
    public void preferencesCycleSaveAndFlag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentPrefs.preferences = null;
        SharedPreferences prefs = PaymentPrefs.getPreferences(activity);
        prefs.edit().putString(StringDecoder.decode("bq8"), StringDecoder.decode("bqg")).commit();
        // cycleEnvironment reads one key and writes its result under another; an unknown value
        // still produces a result, as asserted below.
        PaymentPrefs.cycleEnvironment(activity);
        assertEquals(StringDecoder.decode("bqF"), prefs.getString(StringDecoder.decode("bqj"), null));
        prefs.edit().putString(StringDecoder.decode("bq8"), "unknown").commit();
        PaymentPrefs.cycleEnvironment(activity);
        assertEquals(StringDecoder.decode("bq9"), prefs.getString(StringDecoder.decode("bqj"), null));
        PaymentPrefs.saveValue(activity, "live");
        assertEquals("live", prefs.getString(StringDecoder.decode("bqY"), null));
        PaymentPrefs.setFlag(activity, true);
        // setFlag stores its boolean under the key "false".
        assertTrue(prefs.getBoolean("false", false));
    }

    @Test
    public void eventQueueFlushesOnceAndCertificatesReadFromTheStart() {
        PaymentClient.config = new ClientSessionInfo(RuntimeEnvironment.getApplication(), "corr", "order", "customer");
        EventQueue queue = new EventQueue();
        queue.addEvent(new AnalyticsEvent());
        queue.addEvent(new AnalyticsEvent());
        // A flush returns every queued event and empties the queue.
        assertEquals(2, queue.flushAndReturnEvents().size());
        assertTrue(queue.flushAndReturnEvents().isEmpty());
        ByteArrayInputStream first = CertificateProvider.INSTANCE.createCertificateInputStream();
        first.read();
        // Reading a byte from the first stream does not move the second: each call returns a new
        // stream that starts at the beginning.
        assertEquals(StringDecoder.decode("b4cY").charAt(0), CertificateProvider.INSTANCE.createCertificateInputStream().read());
    }
}
