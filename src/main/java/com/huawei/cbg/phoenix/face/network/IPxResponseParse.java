package com.huawei.cbg.phoenix.face.network;

import java.lang.reflect.Type;

/**
 * Turns the text of a response into the caller's type, or throws the service's error.
 */
public interface IPxResponseParse {
    Object parse(String strResult, Type type) throws Throwable;
}
