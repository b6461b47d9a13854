/*
 * Turns an internal error index from 1 to 23 into a PaymentError that carries a numeric SDK code,
 * a message and a name. createError calls the three lookups below in argument order, so toSdkCode
 * runs first. Any index outside 1 to 23, zero included, therefore throws NullPointerException
 * there, before either string lookup runs. The message and name texts come from StringDecoder,
 * each keyed by a short token held in its case.
 */
package payment.api;

import lookup.StringDecoder;

/**
 * Payment error codes, indexed from 1.
 */
public abstract class ErrorCodes {


    /**
     * Builds the error for one index; for example, index 12 yields the code string "3003" with the
     * twelfth message and name. Only indexes 1 to 23 return a result; any other index throws from
     * toSdkCode.
     */
    public static final PaymentError createError(int errorCode) {
        return new PaymentError(
                String.valueOf(toSdkCode(errorCode)),
                getErrorMessage(errorCode),
                getErrorCodeName(errorCode));
    }

    /**
     * Returns the decoded name for indexes 1 to 23. Zero throws NullPointerException, while any
     * other value outside the range, negatives included, reaches the default and returns null, so
     * callers that use this method directly must check for null.
     */
    public static final String getErrorCodeName(int errorCode) {
        // Zero is rejected before the switch, so it never reaches the null-returning default.
        if (errorCode == 0) {
            throw new NullPointerException();
        }
        switch (errorCode) {
            case 1:{
                return StringDecoder.decode("bqO");
            }
            case 2:{
                return StringDecoder.decode("bqq");
            }
            case 3:{
                return StringDecoder.decode("bqf");
            }
            case 4:{
                return StringDecoder.decode("bqi");
            }
            case 5:{
                return StringDecoder.decode("bq4");
            }
            case 6:{
                return StringDecoder.decode("bqe");
            }
            case 7:{
                return StringDecoder.decode("bq2");
            }
            case 8:{
                return StringDecoder.decode("bqx");
            }
            case 9:{
                return StringDecoder.decode("bq5");
            }
            case 10:{
                return StringDecoder.decode("bqU");
            }
            case 11: {
                return StringDecoder.decode("bqA");
            }
            case 12:{
                return StringDecoder.decode("bqu");
            }
            case 13:{
                return StringDecoder.decode("bqV");
            }
            case 14:{
                return StringDecoder.decode("bq0");
            }
            case 15:{
                return StringDecoder.decode("bq1");
            }
            case 16:{
                return StringDecoder.decode("bq7");
            }
            case 17:{
                return StringDecoder.decode("bqB");
            }
            case 18:{
                return StringDecoder.decode("bqG");
            }
            case 19:{
                return StringDecoder.decode("bqJ");
            }
            case 20:{
                return StringDecoder.decode("bqy");
            }
            case 21:{
                return StringDecoder.decode("bqD");
            }
            case 22:{
                return StringDecoder.decode("bqZ");
            }
            case 23:{
                return StringDecoder.decode("bqC");
            }
            // Reached by negative values and by values above 23; createError never gets here
            // because toSdkCode throws first.
            default:{
                return null;
            }
        }
    }

    /**
     * Maps the index to a four-digit code in three bands: 1 to 6 give 1001 to 1006, 7 to 9 give
     * 2001 to 2003, and 10 to 23 give 3001 to 3014. Within a band the code is the band base plus
     * the position, so index 8, the second in its band, gives 2002.
     */
    public static int toSdkCode(int errorCode) {
        switch (errorCode) {
            case 1: {
                return 1001;
            }
            case 2: {
                return 1002;
            }
            case 3: {
                return 1003;
            }
            case 4: {
                return 1004;
            }
            case 5: {
                return 1005;
            }
            case 6: {
                return 1006;
            }
            case 7: {
                return 2001;
            }
            case 8: {
                return 2002;
            }
            case 9: {
                return 2003;
            }
            // The third band covers the remaining fourteen indexes, 10 through 23, and ends at
            // 3014.
            case 10: {
                return 3001;
            }
            case 11: {
                return 3002;
            }
            case 12: {
                return 3003;
            }
            case 13: {
                return 3004;
            }
            case 14: {
                return 3005;
            }
            case 15: {
                return 3006;
            }
            case 16: {
                return 3007;
            }
            case 17: {
                return 3008;
            }
            case 18: {
                return 3009;
            }
            case 19: {
                return 3010;
            }
            case 20: {
                return 3011;
            }
            case 21: {
                return 3012;
            }
            case 22: {
                return 3013;
            }
            case 23: {
                return 3014;
            }
            // Every index outside 1 to 23, zero included, throws NullPointerException here. A new
            // error index needs a case here as well as in both string lookups.
            default:{
                throw new NullPointerException();
            }
        }
    }

    /**
     * Returns the decoded message for indexes 1 to 23, using its own set of tokens, separate from
     * the name tokens. When adding an index, keep this switch in step with getErrorCodeName and
     * toSdkCode.
     */
    public static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case 1: {
                return StringDecoder.decode("bqb9");
            }
            case 2: {
                return StringDecoder.decode("bqb8");
            }
            case 3: {
                return StringDecoder.decode("bqbY");
            }
            case 4: {
                return StringDecoder.decode("bqbH");
            }
            case 5: {
                return StringDecoder.decode("bqbb");
            }
            case 6: {
                return StringDecoder.decode("bqbm");
            }
            case 7: {
                return StringDecoder.decode("bqK");
            }
            case 8: {
                return StringDecoder.decode("bq6");
            }
            case 9: {
                return StringDecoder.decode("bqt");
            }
            case 10: {
                return StringDecoder.decode("bqX");
            }
            case 11: {
                return StringDecoder.decode("bqa");
            }
            case 12: {
                return StringDecoder.decode("bqw");
            }
            case 13: {
                return StringDecoder.decode("bqM");
            }
            case 14: {
                return StringDecoder.decode("bqP");
            }
            case 15: {
                return StringDecoder.decode("bqd");
            }
            case 16: {
                return StringDecoder.decode("bqW");
            }
            case 17: {
                return StringDecoder.decode("bqQ");
            }
            case 18: {
                return StringDecoder.decode("bqz");
            }
            case 19: {
                return StringDecoder.decode("bqS");
            }
            case 20: {
                return StringDecoder.decode("bqL");
            }
            case 21: {
                return StringDecoder.decode("bqE");
            }
            case 22: {
                return StringDecoder.decode("bqT");
            }
            case 23: {
                return StringDecoder.decode("bqs");
            }
            // Out-of-range indexes throw NullPointerException here rather than returning null as
            // getErrorCodeName does.
            default:{
                throw new NullPointerException();
            }
        }
    }

}
