/*
 * Read-only view of one payment transaction: identifiers, status and type as strings, plus nested
 * customer, merchant, payment-method and amount objects. Callers walk from here into the model
 * classes; for example,
 * getPaymentMethod().getPaymentMethodDetails().getPaymentMethodToken().getLastFourDigits() reaches
 * the card digits. No setters exist, and every reference field reads null until it is filled, so
 * each step of such a chain needs a null check.
 */
package app.response.graphql;

import network.ApiResponse;

import app.response.graphql.model.Amount;
import app.response.graphql.model.CustomerAccount;
import app.response.graphql.model.MerchantInfo;
import app.response.graphql.model.PaymentMethod;

public class TransactionRecord extends ApiResponse {
    private String accountNo;
    private String authorizationCode;
    private CustomerAccount customerAccount;
    private MerchantInfo merchantInfo;
    private String orderId;
    /**
     * Kept as raw text with no date parsing here, so any format check is left to the reader.
     */
    private String paymentDate;
    private PaymentMethod paymentMethod;
    private String status;
    private String storeAccount;
    private Amount totalAmount;
    private String transactionId;
    private String transactionType;

    // Getters

    public String getAccountNo() {
        return accountNo;
    }
    public String getAuthorizationCode() {
        return authorizationCode;
    }
    public CustomerAccount getCustomerAccount() {
        return customerAccount;
    }
    public MerchantInfo getMerchantInfo() {
        return merchantInfo;
    }
    public String getOrderId() {
        return orderId;
    }
    public String getPaymentDate() {
        return paymentDate;
    }
    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }
    public String getStatus() {
        return status;
    }
    public String getStoreAccount() {
        return storeAccount;
    }
    public Amount getTotalAmount() {
        return totalAmount;
    }
    public String getTransactionId() {
        return transactionId;
    }
    public String getTransactionType() {
        return transactionType;
    }

}
