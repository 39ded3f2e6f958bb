package com.huawei.cbg.phoenix.encrypt.aes.crypt;

/**
 * Text that is not valid hex (or otherwise cannot be decoded).
 */
public class DecoderException extends Exception {
    public DecoderException(String message) {
        super(message);
    }
}
