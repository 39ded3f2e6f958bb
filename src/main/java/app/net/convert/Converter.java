/*
 * Turns a value of type S into T, or fails with an ApiException.
 */
package app.net.convert;

import app.net.request.ApiException;

public interface Converter<S, T> {
    T convert(S data) throws ApiException;
}
