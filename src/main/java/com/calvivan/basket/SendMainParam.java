/*
 * Plain holder for one public token string, with no logic.
 */
package com.calvivan.basket;

public class SendMainParam {
    public String token;
}
