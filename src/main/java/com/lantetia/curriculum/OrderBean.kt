/*
 * Carries an order's description and amount, both as strings, into payment.
 */
package com.lantetia.curriculum

data class OrderBean(var desc:String, val amount: String)
