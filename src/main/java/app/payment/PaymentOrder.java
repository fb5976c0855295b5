/*
 * Holds one purchase record, product id and name, quantity, a transaction id and an order id, each
 * read and replaced through a plain getter and setter pair with no checks.
 */
package app.payment;

public class PaymentOrder {
    //商品id
    private String productId;
    //商品名称
    private String productName;
    //购买数量
    private int quantity;
    //交易id
    private String transactionId;
    //支付id
    private String cpOrderId;


    /**
     * Starts every string as empty and quantity at 0, so a fresh order returns no null until a
     * setter or the other constructor passes one in.
     */
    public PaymentOrder(){
        this.productId = "";
        this.productName = "";
        this.quantity = 0;
        this.transactionId = "";
        this.cpOrderId = "";
    }

    /**
     * Stores the arguments exactly as given; null strings and zero or negative quantities are
     * accepted.
     */
    public PaymentOrder(
            String productId,
            String productName,
            int quantity,
            String transactionId,
            String cpOrderId
    )
    {
        this.productId = productId;
        this.productName = productName;
        this.quantity = quantity;
        this.transactionId = transactionId;
        this.cpOrderId = cpOrderId;
    }

    public int getQuantity()
    {
        return quantity;
    }

    public String getProductId()
    {
        return productId;
    }

    public String getProductName()
    {
        return productName;
    }

    public String getTransactionId()
    {
        return transactionId;
    }

    public String getCpOrderId()
    {
        return cpOrderId;
    }

    public void setQuantity(int quantity)
    {
        this.quantity = quantity;
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    public void setTransactionId(String transactionId)
    {
        this.transactionId = transactionId;
    }

    public void setCpOrderId(String cpOrderId)
    {
        this.cpOrderId = cpOrderId;
    }

}
