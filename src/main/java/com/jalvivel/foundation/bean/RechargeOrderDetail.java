package com.jalvivel.foundation.bean;

/**
 * The details of a recharge order.
 */
public class RechargeOrderDetail {
}
