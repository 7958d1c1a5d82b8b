/*
 * Prints the SecurityUtils encoding of a fixed password to standard output.
 */
package com.calneza.common.utils;

public class TestPwd {
    public static void main(String[] args) {

        String password = "supplier";
        String encoded = SecurityUtils.encryptPassword(password);
        System.out.println(encoded);
    }
}
