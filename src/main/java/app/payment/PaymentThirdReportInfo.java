/*
 * Bundles the details of one purchase, including price, currency, a product type and an untyped
 * purchase object, in public fields that callers read or overwrite directly. The two constructors
 * differ only in whether productType is set, and toString prints every field on one line.
 */
package app.payment;

public class PaymentThirdReportInfo {
    //商品id
    public String productId;
    //商品名称
    public String productName;
    //购买数量
    public int quantity;
    //价格
    public double price;
    //币种
    public String currency;
    //交易id
    public String transactionId;
    //支付id
    public String cpOrderId;
    /**
     * Typed as Object, so any value is kept as given and printed through its own toString.
     */
    public Object purchase;
    public String productType;

    /**
     * 使用 {@link #PaymentThirdReportInfo(String, String, String, int, double, String, String, String, Object)} 方法构造
     */
    @Deprecated
    public PaymentThirdReportInfo(
            String productId,
            String productName,
            int quantity,
            double price,
            String currency,
            String transactionId,
            String cpOrderId,
            Object purchase)
    {
        // This constructor never sets productType, which stays null and prints as
        // productType='null'.
        this.productId = productId;
        this.productName = productName;
        this.quantity = quantity;
        this.price = price;
        this.currency = currency;
        this.transactionId = transactionId;
        this.cpOrderId = cpOrderId;
        this.purchase = purchase;
    }

    public PaymentThirdReportInfo(
            String productId,
            String productName,
            String productType,
            int quantity,
            double price,
            String currency,
            String transactionId,
            String cpOrderId,
            Object purchase
    ) {
        // Same assignments plus productType; the argument order puts productType third, before
        // quantity, so calls to the two constructors are not interchangeable.
        this.productId = productId;
        this.productName = productName;
        this.productType = productType;
        this.quantity = quantity;
        this.price = price;
        this.currency = currency;
        this.transactionId = transactionId;
        this.cpOrderId = cpOrderId;
        this.purchase = purchase;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes while quantity, price and purchase are not; a
        // null string prints as 'null' inside its quotes.
        return "ULPaymentThirdReportInfo{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productType='" + productType + '\'' +
                ", quantity=" + quantity +
                ", price=" + price +
                ", currency='" + currency + '\'' +
                ", transactionId='" + transactionId + '\'' +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", purchase=" + purchase +
                '}';
    }
}
