package cn.norrovia.module.sdk;

/**
 * Defaults of the test statistics account, used while nothing is stored.
 */
public class ULAccountTask {
    /**
     * Compile-time constants, so classes that use them keep the values they were compiled with.
     */
    public static final String DEFAULT_TEST_ACCOUNT_ADDR = "https://account-test.sdk-service.example/report";
    public static final String DEFAULT_TEST_ACCOUNT_ID = "test_account";
    public static final String DEFAULT_TEST_USER_ID = "test_user";
}
