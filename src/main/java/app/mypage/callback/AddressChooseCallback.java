/*
 * Callback interface receiving a chosen address as an array of strings.
 */
package app.mypage.callback;

public interface AddressChooseCallback {
    void addressChooseCallback(String[] address);
}
