// Stands in for the bank-select callback interface com.bank.callback.BankSelectCallback (no member is called).
package com.bank.callback;

public interface BankSelectCallback extends com.app.callback.BankSelectCallback {
}
